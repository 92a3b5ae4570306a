/*
 * Folder list for the image picker. Each ImageDirBean row loads its cover image through the shared
 * ImageLoader, shows the folder name and the picture count suffixed with 张, and shows a check icon
 * when isChoosed is set. Clicks only redraw the list, so the check marks follow whatever the beans
 * hold. It also serves as a divider provider with one drawable, height and side margin.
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
import com.bralerix.main.android.databean.ImageDirBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ImageLoader;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 图片选择文件夹列表adapter
 */

public class ImageChooseDirAdapter extends BaseListAdapter
        implements FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.SizeProvider,
        HorizontalDividerItemDecoration.MarginProvider {

    //分割线颜色
    private Drawable dividerDrawable;
    //分割线大小
    private int dividerHeight;
    //分割线边距
    private int dividerMargin;

    public ImageChooseDirAdapter() {
        Resources resources = PiaoApplication.getContext().getResources();
        dividerDrawable = new ColorDrawable(resources.getColor(R.color.divider_color));
        // getDimensionPixelSize rounds, and keeps a non-zero dimension at least one pixel, so the
        // divider never collapses to 0 px. The margin below uses getDimensionPixelOffset, which
        // truncates.
        dividerHeight = resources.getDimensionPixelSize(R.dimen.divider_height);
        dividerMargin = resources.getDimensionPixelOffset(R.dimen.common_edge);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_imagechoose;
    }

    @Override
    protected BaseViewHolder createViewHolder(View view, int viewType) {
        return newViewHolder(view, viewType);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, Object item, int position) {
        ImageChooseDirViewHolder imageChooseDirViewHolder = (ImageChooseDirViewHolder) viewHolder;
        // A row item that is not an ImageDirBean throws ClassCastException here.
        ImageDirBean bean = (ImageDirBean) item;
        bindItem(imageChooseDirViewHolder, bean, position);
    }

    protected void bindItem(ImageChooseDirViewHolder holder, ImageDirBean bean, int position) {
        // The cover is loaded by URL into the row's icon view; the count below is shown as, for
        // example, 12 → "12张".
        ImageLoader.getInstance().display(bean.iconUrl, holder.iconView);
        holder.nameText.setText(bean.dirName);
        holder.numText.setText(bean.num + "张");
        // Visibility is set in both branches, so a recycled holder never keeps the icon from an
        // earlier row.
        if (bean.isChoosed) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick(int position) {
        // Changes no bean. Rows are redrawn from their current isChoosed flags.
        notifyDataSetChanged();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return dividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        // The same ColorDrawable instance is returned for every position.
        return dividerDrawable;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return dividerMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return dividerMargin;
    }

    protected ImageChooseDirViewHolder newViewHolder(View view, int viewType) {
        return new ImageChooseDirViewHolder(view);
    }

    public class ImageChooseDirViewHolder extends BaseViewHolder {

        @BindView(R.id.img_imagechoose_dir)
        ImageView iconView;
        @BindView(R.id.txt_imagechoose_dir)
        TextView nameText;
        @BindView(R.id.txt_imagechoose_num)
        TextView numText;
        @BindView(R.id.img_imgchoose_check)
        ImageView checkIcon;

        public ImageChooseDirViewHolder(View itemView) {
            super(itemView);
        }
    }
}
