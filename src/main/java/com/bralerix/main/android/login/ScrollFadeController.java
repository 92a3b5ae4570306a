/*
 * Fades a view in as a scroll offset grows: alpha stays 0 below startOffset, rises linearly to 1
 * at endOffset, and stays 1 beyond it. onStateChanged snaps a partly faded view fully in or out
 * when the state reports the top.
 */
package com.bralerix.main.android.login;

import android.view.View;

public class ScrollFadeController {
    /*****************************************************************************************
  *			普通变量
  * **************************************************************************************/
    private static final float HALF_ALPHA = .5f;

    private View view;
    private int endOffset;
    private int startOffset;
    /**
     * Fraction of endOffset where fading begins; startOffset is derived from it and recomputed in
     * setRatio.
     */
    private float ratio;
    private float alpha;

    public static final int STATE_TOP = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_BOTTOM = 2;

    /*****************************************************************************************
     *			构造方法
     * **************************************************************************************/
    /**
     * @param endOffset 结束的滑动偏移量
     * @param ratio 开始淡入的偏移量（endOffset乘以ratio）
     *              在0~endOffset*ratio的偏移量范围内View.alpha为0
     *              在endOffset*ratio~endOffset的偏移量范围内View.alpha从0到1
     *              在endOffset之后的偏移量范围内View.alpha始终为1
     */
    public ScrollFadeController(View view, int endOffset, float ratio) {
        this.view = view;
        this.endOffset = endOffset;
        setRatio(ratio);
    }

    /*****************************************************************************************
     *			API方法
     * **************************************************************************************/
    public void onScroll(int offset) {
        if (offset < startOffset) {
            applyAlpha(0);
        } else if (offset > endOffset) {
            applyAlpha(1);
        } else {
            // With endOffset 200 and ratio 0.5, startOffset is 100, so offset 150 gives alpha 0.5.
            applyAlpha(1f * (offset-startOffset)/(endOffset-startOffset));
        }
    }

    public void onStateChanged(int state) {
        // Only STATE_TOP reacts; the middle and bottom states leave alpha unchanged.
        switch (state) {
            case STATE_TOP:
                // Rounds to the nearer end, and 0.5 or more becomes fully visible.
                if (alpha < HALF_ALPHA) {
                    applyAlpha(0);
                } else {
                    applyAlpha(1);
                }
        }
    }

    /*****************************************************************************************
     *			内部处理
     * **************************************************************************************/
    private void applyAlpha(float alpha) {
        // Cached so onStateChanged can decide without reading the view.
        this.alpha = alpha;
        view.setAlpha(this.alpha);
    }

    /**
     * @param alphaUpOffsetRatio 淡入开始的偏移（endOffset乘以ratio）
     */
    public void setRatio(float alphaUpOffsetRatio) {
        this.ratio = alphaUpOffsetRatio;
        // The cast truncates toward zero, so 150 times 0.33 gives 49.
        this.startOffset = (int) (endOffset*ratio);
    }
}
