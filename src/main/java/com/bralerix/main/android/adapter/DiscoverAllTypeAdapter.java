/*
 * Lists ClassficationDataBean categories as rows that use the item_discover_all_type layout.
 * Binding writes the category name into the row and logs the name and id on each bind; clicks have
 * no effect.
 */
package com.bralerix.main.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.util.LogUtils;

public class DiscoverAllTypeAdapter extends BaseListDataAdapter<ClassficationDataBean,DiscoverAllTypeAdapter.DiscoverAllTypeViewHolder> {

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_discover_all_type;
    }

    @Override
    protected DiscoverAllTypeViewHolder getViewHolder(View view, int viewType) {
        return new DiscoverAllTypeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DiscoverAllTypeViewHolder holder,
                                    ClassficationDataBean data, int position) {
        // getCalssifyname is the bean's accessor under that exact spelling.
        holder.nameTextView.setText(data.getCalssifyname());
        // Runs on every bind, including rebinds while scrolling, so the log repeats per visible
        // row.
        LogUtils.e("DiscoverAllTypeAdapter","name:"+data.getCalssifyname()+" id:"+data.getId());
    }

    @Override
    protected void onItemClicked(int position) {

    }

    public class DiscoverAllTypeViewHolder extends BaseViewHolder{
        @BindView(R.id.img_discover_all_type_icon) ImageView iconView;
        @BindView(R.id.txt_discover_all_type_name) TextView nameTextView;
        public DiscoverAllTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
