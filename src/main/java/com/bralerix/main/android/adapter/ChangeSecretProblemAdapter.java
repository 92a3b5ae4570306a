/*
 * Lists ChooseBean options by name and shows the ones whose isChoose flag is set with a visible
 * icon and a highlight background. It also gives a fixed divider height and color to a divider
 * decoration. What each row shows comes from its bean's flag. Binding a flagged bean writes its
 * position into mChoosedIndex, and a click stores the clicked position and rebinds all rows. What
 * the rows show after a click therefore depends on the beans' isChoose flags.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class ChangeSecretProblemAdapter extends BaseListDataAdapter<ChooseBean,ChangeSecretProblemAdapter
        .ChooseListViewHolder>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {

    /**
     * -1 means no position has been recorded yet.
     */
    private int mChoosedIndex = -1;
    private int mDividerHeight;
    private Drawable mDividerDrawable;

    public ChangeSecretProblemAdapter() {
        Resources resources = PiaoApplication.getContext()
                .getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.activity_setting_divider);
        // The divider uses the common background color, so it reads as a gap between rows.
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_chooselist;
    }

    @Override
    protected ChooseListViewHolder getViewHolder(View view, int viewtype) {
        return new ChooseListViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ChooseListViewHolder holder, ChooseBean data, int position) {
        holder.itemName.setText(data.name);
        if (data.isChoose){
            // If several beans are flagged, the last one bound sets this value. The value depends
            // on bind order, which follows scrolling.
            mChoosedIndex = position;
            holder.chooseIcon.setVisibility(View.VISIBLE);
            holder.container.setBackgroundResource(R.drawable.enable_button_bg);
        }else {
            holder.chooseIcon.setVisibility(View.GONE);
            // Both the icon and the background are reset because recycled holders keep the chosen
            // look from an earlier row.
            holder.container.setBackgroundResource(R.drawable.setting_item);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        mChoosedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    public class ChooseListViewHolder extends BaseViewHolder{
        @BindView(R.id.item_choose_list)RelativeLayout container;
        @BindView(R.id.txt_choose_list_name)TextView itemName;
        @BindView(R.id.img_choose_list_icon)ImageView chooseIcon;
        public ChooseListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
