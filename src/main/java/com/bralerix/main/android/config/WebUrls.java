package com.bralerix.main.android.config;

import android.net.Uri;
import android.text.TextUtils;

import com.bralerix.main.android.network.ApiClient;

/**
 * Addresses of the H5 pages the app opens. They sit under the API server's base
 * (ApiClient.baseUrl), so they follow ApiClient.setServerHost; platform=2 marks the Android client,
 * as on the app's other pages.
 */
public class WebUrls {

    private static final String PLATFORM = "platform=2";

    private static final String STAR_CITY_PATH = "starcity/index.html";
    private static final String LOTTERY_PATH = "lottery/index.html";
    private static final String PROMOTION_PATH = "invite/index.html";
    private static final String GIFT_BOX_PATH = "giftbox/index.html";
    private static final String STAR_MAN_PATH = "starman/index.html";
    private static final String CHARACTER_PATH = "character/toMyCharacter.do";
    private static final String EXERCISE_TOPIC_PATH = "exercise/index.html";
    private static final String EXERCISE_RECORD_PATH = "exercise/record.html";

    private static String page(String path) {
        return ApiClient.baseUrl + path + "?" + PLATFORM;
    }

    public static String getStarCityUrl() {
        return page(STAR_CITY_PATH);
    }

    public static String getLotteryUrl() {
        return page(LOTTERY_PATH);
    }

    public static String getGiftBoxUrl() {
        return page(GIFT_BOX_PATH);
    }

    public static String getMyCharacterUrl() {
        return page(CHARACTER_PATH);
    }

    /**
     * The star-man introduction for the user's character type.
     */
    public static String getStarManUrl(int type) {
        return page(STAR_MAN_PATH) + "&type=" + type;
    }

    /**
     * Shared link of an exercise's introduction.
     */
    public static String getExerciseTopicUrl(String ballotId) {
        return page(EXERCISE_TOPIC_PATH) + "&ballotid=" + Uri.encode(ballotId == null ? "" : ballotId);
    }

    /**
     * Shared link of one exercise result, named by the result's share hash.
     */
    public static String getExerciseRecordUrl(String shareHash) {
        return page(EXERCISE_RECORD_PATH) + "&hash=" + Uri.encode(shareHash == null ? "" : shareHash);
    }

    public static boolean isStarCityUrl(String url) {
        return hasPath(url, STAR_CITY_PATH);
    }

    public static boolean isLotteryUrl(String url) {
        return hasPath(url, LOTTERY_PATH);
    }

    public static boolean isPromotionUrl(String url) {
        return hasPath(url, PROMOTION_PATH);
    }

    /**
     * Compares the page path only, so a banner link on another host or with other query
     * parameters still matches.
     */
    private static boolean hasPath(String url, String pagePath) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.endsWith("/" + pagePath);
    }
}
