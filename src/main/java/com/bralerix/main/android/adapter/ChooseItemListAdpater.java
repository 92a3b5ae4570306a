/*
 * Shows strings as name rows through BaseListAdapter: createViewHolder wraps each item_chooselist
 * view in an ItemViewHolder, and bindItem writes the string into its name text. The divider height
 * (divider_height) and colour are resolved once in the constructor and returned for every position
 * to FlexibleDividerDecoration.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

/**
 * List of names to pick one from (the area choice of the profile editor). A tap reports the name
 * and its position; the adapter also supplies the dividers.
 */
public class ChooseItemListAdpater extends BaseListAdapter<String, ChooseItemListAdpater.ItemViewHolder>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {

    private final int mDividerHeight;
    private final Drawable mDividerDrawable;

    /**
     * No context is passed in, so PiaoApplication's context must be available before the adapter
     * is constructed.
     */
    public ChooseItemListAdpater() {
        Resources resources = PiaoApplication.getContext().getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));
    }

    @Override
    protected ItemViewHolder createViewHolder(View itemView, int viewType) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String item, int position) {
        holder.nameText.setText(item);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_chooselist;
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The same height for every gap, whatever the position or parent.
        return mDividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    public static class ItemViewHolder extends BaseViewHolder {
        final TextView nameText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_choose_list_name);
            // Hides the icon when the layout has one, so each row shows only the name. A layout
            // without the icon is left as it is.
            View icon = itemView.findViewById(R.id.img_choose_list_icon);
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
        }
    }
}
