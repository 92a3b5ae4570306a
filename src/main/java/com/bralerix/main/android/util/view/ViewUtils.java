/*
 * Static view helpers: detaching views, replacing a ViewPager's scroller by reflection, measuring
 * views outside a layout pass, changing visibility only when it differs, building spacer views,
 * locating views in the window, and showing overlays and dialogs. showPicDetail reuses or adds a
 * PicDetailView in the activity's content root and starts it from a capture of the source view.
 * The star-change helpers take the current activity from ActivityStack and show a StarChangeDialog
 * either right away or after a delay.
 */
package com.bralerix.main.android.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.customview.FixedSpeedScroller;
import com.bralerix.main.android.customview.PicDetailView;
import com.bralerix.main.android.customview.StarChangeAnimView;
import com.bralerix.main.android.customview.dialog.BlurDialog;
import com.bralerix.main.android.customview.dialog.StarChangeDialog;
import com.bralerix.main.android.customview.special.SaveImgLayout;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.RxUtil;

import java.lang.reflect.Field;

import rx.functions.Action1;

public class ViewUtils
{

    /**
     * A null view, or a view without a parent, is left alone. The parent is assumed to be a
     * ViewGroup.
     */
    public static void removeFromParent(final View view)
    {
        if (view == null)
        {
            return;
        }
        final ViewParent parent = view.getParent();
        if (parent == null)
        {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup)parent;

        viewGroup.removeView(view);
    }

