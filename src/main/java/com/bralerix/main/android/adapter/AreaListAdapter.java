/*
 * Shows area names as list rows and marks one chosen row with a visible icon and fake-bold text.
 * It also supplies size, drawable and margins to a horizontal divider decoration. The constructor
 * reads the divider height, left inset and color from application resources once, and the same
 * values are returned for every position. A click stores the row position and rebinds every row,
 * so the old mark clears and the new one appears.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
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
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class AreaListAdapter extends BaseListDataAdapter<String,AreaListAdapter.AreaViewHolder> implements HorizontalDividerItemDecoration.MarginProvider,FlexibleDividerDecoration.SizeProvider,FlexibleDividerDecoration.DrawableProvider {
    /**
     * Starts at 0, so the first row shows as chosen before any click; only onItemClicked changes
     * it.
     */
    private int chooseIndex = 0;
    private int dividerHeight;
    private Drawable dividerDrawable;
    private int dividerMarginLeft;

    public AreaListAdapter( ){
        Resources resource = PiaoApplication.getContext()
                .getResources();
        dividerHeight = resource.getDimensionPixelOffset(R.dimen.divider_height);
        dividerMarginLeft = resource.getDimensionPixelOffset(R.dimen.list_area_item_margin);
        dividerDrawable = new ColorDrawable(resource.getColor(R.color.divider));
    }
    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_area;
    }

    @Override
    protected AreaViewHolder getViewHolder(View view, int viewType) {
        return new AreaViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(AreaViewHolder holder, String data, int position) {
        holder.areaText.setText(data);
        // Both branches set the icon and the bold flag, because recycled holders keep their state
        // from an earlier row.
        if (chooseIndex == position){
            holder.chooseIcon.setVisibility(View.VISIBLE);
            holder.areaText.getPaint().setFakeBoldText(true);
        }else{
            holder.chooseIcon.setVisibility(View.GONE);
            holder.areaText.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        chooseIndex = position;
        // A full refresh is used because two rows change: the one that loses the mark and the one
        // that gains it.
        notifyDataSetChanged();
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return dividerMarginLeft;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        // A zero right margin lets the divider run to the right edge.
        return 0;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return dividerHeight;
    }

    public class AreaViewHolder extends BaseViewHolder{
        @BindView(R.id.txt_list_area)TextView areaText;
        @BindView(R.id.img_list_area) ImageView chooseIcon;
        public AreaViewHolder(View itemView) {
            super(itemView);
        }

    }

}
