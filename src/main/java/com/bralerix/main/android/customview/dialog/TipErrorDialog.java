/*
 * Shows an error message as a full-width strip at the top of the screen, runs an animation on it
 * and dismisses the dialog when that animation ends. Callers set the text resource with setTextRes
 * and then call show(). show posts the animation onto the tip view, so it starts after
 * super.show() has returned.
 */
package com.bralerix.main.android.customview.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.view.ScreenUtils;

public class TipErrorDialog extends BaseDialog {
    private TextView mErrorTip;

    public TipErrorDialog(Context context) {
        super(context);
    }

    public TipErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private int mTextRes;
    private AnimatorSet mAnimatorSet;

    @Override
    protected void initDialog() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_tiperror_main, null));
        setCanceledOnTouchOutside(false);
        layoutNor(0, 0, ScreenUtils.screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        mErrorTip = (TextView) findViewById(R.id.error_tip);

        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // Starts the tip shifted up by the error_tip_height dimension, off its laid-out position.
        mErrorTip.setTranslationY(-height);
        setWindowAnimations(-1);
    }

    /**
     * Must be set before show(): the field starts at 0, which is not a valid resource id for
     * setText.
     */
    public void setTextRes(int res) {
        mTextRes = res;
    }

    @Override
    public void show() {
        super.show();
        mErrorTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTipErr(mTextRes);
            }
        }, 1);
    }

    private void showTipErr(int textRes) {
        mErrorTip.setText(textRes);
        // A previous run is cancelled, so only the newest animator set can dismiss the dialog.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationHelper.bounceSlide(mErrorTip, 2000);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            // Per-listener flag: Animator also calls onAnimationEnd after onAnimationCancel, so
            // this stops a cancelled set from dismissing the dialog.
            private boolean mCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    TipErrorDialog.this.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
