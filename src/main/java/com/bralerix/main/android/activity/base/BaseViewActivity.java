/*
 * Adds shared behaviour on top of BaseActivity: swipe-back, analytics, activity-stack tracking, a
 * title bar, a loading/error overlay and short icon dialogs. onCreate builds the subscription
 * manager, the swipe helper, the stack entry and the presenter before BaseActivity.onCreate runs
 * the subclass init hooks, so those hooks can use all of them. The overlay state methods only act
 * once attachNetErrorView has set loadingView and getContentView is overridden; with either
 * missing they skip that part. onDestroy removes the activity from the stack and unsubscribes
 * everything it registered.
 */
package com.bralerix.main.android.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.magicwindow.Session;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.LoginIndexActivity;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.customview.IconToastDialog;
import com.bralerix.main.android.customview.LoadingView;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.ToastPresenter;
import com.bralerix.main.android.util.analytics.UmengAnalytics;
import com.bralerix.main.android.util.view.ViewUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import rx.functions.Action1;

public abstract class BaseViewActivity extends BaseActivity implements LoadableView, LoadingView.OnReloadListener, SwipeBackActivityBase, SwipeBackActivityHelper.a_2 {

    /**
     * Shared with the presenter and with the dialog timers below; everything added here is
     * cancelled in onDestroy.
     */
    protected RxEventManager subscriptions;
    private SwipeBackActivityHelper swipeHelper;
    protected TitleBarHelper errorPageController;
    // errorPageController under the names some subclasses use.
    protected TitleBarHelper titleBar, titleHelper, titleHolder;
    protected ToastPresenter presenter;
    /** presenter, for subclasses whose own presenter field hides it. */
    protected ToastPresenter baseModel;
    protected LoadingView loadingView;

    /**
     * When false, onResume and onPause only report the session and do not report a named page.
     */
    private boolean trackPage = true;

