/*
 * Lists saved drafts in a RecyclerView, each row a SwipeLayout that pulls a delete button out from
 * the right edge. BaseListDataAdapter drives the row lifecycle through getItemLayoutId,
 * getViewHolder and onBindViewHolder. Binding fills the title and formatted time, sets the row
 * spacing, registers the row with a SwipeItemRecyclerMangerImpl, and routes content and delete
 * taps to an optional OnDraftClickListener. All open/closed swipe state lives in that manager, and
 * the SwipeItemMangerInterface methods only forward to it. One pixel size, mDividerSize, serves
 * both as the decoration size and as the row margin.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.DraftSaveBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.TimeUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

public class DraftAdapter extends BaseListDataAdapter<DraftSaveBean,DraftAdapter.DraftViewHolder> implements FlexibleDividerDecoration.SizeProvider,FlexibleDividerDecoration.DrawableProvider,SwipeItemMangerInterface,SwipeAdapterInterface {
    /**
     * Pixel size of the gap between drafts, read once from R.dimen.draft_divider.
     */
    private int mDividerSize;
    private Drawable mDividerDrawbale;
    /**
     * Owns which rows are swiped open; created with this adapter so it can call back into
     * getSwipeLayoutResourceId and getMode.
     */
    private SwipeItemMangerImpl mSwipeItemManger;
    private OnDraftClickListener mOnDraftClickListener;

    /**
     * Resources come from the application context, so the adapter needs no Context argument but
     * depends on PiaoApplication being initialised first.
     */
    public DraftAdapter(){
        Resources mResource = PiaoApplication.getContext().getResources();
        mDividerSize = mResource.getDimensionPixelOffset(R.dimen.draft_divider);
        mDividerDrawbale = new ColorDrawable(mResource.getColor(R.color.common_bg));
        mSwipeItemManger = new SwipeItemRecyclerMangerImpl(this);
    }
    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_draft;
    }

    @Override
    protected DraftViewHolder getViewHolder(View view, int viewtype) {
        return new DraftViewHolder(view);
    }

    @Override
    protected void onItemClicked(int position) {

    }

    /**
     * Replacing the data closes every open row, because the swipe manager tracks open rows by
     * position and would otherwise leave a new item swiped open.
     */
    @Override
    public void setDataList(List<DraftSaveBean> mDataList) {
        super.setDataList(mDataList);
        closeAllItems();
    }

    @Override
    protected void onBindViewHolder(DraftViewHolder holder, DraftSaveBean data ,final int position) {
        holder.titleTextView.setText(data.title);
        holder.timeTextView.setText(TimeUtil.getDraftTime(data.time));
        // Row 0 also gets a top margin. With mDividerSize = 10 px, row 0 has 10 above and 10
        // below, while later rows have only 10 below, so all gaps are equal. The cast assumes the
        // item view sits directly in a RecyclerView.
        if(position == 0){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0,mDividerSize,0,mDividerSize);
            holder.itemView.setLayoutParams(layoutParams);
        }else{
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0,0,0,mDividerSize);
            holder.itemView.setLayoutParams(layoutParams);
        }
        // PullOut mode with a right drag edge slides the delete button in from the right as the
        // content moves left.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        // The manager finds the SwipeLayout through getSwipeLayoutResourceId and restores this
        // position's open or closed state on the recycled view.
        mSwipeItemManger.bindView(holder.itemView,position);

        // position is the value captured at bind time, so the callback receives the index the row
        // had when it was last bound. Taps do nothing while no listener is set.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnDraftClickListener != null){
                    mOnDraftClickListener.onContentClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnDraftClickListener != null){
                    mOnDraftClickListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerSize;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawbale;
    }

    /**
     * Must name the SwipeLayout inside item_draft, the same id the view binding assigns to
     * swipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_draft_adapter;
    }

    /**
     * The methods from here down delegate unchanged to mSwipeItemManger, which keeps the open-item
     * state.
     */
    @Override
    public void openItem(int position) {
        mSwipeItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mSwipeItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mSwipeItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mSwipeItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mSwipeItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mSwipeItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mSwipeItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mSwipeItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mSwipeItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mSwipeItemManger.setMode(mode);
    }

    /**
     * Fields are package-visible so the view binding class can assign and later null them.
     */
    public class DraftViewHolder extends BaseViewHolder{
        @BindView(R.id.container_swipe_content)
        RelativeLayout contentLayout;
        @BindView(R.id.txt_draft_item_title)
        TextView titleTextView;
        @BindView(R.id.txt_draft_item_time)
        TextView timeTextView;
        @BindView(R.id.item_draft_delete)
        Button deleteButton;
        @BindView(R.id.swipe_draft_adapter)
        SwipeLayout swipeLayout;
        public DraftViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passing null stops both click callbacks.
     */
    public void setOnDraftClickListener(OnDraftClickListener onDraftClickListener){
        this.mOnDraftClickListener = onDraftClickListener;
    }

    /**
     * Each method receives the adapter position of the row whose content area or delete button was
     * tapped.
     */
    public interface OnDraftClickListener{
        public void onContentClick(int position);
        public void onDeleteClick(int position);
    }
}
