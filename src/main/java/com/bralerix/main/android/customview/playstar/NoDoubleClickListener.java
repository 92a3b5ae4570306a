/*
 * Filters clicks so that onNoDoubleClick runs only when more than MIN_CLICK_DELAY_TIME ms have
 * passed since the last click it accepted.
 */
package com.bralerix.main.android.customview.playstar;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: accepted at t, a click at t+600 is dropped, a click at t+1001 is accepted;
        // dropped clicks never move the window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
