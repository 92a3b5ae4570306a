/*
 * Keeps all zoom and position in mMatrix, which only takes effect once the scale type is MATRIX.
 * fitCenter, reached through initScale, sets that type and records mInitScale, which is both the
 * lower bound for pinching and the base for double tap. Each pinch, drag or double tap edits
 * mMatrix with a post-operation, then calls applyMatrix, which centres the picture or pulls it
 * back to the edges before handing the matrix to the view. onTouchEvent feeds the scale detector
 * first and the gesture detector only while no pinch is running.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture: pinch to zoom, drag to move, double tap to zoom in or back,
 * single tap reported to an OnSingleTapListener. initScale fits the loaded picture into the view;
 * zooming stays between that fit and MAX_SCALE times it.
 */
public class ClipZoomImageView extends ImageView {

    /**
     * Relative to mInitScale: with a fit scale of 0.5, zooming goes up to 2.0.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    protected final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Stays 1 until fitCenter runs; clearState sets it back to 1.
     */
    protected float mInitScale = 1f;
    private OnSingleTapListener mSingleTapListener;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With no picture the pinch is consumed but nothing changes.
                if (getDrawable() == null) {
                    return true;
                }
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the new scale, then turns it back into a factor. Example: mInitScale 0.5,
                // scale 1.8 and factor 1.5 give 2.7, capped at 2.0, so the factor becomes 2.0/1.8,
                // about 1.11.
                float target = Math.max(mInitScale, Math.min(mInitScale * MAX_SCALE, scale * factor));
                factor = target / scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored until fitCenter has switched to MATRIX, so the default layout
                // is left alone.
                if (getScaleType() != ScaleType.MATRIX) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTap();
                }
                // Click listeners run as well, after the tap listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScaleType() != ScaleType.MATRIX) {
                    return false;
                }
                float scale = getScale();
                // Toggles around the tap point. With mInitScale 0.5, any scale below 1.0 jumps to
                // 1.0, and 1.0 or more goes back to 0.5.
                float target = scale < mInitScale * DOUBLE_TAP_SCALE ? mInitScale * DOUBLE_TAP_SCALE : mInitScale;
                mMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mSingleTapListener = listener;
    }

    /**
     * Fits the current picture into the view, centred, and makes that the smallest zoom.
     */
    public void initScale() {
        Drawable drawable = getDrawable();
        // A view with no size yet leaves everything unchanged, so callers must wait for layout.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitCenter(getWidth(), getHeight(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Forgets any zoom and position, e.g. before a new picture is loaded.
     */
    public void clearState() {
        mMatrix.reset();
        mInitScale = 1f;
        setImageMatrix(mMatrix);
    }

    protected void fitCenter(int viewWidth, int viewHeight, int contentWidth, int contentHeight) {
        // A drawable without a positive intrinsic size leaves the matrix and the scale type
        // untouched.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        // Example: a 1080x1920 view and a 2000x1000 picture give min(0.54, 1.92) = 0.54. The
        // scaled picture is 1080x540, shifted down by 690 to centre it.
        mInitScale = Math.min(viewWidth * 1f / contentWidth, viewHeight * 1f / contentHeight);
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        mMatrix.postTranslate((viewWidth - contentWidth * mInitScale) / 2f,
                (viewHeight - contentHeight * mInitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // The X scale alone is enough, because only uniform scales and translations are ever
        // applied.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture on screen: centred while smaller than the view, edge to edge otherwise.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(mRect);
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // Narrower than the view: centre it. Wider: close any gap at one side. Example: width
            // 1080 with the left edge at 100 and the right at 2000 gives dx = -100.
            if (mRect.width() <= width) {
                dx = width / 2f - mRect.centerX();
            } else if (mRect.left > 0) {
                dx = -mRect.left;
            } else if (mRect.right < width) {
                dx = width - mRect.right;
            }
            if (mRect.height() <= height) {
                dy = height / 2f - mRect.centerY();
            } else if (mRect.top > 0) {
                dy = -mRect.top;
            } else if (mRect.bottom < height) {
                dy = height - mRect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
        }
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Before initScale the picture is shown as laid out; only taps are handled.
            mGestureDetector.onTouchEvent(event);
            // Returns true so the rest of the gesture still arrives here and taps can be detected.
            return true;
        }
        mScaleDetector.onTouchEvent(event);
        // Skipped during a pinch, so two-finger movement is not also treated as a drag or a tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps the parent from intercepting the rest of this gesture, so drags move the
            // picture instead of scrolling the parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
