/*
 * Lists home banners, each row showing an image loaded by URL plus title, subtitle and type text
 * from a HomeBannerBean. BaseListDataAdapter supplies the rows and calls onBindViewHolder per
 * position. The adapter also reports a fixed divider size for a FlexibleDividerDecoration; no
 * divider drawable is supplied here.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.HomeBannerBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class HomeBannerAdapter extends BaseListDataAdapter<HomeBannerBean,HomeBannerAdapter.HomeBannerViewHolder> implements FlexibleDividerDecoration.SizeProvider{

    /**
     * Divider height in pixels, read once at construction.
     */
    private int mDividerSize;
    public HomeBannerAdapter(){
        // getDimensionPixelSize rounds, and keeps any non-zero size at least one pixel, unlike the
        // truncating getDimensionPixelOffset used by the other adapters.
        mDividerSize = PiaoApplication.getContext().getResources().getDimensionPixelSize(R.dimen.fragment_home_divider_size);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_home_banner;
    }

    @Override
    protected HomeBannerViewHolder getViewHolder(View view, int viewtype) {
        return new HomeBannerViewHolder(view);
    }

    @Override
    protected void onItemClicked(int position) {

    }

    /**
     * All four views are set on every bind, so recycled rows never show an earlier banner's
     * content.
     */
    @Override
    protected void onBindViewHolder(HomeBannerViewHolder holder, HomeBannerBean data,int position) {

        // ic_launcher is shown while the image at imgUrl loads.
        GlideUtil.getInstance().loadImageWithPlaceHolder(data.imgUrl,holder.headBannerImg,R.mipmap.ic_launcher);
        holder.titleText.setText(data.title);
        holder.subTitleText.setText(data.subtitle);
        holder.typeText.setText(data.type);
    }

    /**
     * The same size applies at every position.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerSize;
    }

    /**
     * Fields are package-visible for the view binding to assign.
     */
    public class HomeBannerViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_home_banner_title)
        TextView titleText;
        @BindView(R.id.txt_home_banner_subtitle)
        TextView subTitleText;
        @BindView(R.id.txt_home_banner_type)
        TextView typeText;
        @BindView(R.id.img_home_banner)
        ImageView headBannerImg;

        public HomeBannerViewHolder(View itemView) {
            super(itemView);

        }
    }
}
