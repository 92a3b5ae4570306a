/*
 * Stacks a ClipZoomImageView under a drawn mask. The constructor adds the zoom view so it fills
 * the layout. onSizeChanged works out the square frame and the mask path from the new size.
 * dispatchDraw paints both over the child after the child has drawn. loadUrl resets the zoom view
 * and, once the picture arrives, lets it fit itself to the view.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralerix.main.android.util.ImageLoader;

/**
 * Picture-cropping area: a zoomable picture under a dimmed mask that leaves a centred square frame
 * clear, so the user can move and zoom the part to keep into the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private static final int MASK_COLOR = 0xAA000000;

    private final ClipZoomImageView mZoomImageView;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private final Path mMaskPath = new Path();
    private final int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Side margin of 20dp; at density 3 this is 60px.
        mHorizontalPadding = (int) (20 * density);
        mZoomImageView = new ClipZoomImageView(context);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMaskPaint.setColor(MASK_COLOR);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(density);
        setWillNotDraw(false);
    }

    /**
     * Loads the picture and fits it into the view once it has arrived.
     */
    public void loadUrl(String url) {
        // Cleared first, so the previous picture's zoom and position are not applied to the new
        // one.
        mZoomImageView.clearState();
        ImageLoader.getInstance().loadImageWithCallback(url, mZoomImageView, new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageFailed() {
            }

            @Override
            public void onImageLoad() {
                // Posted to run later on the UI thread, after the loader's callback returns.
                // initScale does nothing while the view has no size or no drawable.
                mZoomImageView.post(mZoomImageView::initScale);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame's side depends only on the width. Example: w=1080 and padding 60 give a side
        // of 960; with h=1920, top is 480 and the frame spans (60,480) to (1020,1440).
        float size = w - 2 * mHorizontalPadding;
        float top = (h - size) / 2f;
        mFrame.set(mHorizontalPadding, top, mHorizontalPadding + size, top + size);
        mMaskPath.reset();
        // With EVEN_ODD, points inside both rectangles are counted twice and left unfilled, so the
        // frame stays clear and only the area around it is dimmed.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, w, h, Path.Direction.CW);
        mMaskPath.addRect(mFrame, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the mask and the white border lie over the picture.
        super.dispatchDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.drawRect(mFrame, mBorderPaint);
    }
}
