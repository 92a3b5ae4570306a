/*
 * Lists small option cards, inflating item_small_detail_card for every row and binding it through
 * SmallDetailCardViewHolder. It offers a horizontal divider decoration of fixed size in the common
 * background colour and an option to strip each row's background. onRxEvent applies a new vote
 * result to the first card with the same ballot id.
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

/**
 * 小选项的卡片的列表
 */

public class SmallDetailCardAdapter extends HeaderFooterAdapter {

    private int dividerSize;
    private boolean noBackground;

    public SmallDetailCardAdapter(Context context) {
        super(context);

        // getDimension returns pixels as a float; the cast truncates, so 10.5 becomes 10.
        dividerSize = (int) this.context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(R.layout.item_small_detail_card, parent);
        // Read only when a row view is created, so setNoBackground must come before the list
        // creates its rows; rows made earlier keep their background.
        if (noBackground){
            itemView.setBackgroundDrawable(null);
        }

        return new SmallDetailCardViewHolder<DetailCardBean>(itemView);
    }

    public void setNoBackground(boolean noBackground){
        this.noBackground = noBackground;
    }

    public RecyclerView.ItemDecoration createItemDecoration(){
        return new HorizontalDividerItemDecoration.Builder(context)
                .color(ColorUtil.getColor(context, R.color.common_bg))
                .sizeProvider((position, adapter) -> dividerSize).build();
    }

    public void onRxEvent(RxEvent event){

        // A null event is ignored.
        if (event == null) return;

        // 投票结果更新
        if (event.code == 51){
            if (event.objArg1 instanceof BallotDetailBean){
                BallotDetailBean update = (BallotDetailBean) event.objArg1;
                // Only the first bean with a matching ballot id is updated, the list is redrawn
                // once, and the loop then stops.
                Iterator<DetailCardBean> iterator = dataList.iterator();
                while (iterator.hasNext()){
                    DetailCardBean sourceBean = iterator.next();
                    if (TextUtils.equals(sourceBean.getBallotID(), update.ballot.getTid())){
                        sourceBean.setAnswerId(update.isAnswer);
                        sourceBean.setVoteNum(update.answerNums);

                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
