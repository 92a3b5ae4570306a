// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout), which no registry serves:
// SwipeBackActivityHelper; c() and the listener a_2 keep the shrunk names the project uses.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/** Wraps an activity's content in a SwipeBackLayout. */
public class SwipeBackActivityHelper {

    /** Hears the swipe: l() when it is about to finish the activity, a(percent) while it moves. */
    public interface a_2 {
        void l();

        void a(float scrollPercent);
    }

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;
    private a_2 mListener;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void setSwipeListener(a_2 listener) {
        mListener = listener;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setSwipeListener(listener);
        }
    }

    /** Before the content is set. */
    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
        mSwipeBackLayout.setSwipeListener(mListener);
    }

    /** Once the content exists. */
    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /** onResume: a swipe that did not finish the activity leaves no trace. */
    public void c() {
        mSwipeBackLayout.reset();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
