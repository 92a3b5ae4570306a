package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.ICommentInfo;

/**
 * The ballot detail page: the detail contract BallotDetailPresenter drives, plus the share title,
 * the comment send box and the players' comment header.
 */
public interface VoteDetailView extends BallotDetailView2 {

    String getShareTitle();

    /**
     * Ends the footer's loading state.
     */
    void getPageName();

    void showSendBox(boolean visible, String hint, SendCommentView.OnSendClickListener sendClickListener,
                     View.OnClickListener onClickListener, SendCommentView.OnHideListener hideListener);

    void showPlayerInfo(boolean hasInfo, int[] voteNumList, int[] votePercentList, ICommentInfo userAInfo,
                        ICommentInfo userBInfo, boolean isUserA, boolean isInterceptor);
}
