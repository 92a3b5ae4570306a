/*
 * Shows users in a RecyclerView with single-choice selection, where tapping a row marks it and
 * clears the mark on the previously chosen one. The chosen position is kept in mChooseIndex.
 * onItemClicked updates it and rebinds all rows, and onBindViewHolder shows the choose image only
 * on the row whose position matches. The divider size is computed so that three items of fixed
 * width fit across the screen.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.DrawUtils;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class FindFollowChooseAdapter extends BaseListDataAdapter<UserBean,FindFollowChooseAdapter.FindFollowChooseViewHolder> implements FlexibleDividerDecoration.SizeProvider,FlexibleDividerDecoration.DrawableProvider{
    private int mDivider;
    private Drawable dividerDrawable;

    /**
     * Position of the chosen row; -1 means nothing is chosen, since no position equals it.
     */
    private int mChooseIndex = -1;

    public FindFollowChooseAdapter(){
        Resources resource = PiaoApplication.getContext().getResources();
        // Splits the width left after three items and two edges over two gaps. Screen 1080 px,
        // item 300, edge 30 gives (1080 - 900 - 60) / 2 = 60 px. Integer division drops any odd
        // pixel, and a screen narrower than the items and edges gives a negative value.
        mDivider = (DrawUtils.sWidthPixels-resource.getDimensionPixelOffset(R.dimen.activity_finduser_width)*3 - resource.getDimensionPixelOffset(R.dimen.common_edge)*2)/2;
        dividerDrawable = new ColorDrawable(Color.WHITE);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_finduser;
    }

    @Override
    protected FindFollowChooseViewHolder getViewHolder(View view, int viewType) {
        return new FindFollowChooseViewHolder(view) ;
    }

    @Override
    protected void onBindViewHolder(FindFollowChooseViewHolder holder, UserBean data, int position) {
        holder.userIconImage.setImageResource(R.mipmap.ic_launcher);
        holder.userName.setText("Test");
        // Every bind resets visibility both ways, because recycled holders may still show the mark
        // from an earlier row.
        if(mChooseIndex == position){
            holder.chooseImage.setVisibility(View.VISIBLE);
        }else{
            holder.chooseImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        // A full refresh is used so both the old and the new chosen rows are rebound. Tapping the
        // chosen row again keeps it chosen.
        mChooseIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    public class FindFollowChooseViewHolder extends BaseViewHolder{
        @BindView(R.id.img_finduser_icon)
        ImageView userIconImage;
        @BindView(R.id.img_finduser_choose)
        ImageView chooseImage;
        @BindView(R.id.txt_finduser_name)
        TextView userName;
        public FindFollowChooseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
