/*
 * Gives a RecyclerView the row layout item_my_vote_list for MyVoteListDataBean items, and a holder
 * with an image and title and time texts from that layout. It builds on BaseListDataAdapter, which
 * calls getItemLayoutId, getViewHolder, onBindViewHolder and onItemClicked with the row's data.
 */
package com.bralerix.main.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.MyVoteListDataBean;

public class MyVoteListAdapter extends BaseListDataAdapter<MyVoteListDataBean,MyVoteListAdapter.MyVoteListViewHolder> {
    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_my_vote_list;
    }

    @Override
    protected MyVoteListViewHolder getViewHolder(View view, int viewtype) {
        return new MyVoteListViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MyVoteListViewHolder holder, MyVoteListDataBean data, int position) {

    }

    @Override
    protected void onItemClicked(int position) {

    }

    /**
     * Code inside this class that uses itemView gets the ImageView field declared below, not the
     * row root that super(itemView) stores. Outside code that sees it through a
     * RecyclerView.ViewHolder reference still gets the root.
     */
    public class MyVoteListViewHolder extends BaseViewHolder {
        @BindView(R.id.img_myvote_list)
        ImageView itemView;
        @BindView(R.id.txt_myvote_list_title)
        TextView titleText;
        @BindView(R.id.txt_myvote_list_time)
        TextView timeText;

        public MyVoteListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
