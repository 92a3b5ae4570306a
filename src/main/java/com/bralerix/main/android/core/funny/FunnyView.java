/*
 * Screen operations the ballot presenter drives: header, options, answer row, comment count and
 * share menu, plus getPageName, called when loading fails.
 */
package com.bralerix.main.android.core.funny;

import com.bralerix.main.android.databean.OptionBean;

import java.util.List;

/**
 * 客串问题页面的ui和操作
 */
public interface FunnyView {

    void getPageName();

    void showCommentCount(int count);

    void showAnswer(String userName, int row, String avatar, String title, String result, String majortag, boolean animate);

    void showBallotHeader(String data, String head, String depict, int answerCount);

    void showShareMenu(boolean show, int[] drawables, int[] labels, boolean isPublisher);

    void showOptions(List<OptionBean> options, boolean isResult);
}
