package com.bralerix.main.android.base;

import android.os.Bundle;

import cn.magicwindow.Session;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.util.analytics.UmengAnalytics;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * description: 左滑back基类activity。
 */

public abstract class BaseSwipeBackActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. Subclasses can override overrideOpenAnimation to change
        // the opening transition.
        overrideOpenAnimation();
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this); //添加到活动堆栈
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name, so each subclass is reported as its own page.
        if (isNeedMonClickAgent())
            UmengAnalytics.resumeActivityPage(this, getPageName());
        else
            UmengAnalytics.resumeSession(this);
        Session.onResume(this);
        ActivityStack.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Session.onPause(this);
        if (isNeedMonClickAgent())
            UmengAnalytics.pauseActivityPage(getApplicationContext(), getPageName());
        else
            UmengAnalytics.pauseSession(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // The activity is popped before super.onDestroy, matching the push in onCreate.
        ActivityStack.getInstance().popActivity(this);
        super.onDestroy();
    }


    /** Fades this page's swipe-back layer, e.g. 0 hides it and 1 shows it fully. */
    protected void setSwipeBackAlpha(float alpha) {
        getSwipeBackLayout().setAlpha(alpha);
    }

    protected void overrideOpenAnimation() {
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // The close transition is set right after super.finish, so it takes the place of the
        // default exit animation.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    /**
     * Whether this page is reported to the analytics as a page of its own; a page that needs no
     * page statistics (e.g. the tab host) returns false and only keeps the session going.
     */
    protected boolean isNeedMonClickAgent() {
        return true;
    }

    private String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Back press always goes through finish, so the close animation also plays on back.
        finish();
    }

    /**
     * Called when the screen is shown again; subclasses override it.
     */
    public void onShow() {
    }

    /**
     * Told how far the screen has been swiped away; subclasses override it.
     */
    public void postFloatEvent(float percent) {
    }
}
