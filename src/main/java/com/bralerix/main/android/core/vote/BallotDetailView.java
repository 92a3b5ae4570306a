/*
 * Contract for a ballot detail screen: author info, title, praise and collect state, counts,
 * media, description and timing are pushed through these calls, with click listeners for the parts
 * the user can tap.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

public interface BallotDetailView {

    void showUserInfo(String headImgUrl, String headFramePic, int level, String ballotId, View.OnClickListener listener);

    void handleHeadImgClick(View.OnClickListener listener);

    void showTitle(String title);

    void showPraiseState(boolean praised, int praiseCount, View.OnClickListener listener);

    void showCollectState(boolean collected, View.OnClickListener listener);

    void showPraiseSuccessAnim();

    void showCollectSuccessAnim();

    void showCommentNum(int num);

    void showVotedNum(int num);

    void showImgEgg();

    void showNormalEgg();

    void showVideo(String videoUrl, String backImgUrl, View.OnClickListener listener);

    void showRecord(String musicUrl, View.OnClickListener listener);

    void showDepict(String depict);

    void showProgress(boolean isShow);

    void showTime(long startTime);

    /**
     * The remaining time arrives already split into days, hours, minutes and seconds, so an
     * implementation only has to format it.
     */
    void showRemainTime(int leftDay, int leftHour, int leftMinute, int secondLeft);

    void changeRemainTimeShow(boolean isShow);

    void changeImgShow(boolean isShow, String content);

    void doTipAnimation();

}
