/*
 * Reports click counts for fixed event IDs. Each public method passes one constant to sendEvent,
 * which hands it to MobclickAgent along with the application context taken from PiaoApplication.
 * No state is kept between calls, so the methods may be called in any order and any number of
 * times. The two card-click methods forward to existing trackers, so one event is counted
 * whichever name a caller uses.
 */
package com.bralerix.main.android.util.analytics;

import com.bralerix.main.android.main.PiaoApplication;
import com.umeng.analytics.MobclickAgent;

public class UmengEvents {

    /**
     * The string values, not the field names, are what get reported, so editing a value changes
     * which event the clicks are counted under.
     */
    private static final String DAILY_EVENT = "dayli_v12";
    private static final String RECOMMEND_VOTE_EVENT = "reccom_vote_v12";
    private static final String RECOMMEND_VOTE_ALL_EVENT = "reccom_vote_all_v12";
    private static final String RECOMMEND_USER_EVENT = "reccom_user_v12";
    private static final String RECOMMEND_USER_ALL_EVENT = "reccom_user_all_v12";
    private static final String RANK_EVENT = "rank_v12";
    private static final String MSG_EVENT = "msg_v12";
    private static final String DOLL_EVENT = "doll_v12";

    private static final String HOMEPAGE_TOPIC_BANNER_CLICK_EVENT = "homepage_topic_banner_click_v140";
    private static final String HOMEPAGE_TOPIC_LONGVOTE_ITEM_CLICK_EVENT = "homepage_topic_longvote_item_click_v140";
    private static final String HOMEPAGE_HOT_ITEM_CLICK_EVENT = "homepage_hot_item_click_v140";
    private static final String HOMEPAGE_CIRCLE_ITEM_CLICK_EVENT = "homepage_circle_item_click_v140";
    private static final String HOMEPAGE_LOTTO_CLICK_EVENT = "homepage_lotto_click";
    private static final String SELF_PAGE_LOTTERY_CLICK_EVENT = "self_page_lottery_click";

    /**
     * The context comes from the application instance, so callers never have to supply one.
     */
    private static void sendEvent(String eventId) {
        MobclickAgent.onEvent(PiaoApplication.getInstance().getApplicationContext(), eventId);
    }

    public static void trackDaily() {
        sendEvent(DAILY_EVENT);
    }

    public static void trackRecommendVote() {
        sendEvent(RECOMMEND_VOTE_EVENT);
    }

    // The two card-click events under the names VoteCardView calls.
    public static void onDailyCardClick() {
        // Sends the same ID as trackDaily, so card clicks and direct trackDaily calls are merged
        // into one count.
        trackDaily();
    }

    public static void onRecommendCardClick() {
        // Sends the same ID as trackRecommendVote, so both entry points add to a single count.
        trackRecommendVote();
    }

    public static void trackRecommendVoteAll() {
        sendEvent(RECOMMEND_VOTE_ALL_EVENT);
    }

    public static void trackRecommendUser() {
        sendEvent(RECOMMEND_USER_EVENT);
    }

    public static void trackRecommendUserAll() {
        sendEvent(RECOMMEND_USER_ALL_EVENT);
    }

    public static void trackRank() {
        sendEvent(RANK_EVENT);
    }

    public static void trackMsg() {
        sendEvent(MSG_EVENT);
    }

    public static void trackDoll() {
        sendEvent(DOLL_EVENT);
    }

    public static void trackHomepageTopicBanner() {
        sendEvent(HOMEPAGE_TOPIC_BANNER_CLICK_EVENT);
    }

    public static void trackHomepageTopicLongvoteItem() {
        sendEvent(HOMEPAGE_TOPIC_LONGVOTE_ITEM_CLICK_EVENT);
    }

    public static void trackHomepageHotItem() {
        sendEvent(HOMEPAGE_HOT_ITEM_CLICK_EVENT);
    }

    public static void trackHomepageCircleItem() {
        sendEvent(HOMEPAGE_CIRCLE_ITEM_CLICK_EVENT);
    }

    public static void trackHomepageLotto() {
        sendEvent(HOMEPAGE_LOTTO_CLICK_EVENT);
    }

    public static void trackSelfPageLottery() {
        sendEvent(SELF_PAGE_LOTTERY_CLICK_EVENT);
    }

}
