/*
 * Shows recommended user cards, each built in code as a RecomUserCardView that carries a fixed
 * page tag and is filled through setData. The constructor subscribes to the "RxEvent" channel
 * through the adapter's own RxEventManager. On a follow-state event (code 1130), it updates
 * isConcern on every card with the matching uid and redraws the list. Taps report the bound
 * position to clickListener.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.card.RecomUserCardView;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

public class RecomUserCardAdapter extends DrawableDividerAdapter<UserCardBean> {
    private String pageTag;
    private RxEventManager rxEventManager;

    public RecomUserCardAdapter() {
        // Passed to every card view that onCreateViewHolder creates.
        pageTag = "NewestFrament";//页面标识
        subscribeEvents();
    }

    private class RecomUserViewHolder extends RecyclerView.ViewHolder {

        public RecomUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            // Types -5 and -3 both get the same plain holder; any other type gets null from this
            // method.
            case -5:
                viewHolder = new RecomUserViewHolder(itemView);
                break;
            case -3:
                viewHolder = new RecomUserViewHolder(itemView);
                break;
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fromItem) {
        Context context = parent.getContext();
        RecomUserCardView recomUserCardView = new RecomUserCardView(context, pageTag);
        // Every view type gets the same card view and holder.
        return createViewHolderForType(recomUserCardView, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderForType(View itemView, int viewType) {
        return new RecomUserViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, UserCardBean item, int position) {
        // The bound position is stored, and sent to clickListener when the card is tapped.
        extraSpace = position;
        // The listener is replaced on every bind, so a recycled card reports the position it now
        // shows; clickListener is read at tap time.
        if (holder != null) {
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(position);
            });
        }

        if (holder != null && holder.itemView instanceof RecomUserCardView) {
            ((RecomUserCardView) holder.itemView).setData(item);
        }
    }

    private void subscribeEvents() {
        // Created lazily; the constructor is the only caller shown, so one manager serves the
        // adapter.
        if (rxEventManager == null) {
            rxEventManager = new RxEventManager();
        }
        rxEventManager.subscribe5("RxEvent", o -> {
            if (o instanceof RxEvent) {
                RxEvent ev = (RxEvent)o;
                // 关注状态变化
                if (ev.code == 1130) {
                    // Every card with a matching uid is updated, and notifyDataSetChanged runs
                    // once for each match.
                    for (UserCardBean userCardBean: data) {
                        if (userCardBean != null) {
                            if (TextUtils.equals(userCardBean.uid, ev.stringArg1)) {
                                userCardBean.isConcern = ev.intArg1;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }
}
