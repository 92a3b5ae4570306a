/*
 * Sends one named analytics event that carries a single key-value attribute, always with a numeric
 * value of 0, through the application context.
 */
package com.bralerix.main.android.util.analytics;

import com.bralerix.main.android.main.PiaoApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventWithValue {

    private static void sendEventValue(String eventId, Map map, int value) {
        MobclickAgent.onEventValue(PiaoApplication.getInstance().getApplicationContext(), eventId, map, value);
    }

    public static void trackEvent(String eventID, String key, String value) {
        Map map = new HashMap();
        // String concatenation turns a null value into the text "null" instead of failing.
        map.put(key, "" + value);
        sendEventValue(eventID, map, 0);
    }

}
