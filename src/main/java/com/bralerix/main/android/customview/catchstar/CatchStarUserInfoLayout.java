/*
 * Rounded translucent badge showing a user's avatar and star count; tapping it opens that user's
 * catch-star page. Children are found in `onFinishInflate`. `setData` fills them and stores the
 * uid and VIP type that the click handler later reads. `onDraw` paints the background from the
 * size saved in `onSizeChanged`.
 */
package com.bralerix.main.android.customview.catchstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.view.ViewUtils;

public class CatchStarUserInfoLayout extends LinearLayout {
    private TextView mStarNumTxt;
    private UserIconLayout mUserIconLayout;
    private float mWidth;
    private float mHeight;
    private Paint mPaint;
    private String mUid;
    private String mVipType;

    public CatchStarUserInfoLayout(Context context) {
        this(context, null);
    }

    public CatchStarUserInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CatchStarUserInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout skips `onDraw` unless this flag is cleared, so the badge would never
        // paint without it.
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent white fill shared by the rectangle and the end cap.
        mPaint.setColor(Color.parseColor("#19FFFFFF"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStarNumTxt = (TextView) findViewById(R.id.txt_catchstar_starnum);
        mUserIconLayout = (UserIconLayout) findViewById(R.id.usericon_catchstar);
        mUserIconLayout.setCurrentType(2);
        mUserIconLayout.setBorderWidth(0);
        mUserIconLayout.setBorderColor(0);
        // Reads `mUid` and `mVipType` at click time, so they are null if the badge is tapped
        // before `setData`.
        this.setOnClickListener(v -> {
            OtherUserInfoBean bean = new OtherUserInfoBean();
            bean.uid = mUid;
            bean.note3 = mVipType;
            ActivityLauncher.jumpToCatchStarUserPage(ViewUtils.getActivity(this), mUid, bean);
        });
    }

    public void setData(String uid, int starNum, String headPicUrl, int sex, String vipType) {
        mStarNumTxt.setText(String.valueOf(starNum));
        mUserIconLayout.loadHeadIcon(headPicUrl, sex);
        mUserIconLayout.setVipType(vipType);
        mUid = uid;
        mVipType = vipType;
    }

    /**
     * Updates only the count; the avatar and click target keep their last values.
     */
    public void setStarNum(int starNum) {
        mStarNumTxt.setText(String.valueOf(starNum));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after `onDraw` in `dispatchDraw`, so this shape stays behind them.
        super.onDraw(canvas);
        float radius = mHeight / 2f;
        // For a 300×60 view, the rectangle spans x 0 to 270.
        canvas.drawRect(0f, 0f, mWidth - radius, mHeight, mPaint);
        // Draws the right half-disc from -90° to 90° inside the square at the right end, 240 to
        // 300 in the 300×60 example, centred at x 270.
        canvas.drawArc(new RectF(mWidth - mHeight, 0f, mWidth, mHeight), -90f, 180f, true, mPaint);
    }
}
