/*
 * Base screen that wires a presenter to its view. onCreate sets the layout, binds views with
 * ButterKnife and turns on left-edge swipe-back. It then gets the presenter through ReflectUtils,
 * attaches this screen to it and runs the view hooks. Each layout and view hook calls the next one
 * by name, so a subclass may override whichever name it uses. onDestroy calls the presenter's
 * refresh after the parent has popped this screen from the activity stack.
 */
package com.bralerix.main.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.bralerix.main.android.core.MvpPresenter;
import com.bralerix.main.android.util.ReflectUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

@Deprecated
public abstract class BaseActivity<P extends MvpPresenter> extends BaseSwipeBackActivity {

    protected P presenter;
    /** presenter, under the name the module screens use. */
    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout id comes from getPageName, then getContentViewId, then getLayoutId, which
        // gives 0 unless a subclass overrides one of them. It must be set before the
        // ButterKnife.bind below, which looks up views in it.
        setContentView(getPageName());
        ButterKnife.bind(this);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT); //左边缘

        // The presenter is created and attached before initViews, so subclass view setup can
        // already use it. The result of type argument index 0 is cast to P unchecked.
        presenter = (P) ReflectUtils.newTypeArgumentInstance(this, 0);
        presenter.attachView(this);
        mPresenter = presenter;

        initViews();
    }

    protected void onPreInit() {

    }

    protected void onPostInit() {

    }

    protected int getPageName() { return getContentViewId(); }

    protected void initViews() { initView(); }

    // The layout and view hooks under the names other subclasses override.
    protected int getContentViewId() { return getLayoutId(); }

    protected int getLayoutId() { return 0; }

    protected void initView() { }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.refresh();
    }

}
