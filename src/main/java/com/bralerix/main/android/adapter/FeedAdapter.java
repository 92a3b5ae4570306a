package com.bralerix.main.android.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.customview.card.ItemWrapCardLayout;
import com.bralerix.main.android.databean.WrapInfo;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed of card rows (ItemWrapCardLayout, one per WrapInfo, its type choosing the kind of row),
 * with an optional header and footer view and transparent spacing between the rows. When the first
 * row offers a guide target, the guide listener is told once.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public interface GuideListener {
        void onReadyToShowGuide(View target);
    }

    private final List<WrapInfo<Integer, Object>> items = new ArrayList<>();
    private final Drawable dividerDrawable = new ColorDrawable(Color.TRANSPARENT);
    private View headerView;
    private View footerView;
    private int itemSpacing;
    private GuideListener guideListener;

    /**
     * @param refresh true replaces the rows, false appends to them
     */
    public void setData(boolean refresh, List<WrapInfo<Integer, Object>> list) {
        if (refresh) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows view above the rows; null removes the header.
     */
    public void setHeaderView(View view, RecyclerView recyclerView) {
        headerView = view;
        notifyDataSetChanged();
    }

    /**
     * Shows view below the rows; null removes the footer.
     */
    public void setFooterView(View view, RecyclerView recyclerView) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void setItemSpacing(int spacing) {
        itemSpacing = spacing;
    }

    public void setOnReadyToShowGuideListener(GuideListener listener) {
        guideListener = listener;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        if (index >= items.size()) {
            return TYPE_FOOTER;
        }
        Integer type = items.get(index).type;
        return type == null ? 0 : type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = headerView;
        } else if (viewType == TYPE_FOOTER) {
            view = footerView;
        } else {
            view = new ItemWrapCardLayout(parent.getContext(), viewType);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // A header or footer view must never be handed to a second holder.
        holder.setIsRecyclable(viewType != TYPE_HEADER && viewType != TYPE_FOOTER);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder.itemView instanceof ItemWrapCardLayout)) {
            return;
        }
        int index = position - headerCount();
        final ItemWrapCardLayout layout = (ItemWrapCardLayout) holder.itemView;
        layout.setData(items.get(index), index);
        if (index == 0 && guideListener != null && layout.getGuideView() != null) {
            final GuideListener listener = guideListener;
            guideListener = null;
            layout.post(() -> listener.onReadyToShowGuide(layout.getGuideView()));
        }
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return itemSpacing;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }
}
