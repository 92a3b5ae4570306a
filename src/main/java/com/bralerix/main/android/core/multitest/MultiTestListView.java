/*
 * Screen contract for a ballot's choice list: BallotSubmitPresenter shows loaded choices and asks
 * for a refresh after a successful submit.
 */
package com.bralerix.main.android.core.multitest;

import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.databean.MultiTestBean;

import java.util.List;

public interface MultiTestListView extends LoadableView {

    void showList(List<MultiTestBean> list);

    void onLoadStart();

    void onLoadEnd();

    void refreshList();
}
