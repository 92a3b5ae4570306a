/*
 * Lists payment types as a single-choice list. mChooseIndex holds the selected position: a click
 * stores the clicked position and rebinds every row, and each bind shows the check icon only on
 * the row whose position matches. A row shows its available balance only when money is positive.
 * The adapter also supplies a FlexibleDividerDecoration with a divider color, a thickness and
 * equal left and right insets, all read from resources in the constructor.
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
import com.bralerix.main.android.databean.MoneyPayTypeBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MoneyPayTypeAdapter extends BaseListDataAdapter<MoneyPayTypeBean,MoneyPayTypeAdapter.MoneyPayTypeViewHolder> implements FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.SizeProvider, HorizontalDividerItemDecoration.MarginProvider {
    private int mDividerHeight;
    private Drawable mDividerDrawable;
    private int mMargin;
    /**
     * -1 matches no position, since positions start at 0, so no icon shows until the first click.
     */
    private int mChooseIndex = -1;//选择哪一项,默认不选择

    public MoneyPayTypeAdapter() {
        Resources resources = PiaoApplication.getContext().getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.divider_color));
        mMargin = resources.getDimensionPixelOffset(R.dimen.common_edge);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_money_pay_type;
    }

    @Override
    protected MoneyPayTypeViewHolder getViewHolder(View view, int viewtype) {
        return new MoneyPayTypeViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MoneyPayTypeViewHolder holder, MoneyPayTypeBean data, int position) {
        holder.nameTextView.setText(data.name);
        // Zero or negative amounts hide the line. A positive amount shows as "可用余额", the value,
        // then "元".
        if (data.money > 0) {
            holder.numTextView.setVisibility(View.VISIBLE);
            holder.numTextView.setText("可用余额" + data.money + "元");
        } else {
            holder.numTextView.setVisibility(View.GONE);
        }
        // Every bind sets visibility one way or the other. Without the else branch, a recycled
        // holder could keep the previous row's check icon.
        if (position == mChooseIndex) {
            holder.chooseIconView.setVisibility(View.VISIBLE);
        } else {
            holder.chooseIconView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        // notifyDataSetChanged() rebinds all rows, which hides the icon on the old choice and
        // shows it on the new one.
        mChooseIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return mMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return mMargin;
    }

    public class MoneyPayTypeViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_item_money_pay_name)
        TextView nameTextView;
        @BindView(R.id.txt_item_money_pay_enable_num)
        TextView numTextView;
        @BindView(R.id.img_item_money_pay_choose)
        ImageView chooseIconView;

        public MoneyPayTypeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
