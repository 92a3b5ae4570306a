/*
 * Ballot detail screen contract. It combines loading states and comment display with methods for
 * the unanswered ballot, the test result and its share title, the retest dialog and point cost,
 * and clearing comment input. BallotDetailPresenter sends the comment count through showErrorCode.
 */
package com.bralerix.main.android.core.multitest;

import com.bralerix.main.android.contract.CommentView2;
import com.bralerix.main.android.core.base.LoadableView;

public interface BallotDetailView extends LoadableView, CommentView2 {
    @Override
    void showErrorCode(int result);

    void showBallot(String data, String head, String depict, int answerNums);

    void showTestResult(String imgUrl, String title, String content, String nickName, String headUrl, int sex, int score, int minScore,
                        int maxScore, String resultTitle, String resultContent, String majortag,
                        boolean showScore, boolean repeatTest, String answerId, String shareTitle);

    void showRetestDialog(boolean enough, int point);

    void showPointChange(int pointChange);

    void dismissRetestDialog();

    void clearCommentInput();

}
