/*
 * Shows ballot detail cards as small detail-card rows and keeps their vote state in step with vote
 * events. createViewHolder goes through createItemHolder, which inflates a single layout and can
 * strip its background. createItemDecoration draws common_bg dividers dp_8 high. handleVoteEvent
 * accepts an RxEvent with code 51 carrying a BallotDetailBean, copies the answer and vote count
 * into the matching card in items, and redraws the list.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.adapter.holder.SmallDetailCardViewHolder;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.app.ColorUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Iterator;

public class BallotDetailCardAdapter extends BaseListAdapter2 {

    private int dividerSize;

    private boolean transparentBackground;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return createItemHolder(parent, viewType, isHeader);
    }

    public BallotDetailCardAdapter(Context context) {
        super(context);

        // The dp_8 dimension is read once here and truncated from float to whole pixels; the
        // decoration's size provider returns this same value for every position.
        dividerSize = (int) (this.context.getResources().getDimension(R.dimen.dp_8));
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType, boolean isHeader) {
        View itemView = inflateView(R.layout.item_small_detail_card, parent);
        // The flag is read only when a holder is created, so rows inflated before
        // setTransparentBackground is called keep their background.
        if (transparentBackground) {
            itemView.setBackgroundDrawable(null);
        }
        return new SmallDetailCardViewHolder<>(itemView);
    }

    public void setTransparentBackground(boolean transparent) {
        transparentBackground = transparent;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(context)
            .color(ColorUtil.getColor(context, R.color.common_bg))
            .sizeProvider((position, parent) -> dividerSize)
            .build();
    }

    public void handleVoteEvent(RxEvent event) {
        // Null events and events with any code other than 51 are ignored.
        if (event == null || event.code != 51) {
            return;
        }

        if (event.objArg1 instanceof BallotDetailBean) {

            BallotDetailBean detailBean = (BallotDetailBean) event.objArg1;

            // Update the first card that belongs to the event's ballot.
            Iterator<DetailCardBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                DetailCardBean bean = iterator.next();
                // Cards are matched by comparing the card's ballot ID with the event ballot's tid,
                // using TextUtils.equals, which also treats two nulls as equal.
                if (!TextUtils.equals(bean.getBallotID(), detailBean.ballot.getTid())) {
                    continue;
                }
                // Both fields are overwritten on the shared bean, so the change is visible to
                // anything else holding that card object.
                bean.setAnswerId(detailBean.isAnswer);
                bean.setVoteNum(detailBean.answerNums);
                notifyDataSetChanged();
                // Stopping here means a second card with the same ballot ID keeps its old values.
                break;
            }

        }
    }
}
