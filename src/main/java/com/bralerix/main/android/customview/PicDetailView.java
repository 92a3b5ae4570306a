/*
 * Overlay that shows a bitmap in an SClipZoomImageView on a translucent background. initShow
 * places the image over the caller's source box and posts doTranslationAnim, which grows the image
 * and moves its centre to the middle of this view over DEF_ANIM_DURATION ms. At the end the image
 * fills the view and its zoom state is reset for the bitmap's size. A single tap or the back key
 * hides the overlay, addFuncView holds at most one extra child, and getBitmap returns the bitmap
 * last passed to initShow.
 */
package com.bralerix.main.android.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;


public class PicDetailView extends RelativeLayout implements IBitmapProvider {

    private static final int DEF_ANIM_DURATION = 320;

    private Bitmap mShowBitmap;

    private SClipZoomImageView mShowImage;

    private View mFuncView;

    public PicDetailView(Context context) {
        this(context, null);
    }

    public PicDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PicDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color._70_transparent));

        mShowImage = new SClipZoomImageView(context);
        mShowImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mShowImage);

        // Inside the anonymous class, setVisibility resolves to this PicDetailView, so a tap hides
        // the whole overlay, not just the image.
        mShowImage.setOnSingleTapListener(new OnSingleTapListener() {

            @Override
            public void onSingleTap() {
                setVisibility(GONE);
            }
        });
    }

    /**
     * x, y, width and height are the source box in this view's coordinates; width and height must
     * be non-zero since the view size is divided by them, and bitmap must be non-null for the
     * end-of-animation reset.
     */
    public void initShow(Bitmap bitmap, final int x, final int y, final int width, final int height) {
        mShowBitmap = bitmap;
        mShowImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mShowImage.setImageBitmap(bitmap);
        LayoutParams layoutParams = new LayoutParams(width, height);
        mShowImage.setX(x);
        mShowImage.setY(y);
        mShowImage.setLayoutParams(layoutParams);

        // Posted so the animation reads this view's measured size after layout rather than before
        // it.
        post(new Runnable() {

            @Override
            public void run() {
                doTranslationAnim(x, y, width, height);
            }
        });
    }

    private void doTranslationAnim(int x, int y, int width, int height) {
        // The animator is used only as a 0-to-1 clock; every frame is applied by the update
        // listener below.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, "", 0, 1).setDuration(DEF_ANIM_DURATION);

        final int startCenterX = x + width / 2;
        final int startCentery = y + height / 2;

        final int endCenterX = getMeasuredWidth() / 2;
        final int endCenterY = getMeasuredHeight() / 2;

        final int startWidth = width;
        final int startHeight = height;

        float scaleW = 1.0F * getMeasuredWidth() / width;
        float scaleH = 1.0F * getMeasuredHeight() / height;

        // The smaller ratio makes the image fit inside the view, and the floor of 1 means it never
        // shrinks; e.g. 270x270 in a 1080x1920 view gives ratios 4 and about 7.1, so the end size
        // is 1080x1080.
        float scale = scaleW < scaleH ? scaleW : scaleH;
        scale = scale < 1 ? 1 : scale;

        final int endWidth = (int) (width * scale);
        final int endHeight = (int) (height * scale);

        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curRatio = animation.getAnimatedFraction();
                LayoutParams layoutParams = (LayoutParams) mShowImage.getLayoutParams();
                int[] curSizeArr = getAnimDimen(curRatio, startWidth, startHeight, endWidth, endHeight);
                layoutParams.width = curSizeArr[0];
                layoutParams.height = curSizeArr[1];
                mShowImage.setLayoutParams(layoutParams);

                int[] curCenterXY = getAnimCenter(curRatio, startCenterX, startCentery, endCenterX, endCenterY);
                // Left and top are the interpolated centre minus half the current size, so the
                // image stays centred on its moving path.
                mShowImage.setX(curCenterXY[0] - layoutParams.width / 2);
                mShowImage.setY(curCenterXY[1] - layoutParams.height / 2);
            }
        });

        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LayoutParams layoutParams = (LayoutParams) mShowImage.getLayoutParams();
                // After the box animation, layout and zoom pass to the image view: it fills the
                // parent at 0,0 with MATRIX scaling and its own scale and centre are reset.
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                mShowImage.setLayoutParams(layoutParams);

                mShowImage.setX(0);
                mShowImage.setY(0);
                mShowImage.setScaleType(ImageView.ScaleType.MATRIX);

                mShowImage.clearState();
                mShowImage.initScale();
                mShowImage.initCenter(getWidth(), getHeight(), mShowBitmap.getWidth(), mShowBitmap.getHeight());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        transAnim.start();
    }

    private int[] getAnimCenter(float ratio, int startCenterX, int startCenterY, int endCenterX, int endCenterY) {
        // Linear interpolation, truncated to int; e.g. start 200, end 540, ratio 0.5 gives 370.
        return new int[]{
                (int) (startCenterX + (endCenterX - startCenterX) * ratio),
                (int) (startCenterY + (endCenterY - startCenterY) * ratio)
        };
    }

    private int[] getAnimDimen(float ratio, int startWidth, int startHeight, int endWidth, int endHeight) {
        int w, h;
        int[] totalSize = new int[2];
        // A side grows linearly only while the start is smaller; otherwise it takes the end value
        // at once, which is the case when start and end are equal.
        if (startWidth < endWidth) {
            w = (int) (startWidth + (endWidth - startWidth) * ratio);
        } else {
            w = endWidth;
        }
        if (startHeight < endHeight) {
            h = (int) (startHeight + (endHeight - startHeight) * ratio);
        } else {
            h = endHeight;
        }
        totalSize[0] = w;
        totalSize[1] = h;
        return totalSize;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Taking focus when shown lets onKeyDown receive the back key.
        if (visibility == View.VISIBLE) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while visible; other keys, and any key while hidden, fall through
        // to the default handling.
        if (getVisibility() == VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setVisibility(GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void addFuncView(View view, ViewGroup.LayoutParams params) {
        // A null view or the view already held is ignored; a new one replaces the old, defaulting
        // to match-parent in both directions.
        if (view != null && view != mFuncView) {
            if (mFuncView != null) {
                removeView(mFuncView);
            }

            mFuncView = view;
            addView(view, params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : params);
        }
    }

    public void loadImg(String imgUrl){
    }

    @Override
    public Bitmap getBitmap() {
        return mShowBitmap;
    }
}