    /**
     * 控制viewpager的滚动时间
     * @param viewPager 要控制的
     * @param duration 指定的时间（毫秒）
     */
    public static void setScrollerDuration(ViewPager viewPager, final int duration){
        // Replaces ViewPager's private mScroller field with a FixedSpeedScroller through
        // reflection. If the field is missing or inaccessible, the exception is swallowed and the
        // pager keeps its default scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateDecelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setmDuration(duration);
        } catch (Exception e) {
        }
    }

    public static void measureFixed(View view, int width, int fixedHeight) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, fixedHeight);

        // With a parent spec of 0, which is UNSPECIFIED mode, a positive width becomes an EXACTLY
        // spec, while MATCH_PARENT or WRAP_CONTENT becomes UNSPECIFIED.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        int childHeightSpec;
        // A positive height is measured exactly. A height of 0 or a negative layout constant
        // leaves the height unspecified, so width 300 and height 0 give exactly 300 px wide with a
        // free height.
        if (height > 0)
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    public static void measureWithLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without layout params, the view is measured as match-parent width and wrap-content
        // height, and both of these end up UNSPECIFIED here.
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        int childHeightSpec;
        if (height > 0)
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    public static void checkDialogShowing(final Dialog dialog)
    {
        if (dialog != null && !dialog.isShowing())
        {

        }
    }

    public static void setVisibleOrGone(View view, boolean show) {
        if (view != null) {
            // Calls setVisibility only when the state actually differs.
            if (show && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            } else if (!show && view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void setVisibleOrInvisible(View view, int visibility) {
        if (view != null) {
            // Only VISIBLE and INVISIBLE are handled; passing GONE or any other value changes
            // nothing.
            if (view.getVisibility() != View.VISIBLE && visibility == View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            } else if (visibility == View.INVISIBLE && view.getVisibility() != View.INVISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 创建一个垂直分隔线
     *
     * @param activity
     * @param dimId give dim id
     * @return
     */
    public static View createVerticalSpacer(final Activity activity, final int dimId)
    {
        final View spacer = new View(activity);
        final Resources res = activity.getResources();
        // The spacer spans the parent's width and takes its height in pixels from the given
        // dimension resource.
        final int gapHeight = res.getDimensionPixelSize(dimId);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, gapHeight));
        return spacer;
    }

    /**
     * 创建一个水平分隔线
     *
     * @param context
     * @return
     */
    public static View createHorizontalSpacer(final Context context, final int widthId)
    {
        final View spacer = new View(context);
        final Resources res = context.getResources();
        final int gapWidth = res.getDimensionPixelSize(widthId);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(
                gapWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return spacer;
    }

    public static View getContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout content = (FrameLayout) ((ViewGroup) activity.getWindow()
                .getDecorView()).findViewById(android.R.id.content);
        // The first child of android.R.id.content is the root of the layout the activity set as
        // its content.
        return content.getChildAt(0);
    }

    public static void showSaveImgDialog(Activity topActivity, String url) {
        // A null or empty URL shows nothing.
        if (!TextUtils.isEmpty(url)) {
            BlurDialog blurDialog = new BlurDialog(topActivity);
            SaveImgLayout view = (SaveImgLayout) LayoutInflater.from(topActivity).inflate(R.layout.layout_save_img,null);
            view.loadImg(topActivity,url);
            blurDialog.init(topActivity,view);
            blurDialog.show();
        }
    }

    public static int[] getLocationInWindowWithoutStatusBar(View v) {
        if (v == null) {
            return null;
        }

        int[] l = new int[2];
        v.getLocationInWindow(l);

        int height = ScreenUtils.getStatusBarHeight(v.getContext());

        // Shifts y up by the status bar height, so the position is measured from the area below
        // the status bar.
        l[1] -= height;

        return l;
    }

    public static int[] getLocationInWindow(View v) {
        if (v == null) {
            return null;
        }

        int[] l = new int[2];
        v.getLocationInWindow(l);

        return l;
    }

    public static PicDetailView showPicDetail(Activity topActivity, View sourceView, String url) {
        // Returns null when either argument is null or when the content root is not a ViewGroup.
        if (topActivity == null || sourceView == null) {
            return null;
        }
        int[] location = getLocationInWindowWithoutStatusBar(sourceView);
        if (location == null) {
            return null;
        }

        View contentView = getContentView(topActivity);
        if (contentView instanceof ViewGroup) {
            ViewGroup contentVg = (ViewGroup) contentView;
            PicDetailView detailView = null;
            int childCount = contentVg.getChildCount();
            // An existing PicDetailView among the root's direct children is reused, so repeated
            // calls do not stack overlays. Otherwise a new one that fills the root is added.
            for (int i = 0; i < childCount; i++) {
                if ( contentVg.getChildAt(i) instanceof PicDetailView ) {
                    detailView = (PicDetailView) contentVg.getChildAt(i);
                    break;
                }
            }
            if (detailView == null) {
                detailView = new PicDetailView(topActivity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                contentVg.addView(detailView, layoutParams);
            }

            detailView.setVisibility(View.VISIBLE);
            // The detail view receives a bitmap of the source view, its position below the status
            // bar and its size, and then loads the URL.
            detailView.initShow(BitmapCapture.capture(sourceView), location[0], location[1], sourceView.getWidth(), sourceView.getHeight());
            detailView.loadImg(url);

            return detailView;
        }
        return null;
    }

    public static void showStarChangeAnim(String content, int change, boolean needAnim, int delay) {
        Activity activity = getTopActivity();
        if (activity != null) {
            playStarChangeAnim(getTopActivity(), content, change, needAnim, delay);
        }
    }

    public static void showStarChangeAnimByResId(int id, int change, boolean needAnim, int delay) {
        Activity activity = getTopActivity();
        if (activity != null) {
            playStarChangeAnim(getTopActivity(), getTopActivity().getString(id), change, needAnim, delay);
        }
    }

    /**
     * A finishing activity is treated as absent, so no dialog is attached to a window that is
     * going away.
     */
    private static Activity getTopActivity() {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static void playStarChangeAnim(final Activity activity, final String content, final int change, final boolean needAnim, int delay) {
        final StarChangeAnimView animView = new StarChangeAnimView(activity);

        // With a positive delay, the dialog is built when the timer fires, after rechecking that
        // the activity exists and is not finishing. The animation view is created up front in both
        // branches.
        if (delay > 0) {
            RxUtil.timer(delay).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (activity !=null && !activity.isFinishing()) {
                        StarChangeDialog dialog = new StarChangeDialog(activity, R.style.dialog_tipanim, animView);
                        // needAnim chooses between the animated entry with the content text and a
                        // static display of the change alone.
                        if (needAnim) {
                            animView.startAnim(content, change, 0);
                        } else {
                            animView.showStatic(change, 0);
                        }
                        dialog.show();
                    }
                }
            });
        } else {
            StarChangeDialog dialog = new StarChangeDialog(activity, R.style.dialog_tipanim, animView);
            if (needAnim) {
                animView.startAnim(content, change, 0);
            } else {
                animView.showStatic(change, 0);
            }
            dialog.show();
        }
    }

    /**
     * 根据视图获取所在Activity
     *
     * @param view 视图
     * @return Activity
     */
    public static Activity getActivity(View view) {
        Activity activity = null;
        Context context = view.getContext();
        // Unwraps base contexts until an Activity is found, and returns null if the chain ends
        // without one. The view must not be null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activity;
    }
}
