/*
 * Drives a countdown group from needSeconds, which is set directly or marked unset with -1 by
 * reset(). Each setGoneSeconds call derives the remaining time and switches the group, the
 * countdown text and the image.
 */
package com.bralerix.main.android.customview.viewhelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 传入ViewGroup、TextView和ImageView，根据剩余时间设置是否显示
 */

public class CounterViewHelper {
    private static final String TIP = "还剩%s";

    private final ViewGroup vg;
    private final TextView tv;
    private final ImageView iv;
    private int secondsInHour = 60 * 60;

    public boolean isNeedShow;
    public boolean isNeedCountDown;

    /**
     * 剩余秒钟
     */
    public int needSeconds;

    public CounterViewHelper(TextView tv, ViewGroup vg, ImageView iv) {
        this.tv = tv;
        this.vg = vg;
        this.iv = iv;
    }

    public void reset() {
        // -1 is the unset marker that setGoneSeconds checks before showing anything.
        needSeconds = -1;
        vg.setVisibility(View.INVISIBLE);
    }

    /**
     * seconds is subtracted from needSeconds. The group shows only when needSeconds is not -1 and
     * the remaining seconds are below 3600. At 0 or less it shows the image instead of the countdown text.
     */
    public void setGoneSeconds(int seconds) {
        int remainingSeconds = needSeconds - seconds;
        isNeedShow = needSeconds > -1 && remainingSeconds < secondsInHour;
        isNeedCountDown = remainingSeconds > 0 && remainingSeconds < secondsInHour;

        //判断是否需要显示
        if (!isNeedShow) {
            vg.setVisibility(View.INVISIBLE);
            return;
        }
        vg.setVisibility(View.VISIBLE);

        tv.setVisibility(isNeedCountDown ? View.VISIBLE : View.GONE);
        iv.setVisibility(isNeedCountDown ? View.GONE : View.VISIBLE);

        String restTip;
        // Whole minutes are shown above 60 seconds, so 3500 remaining shows 58. Exactly 60 falls
        // to the seconds branch. At 0 or below the text keeps its last value behind the image.
        if (remainingSeconds > 60) {
            restTip = remainingSeconds / 60 + "分钟";
            tv.setText(String.format(TIP, restTip));
        } else if (remainingSeconds > 0) {
            restTip = remainingSeconds + "秒";
            tv.setText(String.format(TIP, restTip));
        }
    }
}
