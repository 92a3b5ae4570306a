package com.bralerix.main.android.customview.playstar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.dialog.PurpleDialog;
import com.bralerix.main.android.databean.CatchStarInfoBean;

/**
 * Animates the star man (the doll) of the catch-star page: a bounce when a star is caught, a
 * repeating hop while an energy ball is waiting to be eaten, and the hint shown when the user has
 * been idle after the day's energy was used up.
 */
public class CatchStarDollViewHelper {

    private final View mDollView;
    private final View mHeadView;
    private final RxEventManager mRxManager;
    private final boolean mIsUser;
    private final CatchStarInfoBean mInfo;

    private Animator mGetStarAnim;
    private ValueAnimator mEnergyTipAnim;
    private PurpleDialog mDialog;

    /**
     * @param dollView  the star man view of the page
     * @param rxManager the page's subscriptions, used by the hint dialog
     * @param isUser    true on the signed-in user's own page
     * @param info      the page data
     */
    public CatchStarDollViewHelper(View dollView, RxEventManager rxManager, boolean isUser, CatchStarInfoBean info) {
        mDollView = dollView;
        View head = dollView.findViewById(R.id.img_playstar_dollhead);
        mHeadView = head != null ? head : dollView;
        mRxManager = rxManager;
        mIsUser = isUser;
        mInfo = info;
    }

    /**
     * The doll grows a little and settles back, once.
     */
    public void playDollGetStar() {
        if (mGetStarAnim != null) {
            mGetStarAnim.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mHeadView, View.SCALE_X, 1f, 1.15f, 0.95f, 1f),
                ObjectAnimator.ofFloat(mHeadView, View.SCALE_Y, 1f, 1.15f, 0.95f, 1f));
        set.setDuration(600);
        set.start();
        mGetStarAnim = set;
    }

    /**
     * The doll keeps hopping until hideEnergyTip, pointing the user to the waiting energy ball.
     */
    public void playEnergyTip() {
        if (mEnergyTipAnim != null && mEnergyTipAnim.isStarted()) {
            return;
        }
        float hop = -12 * mDollView.getResources().getDisplayMetrics().density;
        mEnergyTipAnim = ObjectAnimator.ofFloat(mDollView, View.TRANSLATION_Y, 0, hop, 0);
        mEnergyTipAnim.setDuration(900);
        mEnergyTipAnim.setRepeatCount(ValueAnimator.INFINITE);
        mEnergyTipAnim.start();
    }

    public void hideEnergyTip() {
        if (mEnergyTipAnim != null) {
            mEnergyTipAnim.cancel();
            mEnergyTipAnim = null;
        }
        mDollView.setTranslationY(0);
    }

    /**
     * On the user's own page, once the day's energy ball has been eaten, tells the user to come back
     * tomorrow.
     */
    public void showUnTouchDialog() {
        if (!mIsUser || mInfo == null || mInfo.ballNum != 0 || mRxManager == null) {
            return;
        }
        if (mDialog == null) {
            mDialog = new PurpleDialog(mDollView.getContext(), R.style.dialog_catchstar, mRxManager);
        }
        mDialog.showText("今天已经吃过能量了，明天再来吧！");
    }

    public void pause() {
        if (mEnergyTipAnim != null) {
            mEnergyTipAnim.pause();
        }
        if (mGetStarAnim != null) {
            mGetStarAnim.pause();
        }
    }

    public void resume() {
        if (mEnergyTipAnim != null) {
            mEnergyTipAnim.resume();
        }
        if (mGetStarAnim != null) {
            mGetStarAnim.resume();
        }
    }

    public void destory() {
        hideEnergyTip();
        if (mGetStarAnim != null) {
            mGetStarAnim.cancel();
            mGetStarAnim = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
