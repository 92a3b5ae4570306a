/*
 * Each tryPass stores the current time and returns true only if the previous call came less than
 * intervalMillis earlier; the first call returns false.
 */
package com.bralerix.main.android.login;

public class ClickThrottle {
    private int intervalMillis;
    private long lastTime;

    public ClickThrottle(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean tryPass() {
        long time = System.currentTimeMillis();
        boolean pass = time - lastTime < intervalMillis;
        lastTime = time;
        return pass;
    }

}
