/*
 * Header/footer list of older vote cards. onBallotAnswered copies answer results from a ballot
 * event into the matching HomePageOldVoteBean and refreshes the list. OldVoteHolder reuses the
 * small detail card binding and adds a debounced click that opens the ballot detail screen.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.adapter.holder.SmallDetailCardViewHolder;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.HomePageOldVoteBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class HomePageOldVoteAdapter extends HeaderFooterAdapter<HomePageOldVoteBean> {

    public HomePageOldVoteAdapter(Context context, ViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
    }

    /**
     * Acts only when data is loaded and the event has code 51 with a BallotDetailBean in objArg1.
     * The first cell whose ballot ID equals the ballot's tid gets the answer count and answered
     * flag, and then the whole list is redrawn. Any later cells with the same ID are left
     * unchanged.
     */
    public void onBallotAnswered(RxEvent event) {
        if (dataList != null) {
            if (event.code == 51 && event.objArg1 instanceof BallotDetailBean) {
                BallotDetailBean bean = (BallotDetailBean) event.objArg1;
                for (HomePageOldVoteBean cell : dataList) {
                    if (TextUtils.equals(cell.getBallotID(), bean.ballot.getTid())) {
                        cell.setAnswerNums(bean.answerNums);
                        cell.setIsAnswers(bean.isAnswer);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public static class OldVoteHolder extends SmallDetailCardViewHolder<HomePageOldVoteBean> {

        public OldVoteHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void bind(int position, final HomePageOldVoteBean item, int type) {
            super.bind(position, item, type);
            this.rootView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    // Cards without a ballot ID ignore the click, and the view's context must be
                    // an Activity for the cast.
                    if (!TextUtils.isEmpty(item.getBallotID())) {
                        UmengEvents.trackHomepageCircleItem();
                        ActivityLauncher.openBallotDetail((Activity) view.getContext(), item.getBallotID(), item.getBallotType(), -1, rootView);
                    }
                }
            });
        }
    }
}
