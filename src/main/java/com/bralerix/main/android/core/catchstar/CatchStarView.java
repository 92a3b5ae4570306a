/*
 * Screen contract for the star-catching page; CatchStarPresenter calls it with user header data,
 * star positions, catch results, tags, errors and messages.
 */
package com.bralerix.main.android.core.catchstar;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.CatchStarInfoBean;
import com.bralerix.main.android.databean.CatchStarSingle;
import com.bralerix.main.android.databean.TagBean;

import java.util.List;

public interface CatchStarView extends LoadableView {
    void showUserInfo(int point, String headpicurl, int sex, String note);

    /**
     * systime is the server time taken from the same reply as pointFactorys.
     */
    void showPointFactors(long systime, List<CatchStarSingle> pointFactorys);

    void showStarInfo(CatchStarInfoBean catchStarInfoBean);

    /**
     * userPoint is the number of points this catch gave (the screen adds it to its count).
     */
    void showStarCaught(CatchStarSingle pointFactory, int userPoint);

    void showMessage(String status);

    void showTags(List<TagBean> tags);

    void showEnergy(List<CatchStarSingle> pointFactorys, long systime);

    /**
     * CatchStarPresenter uses this for failures loading star data, and showMessage for click
     * results and their errors.
     */
    void showError(String status);

    void showGuide();

    void showWordCloud(String tagString);
}
