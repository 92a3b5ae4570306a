/*
 * Declares what the ballot detail screen renders for BallotDetailPresenter, from content, title
 * and answer state to vote success, comment total and errors, on top of the loadable and comment
 * view contracts.
 */
package com.bralerix.main.android.core.ballot;

import com.bralerix.main.android.contract.CommentView2;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

public interface BallotDetailView extends LoadableView, CommentView2 {
    @Override
    void showErrorCode(int errorCode);

    void showBallotTitle(String title, String logoUrl, String webName);

    void showBallotContent(String time, String logoUrl, String webName, String owner,
                           String timeLong, String num, String category);

    void showAnswerState(boolean voted, boolean expired, List<OptionBean> optionBeenList,
                         long allAnswer, boolean isOldUser);

    void showVoteSuccess();

    void showCommentTotal(int total);

    void showError();
}
