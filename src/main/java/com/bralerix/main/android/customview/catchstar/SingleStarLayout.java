/*
 * Shows one star as a SingleStarView plus an icon-and-text row in vgDescribe; onFinishInflate
 * looks these up, sizes them and wires them. setData or setDataAndTime binds a CatchStarSingle and
 * resets the dimming. setTime then updates the star view's countdown and dims the layout while the
 * star cannot be caught, undimming it once it can. Clicks and the star view's energy-down finish
 * both go to one OnSingleStarClickListener, the finish together with the id given in
 * setOnStarClickListener.
 */
package com.bralerix.main.android.customview.catchstar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.CatchStarSingle;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.time.TimeFormatUtils;

public class SingleStarLayout extends RelativeLayout implements SingleStarView.OnStateListener {

    private CatchStarSingle mStarSingle;
    private SingleStarView mStarView;
    private ImageView mIconView;
    private TextView mTypeView;
    private ViewGroup vgDescribe;
    private boolean mIsSelf;
    /**
     * Pixel side forced onto the star view in onFinishInflate. Reading resources here works
     * because field initializers run after the View constructor.
     */
    private int mDimen = getResources().getDimensionPixelOffset(R.dimen.dp_58);

    private OnSingleStarClickListener mClickListener;
    private int mID;
    private ObjectAnimator alphaAnimation;
    /**
     * Catchable state seen by the previous setTime. clearAlpha sets it to true, so each binding
     * starts as catchable.
     */
    private boolean isCatchAbleInLastTime;

    public SingleStarLayout(Context context) {
        this(context, null);
    }

    public SingleStarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SingleStarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Duration 0 makes start() jump straight to alpha 0.7 rather than fading. cancel() does
        // not reset the alpha, so clearAlpha() sets it back to 1.
        alphaAnimation = ObjectAnimator.ofFloat(this, View.ALPHA, 0.7F).setDuration(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStarView = (SingleStarView) findViewById(R.id.img_singstar_star);
        mIconView = (ImageView) findViewById(R.id.img_singstar_typeicon);
        mTypeView = (TextView) findViewById(R.id.txt_singlestar_typecontent);
        vgDescribe = (ViewGroup) findViewById(R.id.vg_describe);
        // The cast needs the star view to be a direct child of this RelativeLayout.
        LayoutParams params = (LayoutParams) mStarView.getLayoutParams();
        params.width = mDimen;
        params.height = mDimen;
        mStarView.setLayoutParams(params);
        setOnClickListener(v -> {
            // Before data is bound, or without a listener, a click does nothing.
            if (null != mClickListener && null != mStarSingle) {
                mClickListener.onClick(mStarSingle, this);
            }

        });
        mStarView.setStateListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void starAnim() {

    }

    public void setData(CatchStarSingle data, boolean isSelf) {
        // A reused layout starts opaque, and the next setTime dims it again only if needed.
        clearAlpha();

        vgDescribe.setVisibility(isSelf ? VISIBLE : GONE);
        mStarSingle = data;
        // For other users the icon and text are left as they were, but vgDescribe is hidden.
        if (isSelf) {
            ImageLoader.getInstance().displayImage(mStarSingle.sicon, mIconView);
            mTypeView.setText(mStarSingle.source);
        }
        mStarView.setData(data, isSelf);
        mIsSelf = isSelf;
    }

    public void setDataAndTime(CatchStarSingle data, boolean isSelf, long now) {
        clearAlpha();

        mStarSingle = data;
        // Another user's star that the current user can catch shows the hand icon and the "可收取"
        // label.
        if (!isSelf && mStarSingle.isCatchAbleByOtherUser(UserSession.uid, now)) {
            vgDescribe.setVisibility(VISIBLE);
            mIconView.setImageResource(R.drawable.starlight_icon_hand);
            mTypeView.setText("可收取");
            mStarView.setData(data, isSelf);
        }
        else{
            vgDescribe.setVisibility(isSelf ? VISIBLE : GONE);
            ImageLoader.getInstance().displayImage(mStarSingle.sicon, mIconView);
            mTypeView.setText(mStarSingle.source);
            mStarView.setData(data, isSelf);
        }

        mIsSelf = isSelf;
        // Runs last so the countdown and dimming use the new mStarSingle and mIsSelf.
        setTime(now);
    }

    void clearAlpha(){
        isCatchAbleInLastTime = true;
        if(null != alphaAnimation && alphaAnimation.isStarted()){
            alphaAnimation.cancel();
        }
        setAlpha(1F);
    }

    public void setTime(long now) {
        // mStarSingle must be bound first because it is read without a null check. Before
        // starttime the star shows an hh:mm countdown; otherwise it shows no countdown.
        if (now < mStarSingle.starttime) {
            long time = mStarSingle.starttime - now;
            int hour = TimeFormatUtils.getHoursRemainder(time,0);
            int minute = TimeFormatUtils.getMinutesRemainder(time,0,hour);
            // A future start whose hour and minute both come out 0 is shown as 00:01, not 00:00.
            if (hour == 0 && minute == 0) {
                minute = 1;
            }
            // Values below 10 get one leading zero, e.g. hour 5 and minute 7 give 05:07. Hours of
            // 100 or more keep all three digits.
            String hourStr = hour < 10 ? "0"+hour : String.valueOf(hour);
            String minuteStr = minute < 10 ? "0"+minute : String.valueOf(minute);
            setTimeCountDown(true,hourStr+":"+minuteStr);
        } else {
            setTimeCountDown(false,"00:00");
        }
        boolean isCatchAble;
        if(mIsSelf){
            isCatchAble = mStarSingle.isTimeUpToCatch(now);
        }
        else{
            isCatchAble = mStarSingle.isCatchAbleByOtherUser(UserSession.uid,now);
        }
        // Acts only when the state changes, so repeated calls with the same result leave the alpha
        // as it is.
        if(!isCatchAble && isCatchAbleInLastTime){
            alphaAnimation.start();
            isCatchAbleInLastTime = false;
        }
        else if(isCatchAble && !isCatchAbleInLastTime){
            clearAlpha();
        }
    }

    public void setTimeCountDown(boolean isShowLeftTime, String time) {
        mStarView.setTimeCountDown(isShowLeftTime,time);
    }

    public void doEnergyDownAnim(CatchStarSingle data) {
        mStarView.doEnergyAnim(data);
    }

    public void setOnStarClickListener(OnSingleStarClickListener onStarClickListener, int id) {
        mClickListener = onStarClickListener;
        mID = id;
    }

    @Override
    public void onEnergyDownAnimFinish() {
        // mClickListener has no null check here, so setOnStarClickListener must be called before
        // any energy-down animation ends.
        mClickListener.onEnergyDownAnimFinish(mID, this);
    }

    public View getStarView() {
        return mStarView;
    }

    public interface OnSingleStarClickListener {
        void onClick(CatchStarSingle starSingle, SingleStarLayout view);

        void onEnergyDownAnimFinish(int id, SingleStarLayout view);
    }
}
