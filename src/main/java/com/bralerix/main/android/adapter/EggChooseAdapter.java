/*
 * Adapter for picking one of the shell rows: a topic stem followed by numbered options. The rows
 * are empty placeholder strings, and each label comes only from its position. A single
 * selectedPosition decides which row shows the check icon, and a click moves it and redraws every
 * row. It also supplies a solid-colour divider with fixed height and side margins to the
 * decoration.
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
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 蛋壳选择adapter
 */

public class EggChooseAdapter extends BaseListAdapter
        implements FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.SizeProvider,
        HorizontalDividerItemDecoration.MarginProvider {

    //分割线的高度
    private int dividerHeight;
    //分割线的drawable, 使用纯色
    private Drawable dividerDrawable;
    //分割线的左右间距
    private int dividerMargin;
    //选中的item
    private int selectedPosition = -1;

    /**
     * Builds choseNum + 1 placeholder rows: row 0 is the stem and rows 1 to choseNum are options.
     * For example, choseNum 3 gives four rows labelled 主题题干, 选项1, 选项2 and 选项3.
     */
    public EggChooseAdapter(int choseNum) {
        items = new ArrayList<>();
        for (int i = 0; i < choseNum + 1; i++) {
            items.add("");
        }
        Resources resources = PiaoApplication.getContext().getResources();
        dividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        // The colour is wrapped once in a ColorDrawable, and that same instance is handed out for
        // every divider.
        dividerDrawable = new ColorDrawable(resources.getColor(R.color.divider_color));
        dividerMargin = resources.getDimensionPixelOffset(R.dimen.common_edge);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_eggchoose_layout;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, Object item, int position) {
        EggChooseViewHolder eggChooseViewHolder = (EggChooseViewHolder) viewHolder;
        // Items are the placeholder strings built in the constructor, so this cast holds for rows
        // made there.
        String bean = (String) item;
        bindItem(eggChooseViewHolder, bean, position);
    }

    protected void bindItem(EggChooseViewHolder holder, String bean, int position) {
        // Labels depend only on position: 0 is the stem, and any other n shows 选项n.
        if (position == 0) {
            holder.eggChooseItem.setText("主题题干");
        } else {
            holder.eggChooseItem.setText("选项" + position);
        }
        // Single selection: only the row equal to selectedPosition shows the icon, and the initial
        // value -1 shows none.
        if (selectedPosition == position) {
            holder.eggChooseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.eggChooseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(int position) {
        // Moving the selection and redrawing all rows hides the icon on the previous row.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return dividerMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return dividerMargin;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return dividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    protected EggChooseViewHolder newViewHolder(View view, int viewType) {
        return new EggChooseViewHolder(view);
    }

    public class EggChooseViewHolder extends BaseViewHolder {

        @BindView(R.id.txt_egg_choose_item)
        TextView eggChooseItem;
        @BindView(R.id.img_egg_choose_item)
        ImageView eggChooseIcon;

        public EggChooseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
