/*
 * Lists string options with single-choice selection, highlighting the tapped row with a different
 * background and a check image. chooseIndex holds the chosen position. onItemClicked sets it and
 * refreshes all rows, and onBindViewHolder styles each row by comparing its position to it.
 * Dividers use one fixed size and the common background colour.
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

public class FindPassChooseAdapter extends BaseListDataAdapter<String,FindPassChooseAdapter.FindPassChooseViewHolder> implements FlexibleDividerDecoration.SizeProvider,FlexibleDividerDecoration.DrawableProvider{
    private int itemMargin;
    private Drawable dividerDrawable;

    /**
     * -1 means no option chosen; it also cannot match any position.
     */
    private int chooseIndex = -1;

    public FindPassChooseAdapter(){
        Resources resource = PiaoApplication.getContext().getResources();
        // The same value is reported as the divider size for every position.
        itemMargin = resource.getDimensionPixelOffset(R.dimen.item_findpass_divider);
        dividerDrawable = new ColorDrawable(resource.getColor(R.color.common_bg));
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_findpass;
    }

    @Override
    protected FindPassChooseViewHolder getViewHolder(View view, int viewType) {
        return new FindPassChooseViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(FindPassChooseViewHolder holder, String data ,int position) {
        holder.textView.setText(data);
        // Both branches set background and visibility, so a recycled row never keeps another row's
        // chosen style.
        if(position == chooseIndex){
            holder.itemView.setBackgroundResource(R.drawable.enable_button_bg);
            holder.chooseImage.setVisibility(View.VISIBLE);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.white_button_bg);
            holder.chooseImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        // Rebinding everything updates the old and the new selection together. Re-tapping the
        // chosen row leaves it chosen.
        chooseIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return itemMargin;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    public class FindPassChooseViewHolder extends BaseViewHolder{
        @BindView(R.id.txt_list_findpass)
        TextView textView;
        @BindView(R.id.img_list_findpass_choose)
        ImageView chooseImage;

        public FindPassChooseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
