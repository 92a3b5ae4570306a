/*
 * Header/footer adapter for HomePageThirdBean items; its only addition keeps each item's answer
 * state in step with ballot answer events.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.HomePageThirdBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;

public class HomePageThirdAdapter extends HeaderFooterAdapter<HomePageThirdBean> {
    public HomePageThirdAdapter(Context context, ViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
    }

    /**
     * For a code 51 event carrying a BallotDetailBean, the first item whose tid matches gets the
     * answered flag and answer count, and the full list is redrawn. With no data loaded, nothing
     * happens.
     */
    public void onBallotAnswered(RxEvent event) {
        if (dataList != null) {
            if(event.code == 51 && event.objArg1 instanceof BallotDetailBean){
                BallotDetailBean bean = (BallotDetailBean)event.objArg1;
                for(HomePageThirdBean data : dataList){
                    if(TextUtils.equals(data.getTid(),bean.ballot.getTid())){
                        data.setIsAnswer(bean.isAnswer);
                        data.setAnswerNums(bean.answerNums);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
