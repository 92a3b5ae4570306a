package com.bralerix.main.android.module.playstar;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.PlayStarAnalysisBean;
import com.bralerix.main.android.databean.PlayStarDescribeBean;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.PlayStarTagBean;
import com.bralerix.main.android.databean.StarManBean;

import java.util.List;

/**
 * The play-star archive page as PlayStarArchivePresenter fills it: header, tag and index cards,
 * the character analysis cards, the tests, and the three unlockable cards.
 */
public interface PlayStarArchiveView extends LoadableView {

    void setUsername(String username);

    void showStarInfo(StarManBean starInfo);

    void showTagList(List<PlayStarTagBean> tagList);

    /**
     * At most six personal (type 1) tags with their strength.
     */
    void showIndexList(List<PlayStarTagBean> indexList);

    void showAnalysis(PlayStarAnalysisBean analysis);

    void showTestList(List<PlayStarNewTestInfoBean> infoList);

    void showMajorCard(String title, String content);

    void showNebulaCard(String title, String content);

    void showEnergyCard(String title, String content);

    void showUnenergyCard(String title, String content);

    void showAdjustCard(String title, String content);

    /**
     * freeNum is the user's star points and signalNum the points the unlock costs.
     */
    void showSuccessCard(String title, List<PlayStarDescribeBean> contentList, boolean isLocked, int freeNum, int signalNum);

    /**
     * freeNum is the number of tests the unlock needs and signalNum the number answered.
     */
    void showPlanCard(String title, List<PlayStarDescribeBean> contentList, boolean isLocked, int freeNum, int signalNum);

    /**
     * freeNum is the user's star points and signalNum the points the unlock costs.
     */
    void showEmotionCard(String title, List<PlayStarDescribeBean> contentList, boolean isLocked, int freeNum, int signalNum);

    void closeSuccessLock();

    void closePlanLock();

    void closeEmotionLock();
}
