/*
 * Static accessors for the app's persisted settings (feature toggles, login-related strings,
 * counters, timestamps and cached JSON), all kept in the one store returned by
 * PreferenceStore.getInstance(). Each getter passes its own default. An unwritten key reads as
 * true for the red packet, town entry, invite test and card-new toggles, and as false, 0 or an
 * empty string elsewhere. The JSON helpers turn objects into Gson text under a caller-chosen key
 * and back, and give null when nothing is stored. Writes go to the store one key at a time, and
 * the last three methods only forward to existing accessors so other callers reach the same keys.
 */
package com.bralerix.main.android.util.cache;

import com.google.gson.Gson;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import ikidou.reflect.TypeBuilder;

import java.util.List;

/**
 * 提供针对各种SharedPreference的封装访问方法，开发者不用关心其具体细节
 */
public class AppPrefs implements CacheKeys {
    /**
     * Defaults to true, so a device that never called setHomeRedPacketEnabled sees the feature on,
     * and only an explicit false turns it off. The two vote detail toggles below follow the same
     * rule.
     */
    public static boolean isHomeRedPacketEnabled() {
        return PreferenceStore.getInstance().getBoolean3("home_red_packet", true);
    }

    public static void setHomeRedPacketEnabled(boolean isEnabled) {
        PreferenceStore.getInstance().putBoolean("home_red_packet", isEnabled);
    }

    public static boolean isVoteDetailRedPacket1Enabled() {
        return PreferenceStore.getInstance().getBoolean3("vote_detail_red_packet_1", true);
    }

    public static void setVoteDetailRedPacket1Enabled(boolean isEnabled) {
        PreferenceStore.getInstance().putBoolean("vote_detail_red_packet_1", isEnabled);
    }

    public static boolean isVoteDetailRedPacket2Enabled() {
        return PreferenceStore.getInstance().getBoolean3("vote_detail_red_packet_2", true);
    }

    public static void setVoteDetailRedPacket2Enabled(boolean isEnabled) {
        PreferenceStore.getInstance().putBoolean("vote_detail_red_packet_2", isEnabled);
    }

    public static void setUpgradedVersion(boolean isUpgraded) {
        PreferenceStore.getInstance().putBoolean("upgraded_version", isUpgraded);
    }

    /**
     * Defaults to false, unlike the red packet toggles, so the flag counts as unset until
     * setUpgradedVersion(true) is written.
     */
    public static boolean isUpgradedVersion() {
        return PreferenceStore.getInstance().getBoolean3("upgraded_version", false);
    }

    public static void setRongToken(String token) {
        PreferenceStore.getInstance().putString("rong_token", token);
    }

    /**
     * An absent token comes back as an empty string rather than null, so callers test it with an
     * emptiness check.
     */
    public static String getRongToken() {
        return PreferenceStore.getInstance().getString3("rong_token", "");
    }

    public static void setPlaystarMainClicked(boolean clicked) {
        PreferenceStore.getInstance().putBoolean("PLAYSTARMAIN_HAVE_CLICK_BTN", clicked);
    }

    public static boolean isPlaystarMainClicked() {
        return PreferenceStore.getInstance().getBoolean3("PLAYSTARMAIN_HAVE_CLICK_BTN", false);
    }

    /**
     * Deletes the key instead of writing false. isPlaystarMainClicked then falls back to its
     * default false, so the visible result is the same but no entry remains.
     */
    public static void clearPlaystarMainClicked() {
        PreferenceStore.getInstance().remove("PLAYSTARMAIN_HAVE_CLICK_BTN");
    }

    /**
     * One-way flags keyed by the caller: setFlag can only write true, and isFlagSet reads any key
     * that was never set as false.
     */
    public static boolean isFlagSet(String flagKey) {
        return PreferenceStore.getInstance().getBoolean3(flagKey, false);
    }

    public static void setFlag(String flagKey) {
        PreferenceStore.getInstance().putBoolean(flagKey, true);
    }

