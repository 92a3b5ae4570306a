/*
 * Shows an unlock card over the star background, made of a coloured title and an unlock button
 * that are taken from the inflated children. Each time the card becomes visible, the title plays
 * its enter animation first, and the button is hidden until 240 ms later, when it appears and runs
 * its own animation. The children are found in onFinishInflate, so the setters and
 * setVisibility(VISIBLE) need inflation to have finished.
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

public class PlayCardUnlockStyle1 extends RandomStarBgView {

    private TextView mTitleTxt;
    private RadiusTextView mUnlockBtn;
    private int mNumColor = 0xFFFFFF00;

    public PlayCardUnlockStyle1(Context context) {
        this(context, null);
    }

    public PlayCardUnlockStyle1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayCardUnlockStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleTxt = (TextView) findViewById(R.id.txt_unlock_style1_title);
        mUnlockBtn = (RadiusTextView) findViewById(R.id.btn_unlock_style1);
        // The button width follows screenWidth; for example, 1080 gives 331.128.
        mUnlockBtn.setNeedWidth(0.3066F * ScreenUtils.screenWidth);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            /* 执行动画 */
            AnimUtils.playEnterAnim(mTitleTxt, 240);
            // INVISIBLE rather than GONE keeps the button's place in the layout while it waits for
            // its delayed animation.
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
    public void setTitleTxt(String txt) {
        TextColorHelper.setColoredText(mTitleTxt, mNumColor, txt);
    }

    public void setUnlockBtnTxt(String txt) {
        mUnlockBtn.setText(txt);
    }
    /**
     * Because of the null check, a listener set before onFinishInflate is silently dropped, while
     * setUnlockBtnTxt has no such check.
     */
    public void setUnlockClickListener(OnClickListener l) {
        if (mUnlockBtn != null) mUnlockBtn.setOnClickListener(l);
    }

}
