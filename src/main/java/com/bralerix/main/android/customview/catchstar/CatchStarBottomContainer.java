/*
 * Bottom tab bar of the catch-star screen, exposing its energy entry, strategy entry, energy icon
 * and energy count for the owning screen to wire up. The children are looked up once in
 * `onFinishInflate`.
 */
package com.bralerix.main.android.customview.catchstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

/**
 * @desc 抓星底部Tab
 */
public class CatchStarBottomContainer extends RelativeLayout {
    private ImageView mEnergyIcon;
    private View mEnergyView, mRaiderView;     // 能量、攻略入口
    public TextView tvEnergyNum;    // 能量值

    public CatchStarBottomContainer(Context context) {
        this(context, null);
    }

    public CatchStarBottomContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CatchStarBottomContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The four child references, and so every getter, stay null until inflation finishes.
        super.onFinishInflate();
        mRaiderView = findViewById(R.id.layout_catchstar_raiders);
        mEnergyView = findViewById(R.id.layout_catchstar_energy);
        mEnergyIcon = (ImageView) findViewById(R.id.img_catchstar_energy);
        // Public so the owner can set the energy value directly.
        tvEnergyNum = (TextView) findViewById(R.id.tv_catchstar_energynum);
    }

    public View getEnergyIcon() {
        return mEnergyIcon;
    }

    public View getEnergyView() {
        return mEnergyView;
    }

    public View getRaiderView() {
        return mRaiderView;
    }
}
