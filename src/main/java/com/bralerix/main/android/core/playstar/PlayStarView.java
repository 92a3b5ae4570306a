/*
 * View contract for the play-star archive screen. It covers the header, tags, analysis and newest
 * tests, plus the three unlockable description panels and the results of their uploads.
 */
package com.bralerix.main.android.core.playstar;

import android.support.annotation.NonNull;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.PlayStarAnalysisBean;
import com.bralerix.main.android.databean.PlayStarDescribeBean;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.databean.PlayStarTagBean;
import com.bralerix.main.android.databean.StarManBean;

import java.util.List;

public interface PlayStarView extends LoadableView {

    /**
     * 显示顶部人设子标题，根据昵称问候用户
     *
     * @param nickname 昵称
     */
    void showSubtitle(@NonNull String nickname);

    /**
     * 显示顶部星人
     * @param starMan    星人数据
     */
    void showStarMan(@NonNull StarManBean starMan);

    /**
     * 标签
     */
    void showTags(@NonNull List<PlayStarTagBean> tags);

    /**
     * 显示性格解析
     */
    void showAnalysis(@NonNull PlayStarAnalysisBean analysis);

    /**
     * 显示最新实例
     */
    void showNewTests(@NonNull List<PlayStarNewTestInfoBean> tests);

    /**
     * PlayStarPresenter passes at most six type 1 tags and skips this call when there are none.
     */
    void showTopTags(@NonNull List<PlayStarTagBean> tags);

    void showExplain(String tag, String info);
//  成功描述
    void showSuccessDescription(String subTitle,
                                List<PlayStarDescribeBean> list,
                                boolean success,
                                int gold,
                                int kcard);
//    设立目标

    void onPlanUploaded();


    void showPlan(String tag, String info);


    /**
     * PlayStarPresenter passes a null list here and fills gold and kcard with the answers needed
     * and the answers given.
     */
    void showPlanDescription(String subTitle ,List<PlayStarDescribeBean> list,
                            boolean start,
                            int gold,
                            int kcard);
// 情绪分析
    void  onEmotionUploaded();

    void  showEmotion(String tag , String info);

    /**
     * The list may hold zero, one or two items; start is true when character_gloom is 0.
     */
    void  showEmotionDescription(String subTitle, List<PlayStarDescribeBean> list,
                                 boolean start, int gold, int kcard);

    /**
     * Called after a type 1 unlock succeeds, just before the emotion panel is refreshed.
     */
    void onCharacterUploaded();

    void showExtra(String characterTitle, String characterExtra);

    void showExtraInfo(String emotionTitle, String emotionExtra);

}
