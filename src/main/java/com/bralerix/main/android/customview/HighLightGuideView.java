/*
 * Full-screen overlay that dims the activity, cuts transparent holes around chosen target views,
 * and draws tip images beside them. A static factory picks a guide type, registers the target
 * views and decodes the tip drawables in a fixed order; each draw routine reads both lists by that
 * index order. The mask lives in an offscreen, screen-sized bitmap filled with the mask colour.
 * Draw routines punch holes into it with a zero-alpha DST_IN paint, while the tips go straight
 * onto the view canvas. show() appends the overlay to the content frame, and a touch release or
 * dismiss() removes it and notifies the listener.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.utils.Utils;
import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HighLightGuideView extends View {

    public static final int VIEWSTYLE_RECT = 0;
    public static final int VIEWSTYLE_CIRCLE = 1;
    public static final int VIEWSTYLE_OVAL = 2;

    public static final int MASKBLURSTYLE_SOLID = 0;
    public static final int MASKBLURSTYLE_NORMAL = 1;

    /**
     * Guide type codes. onDraw switches on them, and each code fixes how many target views and tip
     * bitmaps its draw routine reads.
     */
    private static final int GUIDE_PLAYSTARMAIN = 0x01;
    private static final int GUIDE_HOMEPAGE = 0x02;
    private static final int GUIDE_MYPAGE = 0x03;
    private static final int GUIDE_MYPAGE_LOTTERY = 0x04;
    private static final int GUIDE_CATCHSTAR = 0x05;

    private Activity activity;
    private int guideType;

    private int radius;
    private Paint mPaint;
    private Bitmap fgBitmap;
    private Canvas mCanvas;
    private View rootView;
    private boolean touchOutsideCancel = true;
    private int screenW, screenH;
    private int highLightStyle = VIEWSTYLE_RECT;
    public int maskblurstyle = MASKBLURSTYLE_SOLID;
    /**
     * Default mask colour: black at alpha 0x99, which is 153 of 255.
     */
    private int maskColor = 0x99000000;
    private int borderWitdh = 10;
    private int highLisghtPadding = 0;
    private ArrayList<Bitmap> tipBitmaps;
    private ArrayList<View> targetViews;
    private OnDismissListener onDismissListener;
    private static final String FRAGMENT_CON = "NoSaveStateFrameLayout";
    private static final int margin = 40;
    /**
     * Set by the first onDraw, so the extra redraw it requests happens only once.
     */
    private boolean holesShown;

    /**
     * Instances come only from the build factories. The screen size must be read before init()
     * because the mask bitmap is sized from it.
     */
    private HighLightGuideView(Activity activity, int _guideType) {
        super(activity);
        this.activity = activity;
        this.guideType = _guideType;
        cal(activity);
        init();
    }

    private static HighLightGuideView builder(Activity activity, int guideType) {
        return new HighLightGuideView(activity, guideType);
    }

    /**
     * Two targets and one tip; drawPlayStarMain places the tip only beside the second target.
     */
    public static HighLightGuideView buildPlayStarMain(Activity activity, View view1, View view2) {
        return builder(activity, GUIDE_PLAYSTARMAIN).addHighLightGuidView(view1, view2).addTipBitMaps(R.drawable.img_star);
    }

    public static HighLightGuideView buildHomePage(Activity activity, View view) {
        return builder(activity, GUIDE_HOMEPAGE).addHighLightGuidView(view).addTipBitMaps(R.drawable.img_home);
    }

    public static HighLightGuideView buildMyPage(Activity activity, View view) {
        return builder(activity, GUIDE_MYPAGE).addHighLightGuidView(view).addTipBitMaps(R.drawable.guideimg_user_01);
    }

    /**
     * Targets and tips pair by index: tip 0 goes with view and tip 1 with view2.
     */
    public static HighLightGuideView buildMyPageLottery(Activity activity, View view, View view2) {
        return builder(activity, GUIDE_MYPAGE_LOTTERY).addHighLightGuidView(view, view2).addTipBitMaps(R.drawable.guildimg_lottery_01, R.drawable.guildimg_lottery_02);
    }

    /**
     * One target but two tips: drawStarCatch draws tip 1 above the target and tip 0 at a fixed
     * screen position.
     */
    public static HighLightGuideView buildCatchStar(Activity activity, View view1) {
        return builder(activity, GUIDE_CATCHSTAR).addHighLightGuidView(view1).addTipBitMaps(R.drawable.img_starlight_01, R.drawable.img_starlight_02);
    }

    /**
     * The size is taken once at construction; the mask bitmap is created only from these values.
     */
    private void cal(Context context) {
        Point point = Utils.getScreenSize(context);
        screenW = point.x;
        screenH = point.y;
    }

    private void init() {
        tipBitmaps = new ArrayList<>();
        targetViews = new ArrayList<>();
        // The activity's content frame. show() adds the overlay to it and both dismissal paths
        // remove it.
        rootView = (((Activity) getContext()).findViewById(android.R.id.content));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Alpha 0 combined with DST_IN multiplies the destination alpha by zero. Any shape drawn
        // with this paint on mCanvas therefore becomes a fully transparent hole in the mask.
        mPaint.setARGB(0, 255, 0, 0);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // ARGB_4444 stores two bytes per pixel. For example, a 1080x1920 mask takes about 4 MB.
        fgBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(fgBitmap);
        mCanvas.drawColor(maskColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is drawn before the tips so the tips are not dimmed. Holes are cut into
        // fgBitmap after this call, so each frame shows the holes cut during earlier frames; the
        // first frame therefore asks for one more draw.
        canvas.drawBitmap(fgBitmap, 0, 0, null);
        switch (guideType) {
            case GUIDE_PLAYSTARMAIN:
                drawPlayStarMain(canvas);
                break;
            case GUIDE_HOMEPAGE:
                drawHomePage(canvas);
                break;
            case GUIDE_MYPAGE:
                drawMyPage(canvas);
                break;
            case GUIDE_MYPAGE_LOTTERY:
                drawMyPageLottery(canvas);
                break;
            case GUIDE_CATCHSTAR:
                drawStarCatch(canvas);
                break;
        }
        if (!holesShown) {
            holesShown = true;
            invalidate();
        }
    }

    /**
     * For each target, a rounded rect with a corner radius of half the height gives rounded ends.
     * A plain rect over the rightmost height-wide part then squares off the right end. For
     * example, with width 300, height 80 and left 20, rectF2 starts at 20+300-80 = 240.
     */
    private void drawPlayStarMain(Canvas canvas) {
        for (int i = 0; i < targetViews.size(); i++) {
            int width = targetViews.get(i).getWidth();
            int height = targetViews.get(i).getHeight();
            int top = 0;
            int left = 0;
            int right = 0;
            int bottom = 0;

            // If the location lookup throws, the coordinates stay 0 and the hole is cut at the
            // top-left corner.
            try {
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                // Coordinates are relative to the content frame's first child. The hole lands on
                // the target only when that child's origin matches this overlay's origin.
                Rect rectView = getLocationInView(viewGroup.getChildAt(0), targetViews.get(i));
                left = rectView.left;
                top = rectView.top;
                right = rectView.right;
                bottom = rectView.bottom;
            } catch (Exception e) {
                e.printStackTrace();
            }

            RectF rectF1 = new RectF(left - highLisghtPadding, top - highLisghtPadding, right + highLisghtPadding, bottom + highLisghtPadding);
            mCanvas.drawRoundRect(rectF1, height / 2, height / 2, mPaint);

            RectF rectF2 = new RectF(left - highLisghtPadding + width - height, top - highLisghtPadding, right + highLisghtPadding, bottom + highLisghtPadding);
            mCanvas.drawRect(rectF2, mPaint);

            if(i == 1) {
                // The tip sits just left of the second target, with its top edge at the target's
                // bottom (top + height).
                canvas.drawBitmap(tipBitmaps.get(0), left - tipBitmaps.get(0).getWidth(), top + height, null);
            }
        }
    }

    private void drawHomePage(Canvas canvas) {
        for (int i = 0; i < targetViews.size(); i++) {
            // A null target is skipped without cutting a hole.
            if (targetViews.get(i) == null) {
                continue;
            }
            int width = targetViews.get(i).getWidth();
            int height = targetViews.get(i).getHeight();
            int top = 0;
            int left = 0;
            int right = 0;
            int bottom = 0;

            try {
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                Rect rectView = getLocationInView(viewGroup.getChildAt(0), targetViews.get(i));
                left = rectView.left;
                top = rectView.top;
                right = rectView.right;
                bottom = rectView.bottom;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (i == 0) {
                // A circle with a radius of half the larger side covers the whole target. For
                // example, a 120x80 target gives radius 60, centred at (left+60, top+40).
                radius = width > height ? width / 2 : height / 2;
                mCanvas.drawCircle(left + width / 2, top + height / 2, radius, mPaint);

                // The tip's top sits two fifths of the height above the target's bottom. For
                // example, top 500 and height 100 give 560.
                int bitmapY = top + height - (height * 2 / 5);

                int bitmapX = left - tipBitmaps.get(0).getWidth();

                canvas.drawBitmap(tipBitmaps.get(0), bitmapX, bitmapY, null);
            }
        }
    }

    private void drawMyPage(Canvas canvas) {
        int width = targetViews.get(0).getWidth();
        int height = 0 + targetViews.get(0).getHeight();
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            Rect rectView = getLocationInView(viewGroup.getChildAt(0), targetViews.get(0));
            left = rectView.left;
            top = rectView.top;
            right = rectView.right;
            // The bottom edge is rebuilt from getHeight() rather than from the measured height
            // used by getLocationInView.
            bottom = rectView.top + height;
        } catch (Exception e) {
            e.printStackTrace();
        }

        RectF rectF1 = new RectF(left - highLisghtPadding, top - highLisghtPadding, right + highLisghtPadding, bottom + highLisghtPadding);
        // Zero corner radii make this a plain rectangle.
        mCanvas.drawRoundRect(rectF1,0,0,mPaint);

        // The tip ends exactly at the target's top edge. It starts one fifth of the target's width
        // from the screen's left, not from the target's left.
        int bitmapY = top - tipBitmaps.get(0).getHeight() ;
        canvas.drawBitmap(tipBitmaps.get(0), width / 5, bitmapY, null);
    }

    private void drawMyPageLottery(Canvas canvas) {
        for (int i = 0; i < targetViews.size(); i++) {
            int width = targetViews.get(i).getWidth();
            int height = targetViews.get(i).getHeight();
            int top = 0;
            int left = 0;
            int right = 0;
            int bottom = 0;

            try {
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                Rect rectView = getLocationInView(viewGroup.getChildAt(0), targetViews.get(i));
                left = rectView.left;
                top = rectView.top;
                right = rectView.right;
                bottom = rectView.bottom;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Recomputed as 1% of ScreenUtils.screenWidth on every pass, replacing any value from
            // setHighLisghtPadding. For example, a width of 1080 gives 10.
            highLisghtPadding = (int) (ScreenUtils.screenWidth * 0.01f);
            if(i == 0) {
                RectF rectF1 = new RectF(left - highLisghtPadding, top - highLisghtPadding, right + highLisghtPadding, bottom + highLisghtPadding);
                // Half the target's unpadded height rounds the short sides into near-semicircles.
                float cornerForCircleEdge = (bottom - top) * 1.0f / 2;
                mCanvas.drawRoundRect(rectF1, cornerForCircleEdge, cornerForCircleEdge, mPaint);
            }

            if(i == 1) {
                // The second target gets an unpadded hole with square corners.
                RectF rectF1 = new RectF(left, top, right , bottom);
                mCanvas.drawRect(rectF1, mPaint);
            }


            if(i == 0) {
                int bitmapX = left - tipBitmaps.get(0).getWidth();
                // The tip starts flush-left of the target, then shifts right by 5% of the screen
                // width. For example, a width of 1080 gives 54 px.
                float offset = 0.05f * ScreenUtils.screenWidth;
                canvas.drawBitmap(tipBitmaps.get(0), bitmapX + offset, bottom, null);
            }

            if(i == 1) {
                // The second tip starts 20% of the screen width from the left, with its top at the
                // second target's bottom.
                float offset = 0.20f * ScreenUtils.screenWidth;
                canvas.drawBitmap(tipBitmaps.get(1), offset, bottom, null);
            }

        }
    }

    private void drawStarCatch(Canvas canvas) {
        // Only the first target is read; when it is null, nothing is cut or drawn and the plain
        // mask shows.
        View targetView = targetViews.get(0);
        if (targetView == null) {
            return;
        }
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;

        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            Rect rectView = getLocationInView(viewGroup.getChildAt(0), targetView);
            left = rectView.left;
            top = rectView.top;
            right = rectView.right;
            bottom = rectView.bottom;
        } catch (Exception e) {
            e.printStackTrace();
        }

        RectF rectF1 = new RectF(left - highLisghtPadding, top - highLisghtPadding, right + highLisghtPadding, bottom + highLisghtPadding);
        mCanvas.drawRoundRect(rectF1, height / 2, height / 2, mPaint);

        RectF rectF2 = new RectF(left - highLisghtPadding + width - height, top - highLisghtPadding, right + highLisghtPadding, bottom + highLisghtPadding);
        mCanvas.drawRect(rectF2, mPaint);

        // Tip 1 ends a tenth of the screen width to the right of the target's left edge and sits
        // just above the target. Tip 0 is drawn at (screenW/15, screenH/6) regardless of where the
        // target is.
        canvas.drawBitmap(tipBitmaps.get(1), left - tipBitmaps.get(1).getWidth() + screenW / 10, top - tipBitmaps.get(1).getHeight(), null);
        canvas.drawBitmap(tipBitmaps.get(0),  screenW / 15, screenH / 6, null);
    }

    /**
     * Finds the child's bounds in parent coordinates. It walks up from the child, adding each
     * view's hit-rect offset, until it reaches the parent or the decor view. Width and height come
     * from the child's measured size. It throws when either argument is null, and the draw
     * routines catch that and fall back to zeros.
     */
    private Rect getLocationInView(View parent, View child) {
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }

        View decorView = null;
        Context context = child.getContext();
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
        }

        Rect result = new Rect();
        Rect tmpRect = new Rect();

        View d = child;
        if (d == parent) {
            // When the child is the parent itself, the result is its hit rect within its own
            // parent, not a zero-based rect.
            d.getHitRect(result);
        } else {
            // sum up the offsets of every view between the child and the parent
            while (d != decorView && d != parent) {
                d.getHitRect(tmpRect);
                if (!d.getClass().equals(FRAGMENT_CON)) {
                    result.left += tmpRect.left;
                    result.top += tmpRect.top;
                }
                d = (View) d.getParent();
            }
            result.right = result.left + child.getMeasuredWidth();
            result.bottom = result.top + child.getMeasuredHeight();
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP dismisses, so the full tap finishes before the overlay goes away.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchOutsideCancel) {
                    setVisibility(GONE);
                    if (rootView != null) {
                        ((ViewGroup) rootView).removeView(HighLightGuideView.this);
                    }
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
        }
        // Returning true for every action consumes all touches, so views under the overlay get
        // none while it is attached.
        return true;  //intercept the event
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Same teardown as a touch release, but it runs whatever touchOutsideCancel is set to.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (rootView != null) {
            ((ViewGroup) rootView).removeView(HighLightGuideView.this);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * Takes a colour resource id, not a colour value. The colour is painted over the current mask
     * bitmap, including holes cut earlier. If the lookup throws, the old colour stays.
     */
    public HighLightGuideView setMaskColor(int color) {
        try {
            maskColor = ContextCompat.getColor(getContext(), color);
            mCanvas.drawColor(maskColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HighLightGuideView setHighLightStyle(int highLightStyle) {
        this.highLightStyle = highLightStyle;
        return this;
    }

    public HighLightGuideView setMaskblurstyle(int maskblurstyle) {
        this.maskblurstyle = maskblurstyle;
        return this;
    }

    /**
     * Views are appended in call order, which is the index order the draw routines depend on.
     */
    public HighLightGuideView addHighLightGuidView(View... views) {
        try {
            Collections.addAll(targetViews, views);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HighLightGuideView addTipBitMaps(int... tips) {
        try {
            for (int tip : tips) {
                // Each drawable is decoded at full resource size. If an exception occurs part way,
                // the tips decoded before it stay in the list.
                tipBitmaps.add(BitmapFactory.decodeResource(getResources(), tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HighLightGuideView setTouchOutsideDismiss(boolean touchOutsideCancel) {
        this.touchOutsideCancel = touchOutsideCancel;
        return this;
    }

    public HighLightGuideView setBorderWidth(int borderWitdh) {
        this.borderWitdh = borderWitdh;
        return this;
    }

    public HighLightGuideView setHighLisghtPadding(int padding) {
        this.highLisghtPadding = padding;
        return this;
    }

    public HighLightGuideView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Clears the mask to fully transparent, then fills a fresh canvas on the same bitmap with
     * maskColor. Later draws then cut holes into a complete mask again.
     */
    public HighLightGuideView clearBg() {
        if (mCanvas != null) {
            Paint mClearPaint = new Paint();
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCanvas.drawPaint(mClearPaint);
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        mCanvas = new Canvas(fgBitmap);
        mCanvas.drawColor(maskColor);
        return this;
    }

    /**
     * Added as the last child of the content frame, so it is drawn above existing content and gets
     * touches first, filling the frame.
     */
    public void show() {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView).addView(this, ((ViewGroup) rootView).getChildCount(), lp);
        }
    }
}
