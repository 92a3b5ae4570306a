/*
 * Base for vote-creation screens. It extends SwipeBackActivity directly and handles its own open
 * and close animations, activity-stack updates and page analytics. onCreate sets the open
 * transition before the parent's onCreate, then the subclass layout, view binding and left-edge
 * swipe. It then creates and attaches the presenter, runs initViews and only then marks the screen
 * initialized.
 */
package com.bralerix.main.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.core.MvpPresenter;
import com.bralerix.main.android.util.ReflectUtils;
import com.bralerix.main.android.util.analytics.UmengAnalytics;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 创建投票页面的基类
 *
 */
public abstract class BaseVoteCreateActivity<P extends MvpPresenter> extends SwipeBackActivity {

    protected boolean initialized;
    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overrideOpenAnimation();
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        ButterKnife.bind(this);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT); //左边缘

        presenter = (P) ReflectUtils.newTypeArgumentInstance(this, 0);
        presenter.attachView(this);
        initViews();

        // initialized becomes true only after initViews returns. If any step above throws, it
        // stays false.
        initialized = true;
    }

    protected void onPreInit() {

    }

    protected void onPostInit() {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.resumeActivityPage(this, getPageName());
        ActivityStack.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        UmengAnalytics.pauseActivityPage(getApplicationContext(), getPageName());
        // On pause the current activity is cleared, while on resume it is set back to this screen.
        // Analytics records the pause before the parent's onPause runs.
        ActivityStack.getInstance().setCurrentActivity(null);
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().popActivity(this);
        super.onDestroy();
        // refresh runs after the parent's teardown, once this screen has already been popped from
        // the activity stack.
        presenter.refresh();
    }

    protected void overrideOpenAnimation() {
        overridePendingTransition(R.anim.index_exit, R.anim.start_vote_create);
    }

    @Override
    public void finish() {
        // The close transition is registered before finishing, using the same animations as
        // BaseSwipeBackActivity.
        super.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        super.finish();

    }

    /**
     * Analytics uses the runtime subclass's simple name; a subclass VoteTextActivity reports
     * "VoteTextActivity".
     */
    private String getPageName(){
        return getClass().getSimpleName();
    }

}
