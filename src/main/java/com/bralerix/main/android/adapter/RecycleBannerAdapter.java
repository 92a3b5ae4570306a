/*
 * Drives an endlessly scrolling banner of BallotBestBean items. It reports Integer.MAX_VALUE items
 * whenever data exists and folds every adapter position back into the list with a modulo. Each
 * page shows its focus entry's picture, title and description. Its width is a fixed share of the
 * screen, set through new layout params on every bind. A click reports the bean and its real index
 * to an optional listener. Attaching to a RecyclerView adds the ItemOffsets decoration on the
 * first attach only.
 */
package com.bralerix.main.android.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.BallotBestBean;
import com.bralerix.main.android.databean.BallotFoucsBean;
import com.bralerix.main.android.util.DrawUtils;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.LogUtils;

import java.util.List;

public class RecycleBannerAdapter extends RecyclerView.Adapter<RecycleBannerAdapter.RecycleBannerViewHolder> {

    public static final float WIDTH_RATIO = 0.872F;
    /**
     * Example: on a 1080 px screen, width = (int)(1080 × 0.872) = 941, and translationX = (1080 −
     * 941) / 2 = 69, the space on each side of a centered page.
     */
    private int width = (int) (DrawUtils.sWidthPixels * WIDTH_RATIO);
    private int translationX = (DrawUtils.sWidthPixels - width) / 2;

    private List<BallotBestBean> mDataList;
    private OnItemClickListener mOnItemClickListener;
    private ItemOffsets mItemOffsets;

    @Override
    public RecycleBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent,false);
        return new RecycleBannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the user scroll practically without end. A null or empty list
        // reports 0, so onBindViewHolder and getRealPosition are never reached with nothing to
        // divide by.
        return mDataList == null || mDataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(RecycleBannerViewHolder holder, int position) {
        // Example: with 3 beans, adapter position 7 maps to 7 % 3 = 1, the second bean.
        final int realPosition = getRealPosition(position);
        LogUtils.e("RecycleBannerViewHolder","position:"+position+" real:"+realPosition);

        final BallotBestBean bannerBean = mDataList.get(realPosition);

        //banner
        BallotFoucsBean foucsBean = bannerBean.getFocus();
        // ic_launcher shows until Glide finishes loading the picture, or if it fails.
        GlideUtil.getInstance().loadImageWithPlaceHolder(foucsBean.getPicUrl(),holder.contentImage,R.mipmap.ic_launcher);
        holder.titleText.setText(foucsBean.getTitle());
        holder.subTitleText.setText(foucsBean.getDescribes());

        //条目宽度按屏幕宽度比例计算
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // New params on every bind replace whatever width came from the inflated layout. This
        // keeps each page at the screen ratio.
        holder.itemView.setLayoutParams(layoutParams);
        // bannerBean and realPosition are final locals, so each listener keeps the values of the
        // row it was bound for. A recycled view simply gets a new listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bannerBean,realPosition);
                }
            }
        });
    }

    /**
     * This only swaps the reference. The RecyclerView shows the new list only after the caller
     * notifies the adapter.
     */
    public void setDataList(List<BallotBestBean> dataList) {
        mDataList = dataList;
    }

    /**
     * Needs a non-empty list: an int modulo by a size of 0 throws ArithmeticException.
     */
    public int getRealPosition(int position) {
        return position % mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The null check keeps repeated attach calls from stacking duplicate decorations. Only the
        // first RecyclerView attached gets one.
        if (mItemOffsets == null) {
            mItemOffsets = new ItemOffsets();
            recyclerView.addItemDecoration(mItemOffsets);
        }
    }

    public class RecycleBannerViewHolder extends BaseViewHolder {
        @BindView(R.id.img_home_banner)
        ImageView contentImage;
        @BindView(R.id.txt_home_banner_title)
        TextView titleText;
        @BindView(R.id.txt_home_banner_subtitle)
        TextView subTitleText;
        @BindView(R.id.txt_home_banner_type)
        TextView typeText;

        public RecycleBannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemOffsets extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BallotBestBean bean, int position);
    }
}
