/*
 * Lets the user drag an image up and down behind a fixed crop frame, then cuts out the part under
 * the frame. This view takes every touch, so children never see one. init supplies the bitmap and
 * listener and resets the offset. initSpace computes how far the image may move, and touches
 * update the translation. cutImage scales the bitmap to this view's width, takes the region under
 * the frame, and gives it to OnCutListener.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bralerix.main.android.util.BitmapCapture;

public class ImageCutContainer extends RelativeLayout {
    View cutView;
    ImageView cutImageView;

    private float mStartX;
    private float mStatrY;
    /**
     * The translation committed when the last drag ended; each new drag adds its offset to this.
     */
    private int mImageTranslationY;
    private float mTopSpace;
    private float mBottomSpace;
    private Bitmap mShowBitmap;

    private OnCutListener mOnCutListener;

    public ImageCutContainer(Context context) {
        super(context);
    }

    public ImageCutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event here keeps the drag working even when it starts on a child.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStatrY = event.getY();
                initSpace();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // The offset is measured from the down point, not the previous move, so it is
                // added to the committed translation rather than accumulated.
                int offset = (int) (currentY - mStatrY);
                int relTranY = mImageTranslationY + offset;
                // Clamps to plus or minus the free space. For example, image height 1000 and frame
                // height 400 give space 300, so the translation stays within -300 to 300.
                if (relTranY <= -mTopSpace) {
                    relTranY = (int) -mTopSpace;
                }
                if (relTranY >= mBottomSpace) {
                    relTranY = (int) mBottomSpace;
                }
                cutImageView.setTranslationY(relTranY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mImageTranslationY = (int) cutImageView.getTranslationY();
                break;
        }
        return true;
    }

    public void init(Bitmap bitmap, OnCutListener onCutListener, int cutHeight) {
        mShowBitmap = bitmap;
        mOnCutListener = onCutListener;
        cutImageView.setImageBitmap(bitmap);
        mImageTranslationY = 0;
        cutImageView.setTranslationY(mImageTranslationY);
        // A cutHeight of zero or less keeps the frame height from the layout.
        if (cutHeight > 0) {
            RelativeLayout.LayoutParams params = (LayoutParams) cutView.getLayoutParams();
            params.height = cutHeight;
            cutView.setLayoutParams(params);
        }
    }

    public void initSpace() {
        // Integer division happens before the value is stored as a float. For example, heights 801
        // and 400 give 200. Negative space becomes 0, so the image cannot move.
        mTopSpace = (cutImageView.getHeight() - cutView.getHeight()) / 2;
        mTopSpace = mTopSpace > 0 ? mTopSpace : 0;
        mBottomSpace = mTopSpace;
    }

    public void cutImage() {
        initSpace();
        cutImageView.getHeight();
        if (mShowBitmap != null) {
            int bitmapHeight = mShowBitmap.getHeight();

            float bitmapscale = getWidth() * 1.0f / mShowBitmap.getWidth();
            // With no drag, the cut starts at mTopSpace, the centered region. For example, space
            // 300 and translation -100, the image moved up, start at row 400.
            int cutStart = (int) (mTopSpace - mImageTranslationY);
            int cutHeight = cutView.getHeight();
            Bitmap bitmap = BitmapCapture.scaleBitmap(mShowBitmap, getWidth(), (int) (bitmapHeight * bitmapscale));
            int realCutHeight;
            // Shortens the cut when it would pass the bottom of the scaled bitmap. For example,
            // start 400, frame 400, bitmap 700 give a height of 300.
            if (mTopSpace - mImageTranslationY + cutHeight > bitmap.getHeight()) {
                realCutHeight = (int) (bitmap.getHeight() - (mTopSpace - mImageTranslationY));
            } else {
                realCutHeight = cutHeight;
            }
            Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 0, cutStart, cutView.getWidth(), realCutHeight);
            if (cutView.getHeight() > bitmap.getHeight()) { // 裁剪框高于缩放后的图时直接使用缩放后的图
                cutBitmap = bitmap;
            }

            if (mOnCutListener != null) {
                mOnCutListener.onCutImage(cutBitmap);
            }
        }
    }

    public interface OnCutListener {
        void onCutImage(Bitmap cutBitmap);
    }
}