    /**
     * A new Gson is built per call, and the object's JSON text replaces whatever string was under
     * the key; later reads must pass a class that matches this shape.
     */
    public static void saveJson(String key, Object obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        PreferenceStore.getInstance().putString(key, json);
    }

    public static <T> T loadJson(String key, Class<T> clazz) {
        Gson gson = new Gson();
        String json = PreferenceStore.getInstance().getString3(key, "");
        // An absent key yields the empty default, which TextUtil.isEmpty catches, so the caller
        // gets null rather than a parse of empty text.
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        // Text that doesn't fit clazz makes Gson throw here, and nothing in this method catches
        // it.
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> loadJsonList(String key, Class<T> clazz) {
        Gson gson = new Gson();
        String json = PreferenceStore.getInstance().getString3(key, "");
        if (TextUtil.isEmpty(json)) {
            return null;
        } else {
            // TypeBuilder produces the parameterized type List<clazz>, so Gson builds elements of
            // clazz; with the raw List class Gson would fill the list with generic maps instead.
            List<T> targetList = gson.fromJson(json, TypeBuilder.newInstance(List.class).addTypeParam(clazz).build());
            return targetList;
        }
    }

    /**
     * Returns true only when a time has been recorded and TimeFormatUtils.isToday accepts it: a
     * time stored this morning gives true, one from yesterday gives false. The missing-entry value
     * 0 goes straight to false without calling isToday.
     */
    public static boolean isHomepageTipExpired() {
        long lastTime = PreferenceStore.getInstance().getLong3("HOMEPAGE_TIP_LAST_TIME", 0);
        if (lastTime == 0) {
            return false;
        } else {
            return TimeFormatUtils.isToday(lastTime);
        }
    }

    /**
     * Stores the current wall-clock milliseconds, which isHomepageTipExpired later checks against
     * today.
     */
    public static void recordHomepageTipTime() {
        PreferenceStore.getInstance().putLong("HOMEPAGE_TIP_LAST_TIME", System.currentTimeMillis());
    }

    public static void setAccount(String account) {
        PreferenceStore.getInstance().putString("account", account);
    }

    public static String getAccount() {
        return PreferenceStore.getInstance().getString3("account", "");
    }

    public static long getVerifySendTime() {
        return PreferenceStore.getInstance().getLong3("verify_send_time", 0);
    }

    public static void setVerifySendTime(long time) {
        PreferenceStore.getInstance().putLong("verify_send_time", time);
    }

    public static int getCharOpenTime() {
        return PreferenceStore.getInstance().getInt3("CHAR_OPEN_TIME", 0);
    }

    public static void setCharOpenTime(int time) {
        PreferenceStore.getInstance().putInt("CHAR_OPEN_TIME", time);
    }

    public static void setVoteCreateLastJson(String json) {
        PreferenceStore.getInstance().putString("VOTE_CREATE_LAST_JSON", json);
    }

    public static String getVoteCreateLastJson() {
        return PreferenceStore.getInstance().getString3("VOTE_CREATE_LAST_JSON", "");
    }

    public static String getCommentEdit(){
        return PreferenceStore.getInstance().getString3("COMMENT_EDIT","");
    }

    public static void setCommentEdit(String commentEdit){
        PreferenceStore.getInstance().putString("COMMENT_EDIT",commentEdit);
    }

    /**
     * Writes an empty string instead of removing the key; getCommentEdit returns an empty string
     * in both cases.
     */
    public static void clearCommentEdit(){
        PreferenceStore.getInstance().putString("COMMENT_EDIT","");
    }

    public static boolean isPlaystarTownEntry(){
        return PreferenceStore.getInstance().getBoolean3("PLAYSTAR_TOWN_ENTRY", true);
    }

    public static void setPlaystarTownEntry(boolean isEntry){
        PreferenceStore.getInstance().putBoolean("PLAYSTAR_TOWN_ENTRY", isEntry);
    }

    public static boolean isH5PlaystarTownEntry(){
        return PreferenceStore.getInstance().getBoolean3("H5_PLAYSTAR_TOWN_ENTRY", true);
    }

    public static void setH5PlaystarTownEntry(boolean isEntry){
        PreferenceStore.getInstance().putBoolean("H5_PLAYSTAR_TOWN_ENTRY", isEntry);
    }

    public static boolean isActivityInviteTestEntry(){
        return PreferenceStore.getInstance().getBoolean3("ACTIVITY_INVITE_TEST_ENTRY", true);
    }

    public static void setActivityInviteTestEntry(boolean isEntry){
        PreferenceStore.getInstance().putBoolean("ACTIVITY_INVITE_TEST_ENTRY", isEntry);
    }

    public static boolean isPlatArchCardNew(){
        return PreferenceStore.getInstance().getBoolean3("PLAT_ARCH_CARD_NEW", true);
    }

    public static void setPlatArchCardNew(boolean isEntry){
        PreferenceStore.getInstance().putBoolean("PLAT_ARCH_CARD_NEW", isEntry);
    }

    public static String getStartPageUrl() {
        return PreferenceStore.getInstance().getString3("STARTPAGE_URL", "");
    }

    public static void setStartPageUrl(String url) {
        PreferenceStore.getInstance().putString("STARTPAGE_URL", url);
    }

    public static void setCommentSuccTime(long currentTime) {
        PreferenceStore.getInstance().putLong("COMMENT_SUCC_TIME", currentTime);
    }

    public static long getCommentSuccTime() {
        return PreferenceStore.getInstance().getLong3("COMMENT_SUCC_TIME", 0);
    }

    public static void setSignInRecord(String record){
        PreferenceStore.getInstance().putString("SIGN_IN_RECORD", record);
    }

    public static String getSignInRecord(){
        return PreferenceStore.getInstance().getString3("SIGN_IN_RECORD", "");
    }

    public static int getEnterCatchstarTimes() {
        return PreferenceStore.getInstance().getInt3("ENTER_CATCHSTAR_TIMES", 0);
    }

    public static void setEnterCatchstarTimes(int times) {
        PreferenceStore.getInstance().putInt("ENTER_CATCHSTAR_TIMES", times);
    }

    /**
     * Blanks seven cached JSON strings by overwriting them with empty strings, so the keys stay
     * present but read as empty. It also resets the comment success time to 0 and the sign-in
     * record to empty, the values getCommentSuccTime and getSignInRecord return. Each statement is
     * a separate write to the store, not one batch.
     */
    public static void clearPlaystarCaches() {
        PreferenceStore.getInstance().putString("PLAYSTAR_ARCHIVE_CACHE", "");
        PreferenceStore.getInstance().putString("PLAYSTAR_ARCHIVE_TAGS_CACHE", "");
        PreferenceStore.getInstance().putString("PLAYSTAR_ARCHIVE_ANALYSIS_CACHE", "");
        PreferenceStore.getInstance().putString("PLAYSTAR_ARCHIVE_TEST_CACHE", "");
        PreferenceStore.getInstance().putString("PLAYSTAR_MAIN_NEWTEST_CACHE", "");
        PreferenceStore.getInstance().putString("PLAYSTAR_MAIN_MYTEST_CACHE", "");
        PreferenceStore.getInstance().putString("PLAYSTAR_MAIN_DIALOG_CACHE", "");
        PreferenceStore.getInstance().putLong("COMMENT_SUCC_TIME",0);
        PreferenceStore.getInstance().putString("SIGN_IN_RECORD", "");
    }

    // The same entries under the names the input views call.
    public static void saveAccount(String account) {
        setAccount(account);
    }

    public static String getCommentDraft() {
        return getCommentEdit();
    }

    public static void saveCommentDraft(String commentEdit) {
        setCommentEdit(commentEdit);
    }
}
