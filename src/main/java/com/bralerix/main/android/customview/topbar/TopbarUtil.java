package com.bralerix.main.android.customview.topbar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.smtt.sdk.WebView;

/**
 * Fades a transparent top bar in as its page scrolls: the bar's background goes from clear at the
 * top of the page to opaque once the page has scrolled by the bar's height (or by 150dp while the
 * bar has no height yet).
 */
public class TopbarUtil {

    /**
     * Scroll callback of the scroll views that report their own scroll position.
     */
    public interface OnScrollChangedListener {
        void onScrollChange(View view, int l, int t, int oldl, int oldt);
    }

    private static final int DEFAULT_RANGE_DP = 150;

    private TopbarUtil() {
    }

    /**
     * @param scrollView the scrolling view: an X5 WebView or any view that scrolls itself
     * @param topBar     the bar whose background fades
     */
    public static void openScrollAnim(Activity activity, final View scrollView, final View topBar) {
        final Drawable background = topBar.getBackground() == null ? null : topBar.getBackground().mutate();
        if (background == null) {
            return;
        }
        final float defaultRange = DEFAULT_RANGE_DP * activity.getResources().getDisplayMetrics().density;
        final ViewTreeObserver.OnScrollChangedListener listener = () -> {
            int scrollY = scrollView instanceof WebView
                    ? ((WebView) scrollView).getWebScrollY() : scrollView.getScrollY();
            float range = topBar.getHeight() > 0 ? topBar.getHeight() : defaultRange;
            float fraction = Math.max(0f, Math.min(1f, scrollY / range));
            background.setAlpha((int) (255 * fraction));
        };
        background.setAlpha(0);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(listener);
    }
}
