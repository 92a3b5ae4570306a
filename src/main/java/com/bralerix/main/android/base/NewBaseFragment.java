/*
 * Support-library fragment base. It gives each fragment an RxEventManager that is created in
 * onCreate and emptied in onDestroy. On resume and pause it reports page start and end to
 * analytics under the runtime class's simple name.
 */
package com.bralerix.main.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.util.analytics.UmengAnalytics;

/**
 * 新建的v4 Fragment Base, 把那些重复的公共处理逻辑放在这里
 */

public abstract class NewBaseFragment extends Fragment {

    protected RxEventManager subscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new RxEventManager();
    }

    /**
     * A subclass named HomeFragment reports "HomeFragment".
     */
    private String getPageName(){
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.startPageView(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.endPageView(getPageName());
    }

    @Override
    public void onDestroy() {
        // Subscriptions are cleared before the parent's teardown runs.
        subscriptions.unsubscribeAll();
        super.onDestroy();
    }


}
