/*
 * Counts down to a target time, reporting days, hours, minutes and seconds to a listener once
 * right away and then on each one-second tick. At zero it stops and calls onFinish. The timer
 * decrements its own fields on each tick instead of reading the clock again.
 */
package com.bralerix.main.android.login;

import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import rx.Subscription;
import rx.functions.Action1;

public class CountdownTimer {

    public interface CountdownListener {
        void onTick(int days, int hours, int minutes, int seconds);
        void onFinish();
    }

    private Subscription tickSubscription;

    private int days;
    private int hours;
    private int minutes;
    private int seconds;

    public void start(long currentTime, long lastTime, final CountdownListener listener) {
        // Stopping first means a restart never leaves two tick subscriptions running.
        stop();

        // The remaining milliseconds are split into day, hour, minute and second parts via
        // TimeFormatUtils.
        long millis = lastTime - currentTime;
        days = TimeFormatUtils.millisToDays(millis);
        hours = TimeFormatUtils.getHoursRemainder(millis, days);
        minutes = TimeFormatUtils.getMinutesRemainder(millis, days, hours);
        seconds = TimeFormatUtils.getSecondsRemainder(millis, days, hours, minutes);

        listener.onTick(days, hours, minutes, seconds);
        tickSubscription = RxUtil.interval(1000)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        // Borrows like a clock: 1 day 0:00:00 becomes 0 days 23:59:59 on the next
                        // tick, and at 0:00:00 with no days left it stops and finishes without a
                        // final onTick.
                        if (seconds == 0) {
                            if (minutes == 0) {
                                if (hours == 0) {
                                    if (days == 0) {
                                        stop();
                                        listener.onFinish();
                                        return;
                                    } else {
                                        days--;
                                    }
                                    hours = 23;
                                } else {
                                    hours--;
                                }
                                minutes = 59;
                            } else {
                                minutes--;
                            }
                            seconds = 59;
                        } else {
                            seconds--;
                        }
                        listener.onTick(days, hours, minutes, seconds);
                    }
                });
    }

    public void stop() {
        if (tickSubscription != null) {
            tickSubscription.unsubscribe();
            tickSubscription = null;
        }
    }
}
