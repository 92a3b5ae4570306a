/*
 * Shows strings as text rows through BaseListDataAdapter: it inflates item_chooselist, builds a
 * ButtonViewHolder for each row and binds each string into it. The divider height and colour are
 * read once in the constructor and given back for every position to FlexibleDividerDecoration.
 * setOnListItemClickListener lets callers that use BaseListAdapter.OnItemClickListener listen
 * through the base class's list listener.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

/**
 * List of text buttons (settings entries and the like). A tap reports the entry's text and
 * position; the adapter also supplies the dividers between the rows.
 */
public class ButtonListAdapter2 extends BaseListDataAdapter<String, ButtonListAdapter2.ButtonViewHolder>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {

    /**
     * Pixel size taken from activity_setting_divider and used for every gap.
     */
    private final int mDividerHeight;
    private final Drawable mDividerDrawable;

    /**
     * Reads resources through PiaoApplication.getContext(), so the application context must exist
     * before the adapter is built.
     */
    public ButtonListAdapter2() {
        Resources resources = PiaoApplication.getContext().getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.activity_setting_divider);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));
    }

    public ButtonListAdapter2(Context context) {
        this();
    }

    public void setData(List<String> data) {
        setDataList(data);
    }

    /**
     * For callers that listen with the other list adapter's click interface.
     */
    public void setOnListItemClickListener(final BaseListAdapter.OnItemClickListener<String> listener) {
        // A null listener clears the callback. Otherwise the method reference passes each position
        // and string straight on to listener.onItemClick. The cast gives the reference a target
        // type and selects the overload that takes OnListItemClickListener, so this method does
        // not call itself.
        setOnListItemClickListener(listener == null ? null
                : (OnListItemClickListener<String>) listener::onItemClick);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_chooselist;
    }

    @Override
    protected ButtonViewHolder getViewHolder(View v, int viewType) {
        return new ButtonViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ButtonViewHolder holder, String data, int position) {
        holder.nameText.setText(data);
    }

    @Override
    protected void onItemClicked(int position) {
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    public static class ButtonViewHolder extends BaseViewHolder {
        final TextView nameText;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_choose_list_name);
            // The icon is hidden when the layout has one, since these rows show only text.
            // setting_item then replaces the row's background.
            View icon = itemView.findViewById(R.id.img_choose_list_icon);
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
            itemView.setBackgroundResource(R.drawable.setting_item);
        }
    }
}
