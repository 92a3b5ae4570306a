/*
 * Base adapter for horizontal card rows. Subclasses create and bind the card views, while this
 * class keeps the data list, answers the divider decoration with one size and drawable for every
 * gap, and turns the end margins into RecyclerView padding. Its scroll listener is added when the
 * adapter is attached and removed when it is detached. Each time scrolling settles, the listener
 * passes the settled position to OnChangedListener.
 */
package com.bralerix.main.android.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the horizontal card rows: holds the cards, gives the dividers between them, pads the
 * row at both ends and reports the first fully visible card whenever the row comes to rest.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {

    public interface OnChangedListener {
        void onChanged(int position);
    }

    /**
     * Never null, because setDataList replaces null with an empty list, so getItemCount can call
     * size() directly. The list passed in is kept by reference.
     */
    protected List<T> dataList = new ArrayList<>();
    protected int dividerSize;
    protected Drawable dividerDrawable;
    /**
     * RecommendVoteAdapter subtracts both margins from the row width when it sizes its cards.
     */
    protected int startMargin;
    protected int endMargin;
    private OnChangedListener onChangedListener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state counts, so a fling reports once when it stops rather than on
            // every frame. Layout managers other than LinearLayoutManager are ignored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && onChangedListener != null
                    && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // When no card is fully visible, for example because cards are wider than the row,
                // the first partly visible card is used. An empty row gives NO_POSITION from both
                // lookups and reports nothing.
                if (position == RecyclerView.NO_POSITION) {
                    position = layoutManager.findFirstVisibleItemPosition();
                }
                if (position != RecyclerView.NO_POSITION) {
                    onChangedListener.onChanged(position);
                }
            }
        }
    };

    public void setDataList(List<T> list) {
        dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setDividerDrawable(Drawable drawable) {
        dividerDrawable = drawable;
    }

    public void setDividerSize(int size) {
        dividerSize = size;
    }

    /**
     * Space before the first card.
     */
    public void setStartMargin(int margin, RecyclerView recyclerView) {
        startMargin = margin;
        // With clip-to-padding off, cards scroll through the padded area instead of being cut at
        // its edge. The margin becomes left padding, so it only shows before the first card, and
        // the other sides keep their padding.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(margin, recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    /**
     * Space after the last card.
     */
    public void setEndMargin(int margin, RecyclerView recyclerView) {
        endMargin = margin;
        recyclerView.setClipToPadding(false);
        // Only the right padding changes. The left padding set by setStartMargin is kept.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), margin, recyclerView.getPaddingBottom());
    }

    public void setOnChangedListener(OnChangedListener listener) {
        onChangedListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is attached per RecyclerView and removed in onDetachedFromRecyclerView, so
        // a row the adapter has left stops reporting.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return dividerSize;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }
}
