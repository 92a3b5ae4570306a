/*
 * Scroll view that enlarges a header view when the user drags down while already at the top, and
 * springs it back on release. onTouchEvent turns finger travel into extra width, and setZoom
 * resizes the header while keeping its aspect ratio. replyView animates the extra width back to
 * zero through setZoom. The header's measured size is cached on the first touch and serves as the
 * baseline throughout.
 */
package com.bralerix.main.android.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XNestedScrollView;

public class ScaleXNestedScrollView extends XNestedScrollView
{
    private OnDistanceChangeListener mDistanceChangeListener;

    private float   mTopY       = 0;
    private View    mScaleView;
    private int     mScaleViewWidth;
    private int     mScaleViewHeight;
    private boolean mScaling;
    /**
     * Fraction of finger travel that becomes extra width; it is applied a second time to the value
     * reported to the listener.
     */
    private float   mScaleRatio = 0.4f;

    /**
     * Upper limit on the width ratio; a zoom past it is skipped.
     */
    private float mScaleMax = 2f;

    private float mReplyRatio = 0.5f;

    public ScaleXNestedScrollView (Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScaleView (View scaleView)
    {
        mScaleView = scaleView;
    }

    @Override
    public boolean onTouchEvent (MotionEvent ev)
    {
        if (mScaleView == null)
        {
            return super.onTouchEvent(ev);
        }

        // Cached on the first touch after measurement, so later resizes do not move the baseline.
        if (mScaleViewWidth <= 0 || mScaleViewHeight <= 0)
        {
            mScaleViewWidth = mScaleView.getMeasuredWidth();
            mScaleViewHeight = mScaleView.getMeasuredHeight();
        }

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mScaling = false;
                replyView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaling)
                {
                    // Zooming only starts when the content is scrolled to the top. That first move
                    // anchors mTopY, which gives distance 0.
                    if (getScrollY() == 0)
                    {
                        mTopY = ev.getY();
                    }
                    else
                    {
                        break;
                    }
                }
                // Example: a finger 250 px below the anchor gives distance 250 × 0.4 = 100.
                int distance = (int) ((ev.getY() - mTopY) * mScaleRatio); //滑动距离
                // Dragging above the anchor falls through to normal scrolling.
                if (distance < 0)
                {
                    break;
                }
                mScaling = true;
                setZoom(distance);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 放大图片
     *
     * @param distance 放大的距离
     */
    private void setZoom (float distance)
    {
        // With width 1000 and distance 100, rate is 1.1, so the header becomes 1100 wide with its
        // height scaled by 1.1, and the listener receives 40.
        float rate = (float) ((mScaleViewWidth + distance) / (mScaleViewWidth * 1.0));
        if (rate > mScaleMax)
        {
            return;
        }

        if (mDistanceChangeListener != null)
        {
            mDistanceChangeListener.onDistanceChange(distance * mScaleRatio);
        }

        final ViewGroup.LayoutParams layoutParams = mScaleView.getLayoutParams();
        layoutParams.width = (int) (mScaleViewWidth + distance);
        // Each side margin is minus a quarter of the growth (−25 px for 100). The header's layout
        // params must be MarginLayoutParams for this cast to work.
        layoutParams.height = (int) (mScaleViewHeight * ((mScaleViewWidth + distance) / mScaleViewWidth));
        ((MarginLayoutParams) layoutParams).setMargins(-(layoutParams.width - mScaleViewWidth) / 4, 0,
                                              -(layoutParams.width - mScaleViewWidth) / 4, 0);
        mScaleView.setLayoutParams(layoutParams);
    }


    /**
     * 回弹动画
     */
    private void replyView ()
    {
        //放大的宽度
        final float distance = mScaleView.getMeasuredWidth() - mScaleViewWidth;

        //属性动画实现（从当前距离到0）
        ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0).setDuration((long) (distance * mReplyRatio));

        // The duration is half a millisecond per pixel, so 100 px of extra width springs back in
        // 50 ms, with each frame passing through setZoom.
        anim.addUpdateListener(animation -> {
            //每次回调修改值
            setZoom((float) animation.getAnimatedValue());
        });
        anim.start();
    }

    public interface OnDistanceChangeListener
    {
        void onDistanceChange (float scale);
    }

    public void setDistanceChangeListener (OnDistanceChangeListener distanceChangeListener)
    {
        mDistanceChangeListener = distanceChangeListener;
    }
}
