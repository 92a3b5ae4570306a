/*
 * Display contract the rank presenters drive: list delivery plus empty, error, loading and
 * list-mode states.
 */
package com.bralerix.main.android.core.rank;

import java.util.List;

public interface RankView<T>{

    public void showRanks(List<T> data);

    public void showEmpty();

    public void showError();

    public void resetRanks();

    public void appendRanks();

    public void refreshRanks();

    public void showLoading();
}
