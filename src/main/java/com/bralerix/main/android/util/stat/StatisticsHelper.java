/*
 * Each method fires one event through UmengEvents: the rank and message entries, and the see-all
 * links of recommended users and votes; nothing is kept between calls.
 */
package com.bralerix.main.android.util.stat;

import com.bralerix.main.android.util.analytics.UmengEvents;

/**
 * Click statistics of the home feed, sent as Umeng events.
 */
public class StatisticsHelper {

    public static void logRankClick() {
        UmengEvents.trackRank();
    }

    public static void logMsgClick() {
        UmengEvents.trackMsg();
    }

    public static void onRecommendUserMoreClick() {
        UmengEvents.trackRecommendUserAll();
    }

    public static void onRecommendVoteMoreClick() {
        UmengEvents.trackRecommendVoteAll();
    }
}
