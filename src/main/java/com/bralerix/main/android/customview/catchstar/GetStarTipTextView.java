/*
 * Floating "got a star" tip that fades in and out while drifting upward. Instances created with an
 * index start hidden, and `starAnim` shows and plays one pass.
 */
package com.bralerix.main.android.customview.catchstar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class GetStarTipTextView extends TextView {

    /**
     * Public and set only by the index constructor; the other constructors leave it 0.
     */
    public int index;

    public GetStarTipTextView(Context context, int index) {
        super(context);
        this.index = index;
        // Hidden until `starAnim` makes it visible.
        this.setVisibility(View.GONE);
    }

    public GetStarTipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GetStarTipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void starAnim() {
        float from = getResources().getDimension(R.dimen.dp_13);
        float end = getResources().getDimension(R.dimen.dp_3);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, ALPHA, 0, 1);
        alphaAnim.setDuration(600);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, ALPHA, 1, 0);
        animator2.setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        // 600 ms fade-in followed by 400 ms fade-out, 1000 ms in total, matching the translation
        // below.
        animatorSet.playSequentially(alphaAnim, animator2);
        animatorSet.start();

        // Moves from the `dp_13` offset to the `dp_3` offset at the same time as the fade.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, TRANSLATION_Y, from, end);
        transAnim.setDuration(1000);
        transAnim.start();
        // Set after the animators start; since alpha starts at 0, nothing flashes. After the run
        // the view stays VISIBLE at alpha 0.
        this.setVisibility(View.VISIBLE);
    }
}
