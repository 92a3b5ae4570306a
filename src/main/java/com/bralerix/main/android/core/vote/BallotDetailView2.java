/*
 * Second contract for a ballot detail screen, built around a whole BallotDetailBean plus vote
 * results, page state and dialogs.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.databean.BallotDetailBean;

public interface BallotDetailView2 {

    void showDetail(BallotDetailBean ballot);

    void showTip(String tip);

    void showMessage(String message, boolean fail);

    void showRefreshing(boolean show);

    void showActionButton(boolean state, View.OnClickListener click);

    /**
     * Counts and percents arrive as two parallel int arrays, together with whether more votes are
     * allowed.
     */
    void showVoteResult(boolean isVoting, int[] countList, int[] percentList, boolean canVoteMore);

    void showStatus(int status);

    void updateVoteState(boolean enable, boolean done);

    void showEmpty(boolean show);

    void showBottomBar(boolean state);

    void hideKeyboard();

    void finishPage();

    void scrollToTop();

    void resetState();

    void showShareDialog();

    void showReportDialog();
}
