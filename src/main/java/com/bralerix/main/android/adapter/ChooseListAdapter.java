/*
 * Single-choice list adapter built on BaseListAdapter. Each row shows a ChooseBean name, plus a
 * check icon and fake-bold text when the bean's isChoose flag is set. It also serves as the
 * divider size and margin provider for a FlexibleDividerDecoration, using one height and one side
 * margin read from resources. Clicks store the position and redraw all rows.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.ChooseBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 列表选择adapter
 */
public class ChooseListAdapter extends BaseListAdapter
        implements FlexibleDividerDecoration.SizeProvider, HorizontalDividerItemDecoration.MarginProvider {

    //分割线的大小
    private int dividerHeight;
    //分割线的左右间距
    private int dividerMargin;
    //选中的index
    private int selectedPosition = -1;

    /**
     * Reads pixel sizes through the application context, so no Context has to be passed in.
     * getDimensionPixelOffset truncates fractional pixels.
     */
    public ChooseListAdapter() {
        Resources resources = PiaoApplication.getContext().getResources();
        dividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        dividerMargin = resources.getDimensionPixelOffset(R.dimen.common_edge);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_chooselist;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        // The base passes an untyped item. A row holding anything other than a ChooseBean throws
        // ClassCastException here.
        ChooseListViewHolder chooseListViewHolder = (ChooseListViewHolder) viewHolder;
        ChooseBean bean = (ChooseBean) item;
        bindItem(chooseListViewHolder, bean, position);
    }

    protected void bindItem(ChooseListViewHolder holder, ChooseBean bean, int position) {
        holder.itemName.setText(bean.name);
        if (bean.isChoose) {
            // selectedPosition is written during binding, so after a redraw it holds the last
            // bound row whose bean is chosen.
            selectedPosition = position;
            holder.chooseIcon.setVisibility(View.VISIBLE);
            holder.itemName.getPaint().setFakeBoldText(true);
        } else {
            holder.chooseIcon.setVisibility(View.GONE);
            holder.itemName.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected void onItemClick(int position) {
        // Stores the clicked row and redraws every row. Each row's icon and bold text are then set
        // again from its bean's isChoose flag in bindItem.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The same divider height is used for every position.
        return dividerHeight;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return dividerMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return dividerMargin;
    }

    /**
     * Hook that subclasses can override to supply their own holder; createViewHolder delegates to
     * it.
     */
    protected ChooseListViewHolder newViewHolder(View view, int viewType) {
        return new ChooseListViewHolder(view);
    }

    public class ChooseListViewHolder extends BaseViewHolder {

        /**
         * This field and the one below are filled by the generated ChooseListViewHolder binding.
         */
        @BindView(R.id.txt_choose_list_name)
        TextView itemName;
        @BindView(R.id.img_choose_list_icon)
        ImageView chooseIcon;

        public ChooseListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
