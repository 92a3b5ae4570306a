/*
 * Ranking list screen that also shows the current user's own StarRankUserBean entry.
 */
package com.bralerix.main.android.core.star;

import com.bralerix.main.android.core.common.ListContracts;
import com.bralerix.main.android.databean.StarRankUserBean;

/**
 * 星球-排行
 */
public interface StarRankView extends ListContracts.ListDataView<StarRankUserBean> {
    void showSelfRank(StarRankUserBean selfRanking);
}
