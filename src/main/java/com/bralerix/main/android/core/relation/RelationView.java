package com.bralerix.main.android.core.relation;

import com.bralerix.main.android.core.callback.LifecycleCallback;
import com.bralerix.main.android.databean.URInfoBean;

import java.util.List;

/**
 * Receives loaded follow or fans pages and per-row follow-state changes.
 */
public interface RelationView extends LifecycleCallback {
    void onListLoaded(List<URInfoBean> data);
    void onRelationChanged(int position, boolean followed);
}
