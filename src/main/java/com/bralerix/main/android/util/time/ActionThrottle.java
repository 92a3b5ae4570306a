/*
 * Rejects triggers that arrive within a minimum interval of the last accepted one.
 */
package com.bralerix.main.android.util.time;

import java.util.Calendar;

public class ActionThrottle {

    public static final int DEFAULT_INTERVAL_MS = 1000;

    /**
     * Static, so all instances share one last-accepted time: a trigger accepted on one throttle
     * also blocks every other throttle until that throttle's own interval has passed.
     */
    private static long lastTriggerTime = 0L;

    private int intervalMs = DEFAULT_INTERVAL_MS;

    public ActionThrottle() {

    }

    public ActionThrottle(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean isThrottled() {
        long currentTriggerTime = Calendar.getInstance().getTimeInMillis();
        // With an interval of 1000 and a last time of 5000, a trigger at 5800 or at 6000 is
        // throttled and one at 6001 is accepted. A time earlier than the stored one, from a clock
        // set back, is also accepted and replaces it.
        if (currentTriggerTime - lastTriggerTime <= intervalMs && lastTriggerTime <= currentTriggerTime) {
            return true;
        } else {
            lastTriggerTime = currentTriggerTime;
            return false;
        }
    }

}