    protected void setTrackPage(boolean isTrackPage) {
        trackPage = isTrackPage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 设置无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created before super.onCreate because BaseActivity.onCreate calls initView, initListener
        // and initData, which may already use subscriptions or presenter.
        subscriptions = new RxEventManager();
        swipeHelper = new SwipeBackActivityHelper(this);
        // Forwards the helper's two callbacks to this activity's own l() and a(float), so
        // subclasses override those methods instead of setting a listener of their own.
        swipeHelper.setSwipeListener(new SwipeBackActivityHelper.a_2() {
            @Override
            public void l() {
                BaseViewActivity.this.l();
            }

            @Override
            public void a(float offset) {
                BaseViewActivity.this.a(offset);
            }
        });
        swipeHelper.onActivityCreate();
        ActivityStack.getInstance().pushActivity(this);
        // onResume marks the activity as current again, so returning to it from another screen
        // restores it.
        ActivityStack.getInstance().setCurrentActivity(this);
        overrideOpenAnimation();
        presenter = new ToastPresenter(this, subscriptions);
        baseModel = presenter;
        // Called last, so every field above is set before the subclass init hooks run.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackPage) {
            // The page name is the subclass's simple name, so onPause must report the same name to
            // close the same page.
            UmengAnalytics.resumeActivityPage(this, getPageName());
        } else {
            UmengAnalytics.resumeSession(this);
        }
        Session.onResume(this);
        swipeHelper.c();
        ActivityStack.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackPage) {
            UmengAnalytics.pauseActivityPage(this, getPageName());
        } else {
            UmengAnalytics.pauseSession(this);
        }
        Session.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removed from the stack before the framework destroy runs.
        ActivityStack.getInstance().popActivity(this);
        // Also cancels dialog-dismiss timers that are still pending, so none fires after the
        // activity is gone.
        subscriptions.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    public void hideLoading() {
        // 隐藏Loading视图 (LoadableView); an expired login is sent to the login page by
        // ResponseSubscriber and BasePresenter.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showErrorPage(int rootId, int title) {
        // Looks the view up in the current content view, so this must run after setContentView, as
        // it does from initView.
        View rootView = findView(rootId);
        errorPageController = new TitleBarHelper(rootView, new ActionCallback() {
            @Override
            public void onAction() {
                // Skips a second finish when the back button is tapped again while the activity is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        // The title is a string resource id; 0 keeps whatever title the layout already shows.
        if (title > 0) {
            errorPageController.setTitle(getString(title));
        }
        errorPageController.bindLeftClick();
        // All four fields point to the same helper, so a subclass can use any of those names.
        titleBar = titleHelper = titleHolder = errorPageController;
    }

    /** Same as showErrorPage, under the name some subclasses call. */
    protected void initTitleBar(int rootId, int title) {
        showErrorPage(rootId, title);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    protected void enableSwipeBack(boolean enable) {
        setSwipeBackEnable(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the scroll-to-finish starts.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void l() {

    }

    @Override
    public void a(float offset) {
    }

    protected void setSwipeEdgeSize(float size) {
        swipeHelper.getSwipeBackLayout().setEdgeSize(size);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    private String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void showRetry() {
        // Shows the overlay with its progress bar and hides the content; each part is skipped when
        // its view is null.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showProcceesBar(true);
        }
        if (getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
    }

    public void hideRetry() {
        // Shows the overlay with the net hint and hides the content.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showNetHint(true);
        }
        if (getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showNetError(true);
        }
        if (getContentView() != null) {
            getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void hideContent() {
        // Clears both the error flag and the progress flag, so the next state shown does not
        // inherit the previous one.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.showNetError(false);
            loadingView.showProcceesBar(false);
        }
        if (getContentView() != null) {
            getContentView().setVisibility(View.VISIBLE);
        }
    }

    // hideContent's body shows the content and showLoading's shows the net error overlay; these are
    // the names LoadableView and some subclasses use for those two states.
    @Override
    public void showContent() {
        hideContent();
    }

    protected void showContentView() {
        hideContent();
    }

    protected void showErrorView() {
        showLoading();
    }

    /**
     * attachNetErrorView registers this activity as the overlay's reload listener, so subclasses
     * override this method to retry.
     */
    @Override
    public void onReload() {

    }

    @Override
    public void setReloadListener(View.OnClickListener itemClickListener) {
        if (loadingView != null) {
            loadingView.registerReloadingListener(itemClickListener);
        }
    }

    protected boolean attachNetErrorView() {
        View contentView = ViewUtils.getContentView(this);
        boolean result = false;
        if (contentView instanceof ViewGroup) {
            // The parent is passed so the layout params from the XML apply, but attaching is left
            // to addView, which puts the overlay last and so draws it above the content.
            loadingView = (LoadingView) LayoutInflater.from(this).inflate(R.layout.net_error_layout, (ViewGroup) contentView, false);
            loadingView.setVisibility(View.GONE);
            ((ViewGroup) contentView).addView(loadingView);
            loadingView.setReloadListener(this);
            result = true;
        }
        // false when the content view is not a ViewGroup; loadingView then keeps its earlier
        // value, null if it was never set.
        return result;
    }

    protected void setProgressHintColor(int color) {
        if (loadingView != null) {
            loadingView.setProHintColor(color);
        }
    }

    /**
     * 返回此界面内容view
     */
    protected View getContentView() {
        // null by default, which makes every state method leave the content alone.
        return null;
    }

    @Override
    public void showEmptyState(int msg) {
        // The dialog closes when RxUtil.timer(1000) emits. The subscription is kept in
        // subscriptions, so destroying the activity cancels it, and the isShowing check skips a
        // dialog that was already dismissed.
        final IconToastDialog dialog = new IconToastDialog(this, R.drawable.choose_circle, msg, false);
        dialog.show();
        subscriptions.addSubscription(RxUtil.timer(1000).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                dismissDialog((Long) o);
            }

            public void dismissDialog(Long time) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));
    }

    @Override
    public void showErrorState(int msg) {
        // Same flow as showEmptyState, with a different icon.
        final IconToastDialog dialog = new IconToastDialog(this, R.drawable.send_defeat, msg, false);
        dialog.show();
        subscriptions.addSubscription(RxUtil.timer(1000).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                dismissDialog((Long) o);
            }

            public void dismissDialog(Long time) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }));
    }

    protected void overrideOpenAnimation() {
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    public void clearList() {
        // Clearing the list here means closing the whole activity.
        finish();
    }

    public ToastPresenter getPresenter() {
        return presenter;
    }
}
