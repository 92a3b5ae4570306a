/*
 * Forwards a click to onNoDoubleClick only when more than 1000 ms have passed since the last
 * accepted one. The timestamp is static, so all instances share it.
 */
package com.bralerix.main.android.util.view;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener
{
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    protected abstract void onNoDoubleClick(final View v);

    @Override
    public void onClick(final View v)
    {
        final long currentTime = Calendar.getInstance().getTimeInMillis();
        // The second test also accepts a click when the clock has gone backwards.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME || lastClickTime > currentTime)
        {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
