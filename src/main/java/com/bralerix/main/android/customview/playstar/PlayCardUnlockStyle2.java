/*
 * Shows an unlock card over the star background, made of a two-line title and an unlock button
 * that are taken from the inflated children. Both lines are coloured with the same mNumColor. Each
 * time the card becomes visible, both lines start their enter animations together, and the button
 * stays hidden until 240 ms later, when it appears and animates. The children are found in
 * onFinishInflate, so the setters and setVisibility(VISIBLE) need inflation to have finished
 * first.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.RadiusTextView;
import com.bralerix.main.android.customview.RandomStarBgView;
import com.bralerix.main.android.util.TextColorHelper;
import com.bralerix.main.android.util.anim.AnimUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

public class PlayCardUnlockStyle2 extends RandomStarBgView {

    private TextView mTitleLine1;
    private TextView mTitleLine2;
    private RadiusTextView mUnlockBtn;
    private int mNumColor = 0xFFFFFF00;

    public PlayCardUnlockStyle2(Context context) {
        this(context, null);
    }

    public PlayCardUnlockStyle2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayCardUnlockStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleLine1 = (TextView) findViewById(R.id.txt_unlock_style2_title1);
        mTitleLine2 = (TextView) findViewById(R.id.txt_unlock_style2_title2);
        mUnlockBtn = (RadiusTextView) findViewById(R.id.btn_unlock_style2);
        // The button width follows screenWidth; for example, 1080 gives 331.128.
        mUnlockBtn.setNeedWidth(0.3066F * ScreenUtils.screenWidth);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            /* 执行动画 */
            AnimUtils.playEnterAnim(mTitleLine1, 240);
            AnimUtils.playEnterAnim(mTitleLine2, 240);
            // INVISIBLE rather than GONE keeps the button's place in the layout until the delayed
            // runnable shows it.
            mUnlockBtn.setVisibility(View.INVISIBLE);

            /* 240毫秒后启动按钮的动画 */
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUnlockBtn.setVisibility(View.VISIBLE);
                    mUnlockBtn.doAnim();
                }
            }, 240);
        }
    }

    /** 设置标题 */
    public void setTitleContent(String line1, String line2) {
        TextColorHelper.setColoredText(mTitleLine1, mNumColor, line1);
        TextColorHelper.setColoredText(mTitleLine2, mNumColor, line2);
    }

    public void setUnlockBtnTxt(String txt) {
        mUnlockBtn.setText(txt);
    }
    public void setUnlockClickListener(OnClickListener l) {
        // Because of the null check, a listener set before onFinishInflate is silently dropped,
        // while setUnlockBtnTxt and setTitleLine1TextSize have no such check.
        if (mUnlockBtn != null) mUnlockBtn.setOnClickListener(l);
    }

    public void setTitleLine1TextSize(float sizeSp) {
        // TextView.setTextSize(float) takes scaled sp units, and only the first line can be
        // resized through this class.
        mTitleLine1.setTextSize(sizeSp);
    }
}
