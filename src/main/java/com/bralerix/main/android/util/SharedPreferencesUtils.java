/*
 * Persists small app settings through Android SharedPreferences, where every value lives in its
 * own preferences file named by its key and is stored under that same key inside it. Generic typed
 * getters and savers do the storage. The grouped wrappers bind fixed key names to them for the
 * four OSS strings, the logged-in user (as Gson JSON), notification switches and first-visit
 * flags. String and boolean helpers take a Context from the caller. The int and long helpers and
 * all wrappers use the application Context captured once in a static field when the class
 * initializes.
 */
package com.bralerix.main.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;

public class SharedPreferencesUtils {

    /**
     * Read once at class initialization; the int and long helpers and every wrapper go through it
     * rather than a caller-supplied context.
     */
    private static Context context = PiaoApplication.getContext();

    private static final String KEY_LOGIN_BEAN = "KEY_LOGIN_BEAN";

    private static final String KEY_COMMENT_NOTI = "KEY_COMMENT_NOTI";
    private static final String KEY_PRIVATE_NOTI = "KEY_PRIVATE_NOTI";
    private static final String KEY_VOTEOVER_NOTI = "KEY_VOTEOVER_NOTI";
    private static final String KEY_EGG_NOTI = "KEY_EGG_NOTI";

    /**
     * First-visit flags; each reads as true until a value has been saved for it.
     */
    private static final String KET_IS_FIRST_USE = "KET_IS_FIRST_USE";
    private static final String KET_IS_FIRST_CREATE = "KET_IS_FIRST_CREATE";
    private static final String KET_IS_FIRST_HOME = "KET_IS_FIRST_HOME";
    private static final String KET_IS_FIRST_DISCOVER = "KET_IS_FIRST_DISCOVER";
    private static final String KET_IS_FIRST_VOTE = "KET_IS_FIRST_VOTE";

    /**
     * The stored file and key name is "SESSION_ID", not the constant's name, so anything reading
     * that raw name gets the OSS secret ID.
     */
    private static final String KEY_OSS_SECRET_ID = "SESSION_ID";
    private static final String KEY_OSS_EXPIRATION = "KEY_OSS_EXPIRATION";
    private static final String KEY_OSS_SECURITY_TOKEN = "KEY_OSS_SECURITY_TOKEN";
    private static final String KEY_OSS_ACCESS_ID = "KEY_OSS_ACCESS_ID";



    /**
     * Opens the preferences file named spName and reads the entry of the same name, so each key is
     * isolated in its own file; defaultString comes back when nothing has been saved.
     */
    public static String getString(String spName, String defaultString, Context context) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String value = sp.getString(spName, defaultString);
        return value;
    }

    /**
     * Writes value into the file named spName under key spName; apply() updates the in-memory copy
     * at once and writes to disk in the background, so a read right after already sees the new
     * value.
     */
    public static void saveString(String spName, String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(spName, value).apply();
    }

    public static void saveBoolean(String spName, boolean value, Context context){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(spName, value).apply();
    }

    public static boolean getBoolean(String spName, boolean defaultValue, Context context){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        boolean result = sp.getBoolean(spName, defaultValue);
        return  result;
    }

    /**
     * Unlike the string and boolean helpers, this and the other int and long helpers use the
     * static application context.
     */
    public static void saveInt(String spName, int value){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putInt(spName, value).apply();
    }

    public static int getInt(String spName, int defautlValue){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getInt(spName, defautlValue);
    }


    public static void saveLong(String spName, long value){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putLong(spName, value).apply();
    }

    public static long getLong(String spName, long defautlValue){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getLong(spName, defautlValue);
    }

    /*********************************************ossToken文件操作************************************************/
    public static void putOSSAccessID(String accessID){
        // Each of the four OSS strings is saved independently, so a caller refreshing them sets
        // each one; the getters return an empty string for any not yet saved.
        saveString(KEY_OSS_ACCESS_ID, accessID, context);
    }

    public static void putOSSSecretID(String secretID){
        saveString(KEY_OSS_SECRET_ID, secretID, context);
    }

    public static void putOSSSecurityToken(String securityToken){
        saveString(KEY_OSS_SECURITY_TOKEN, securityToken, context);
    }

    public static void putOSSExpiration(String expiration){
        saveString(KEY_OSS_EXPIRATION, expiration, context);
    }

    public static String getOSSAccessID(){
        return getString(KEY_OSS_ACCESS_ID, "", context);
    }

    public static String getOSSSecretID(){
        return getString(KEY_OSS_SECRET_ID, "", context);
    }

    public static String getOSSSecurityToken(){
       return getString(KEY_OSS_SECURITY_TOKEN, "", context);
    }

    public static String gettOSSExpiration(){
        return getString(KEY_OSS_EXPIRATION, "", context);
    }

    /**********************************************用户信息文件操作*************************************************/

    public static UserInfoBean getUserInfo(){
        // An empty or missing entry, including the one left by clearUserInfo, means no logged-in
        // user and yields null.
        String userDataJson = getString(KEY_LOGIN_BEAN, "", context);
        if(TextUtils.isEmpty(userDataJson)){
            return null;
        }
        // Turns the JSON written by saveUserInfo back into a UserInfoBean with the shared Gson
        // instance.
        UserInfoBean userInfoBean =  GsonUtil.getInstance().fromJson(userDataJson, UserInfoBean.class);
        return userInfoBean;
    }

    public static void saveUserInfo(UserInfoBean userInfoBean){
        // A null bean or empty JSON is ignored rather than clearing the entry; clearUserInfo is
        // the way to remove the user.
        if(userInfoBean != null){
            String json=GsonUtil.getInstance().toJson(userInfoBean, UserInfoBean.class);
            if(!TextUtils.isEmpty(json)){
                saveString(KEY_LOGIN_BEAN, json, context);
            }
        }
    }

    public static void clearUserInfo(){
        // Stores an empty string instead of deleting the key, which getUserInfo treats as no user.
        saveString(KEY_LOGIN_BEAN,"",context);
    }

    /************************************************推送信息文件操作********************************************/
    public static void saveCommentSetting(int setting){
        // Comment and private-message settings are ints that default to 0 when unset.
        saveInt(KEY_COMMENT_NOTI, setting);
    }

    public static int getCommentSetting(){
        return  getInt(KEY_COMMENT_NOTI, 0);
    }

    public static void savePrivateSetting(int setting){
        saveInt(KEY_PRIVATE_NOTI, setting);
    }

    public static int getPrivateSetting(){
        return  getInt(KEY_PRIVATE_NOTI, 0);
    }

    public static boolean getVoteOverSetState(){
        // Vote-over and egg switches default to true, so they read as on until false is saved.
        return getBoolean(KEY_VOTEOVER_NOTI, true, context);
    }

    public static void saveVoteOverSetState(boolean state){
        saveBoolean(KEY_VOTEOVER_NOTI,state,context);
    }

    public static boolean getEggSetState(){
        return getBoolean(KEY_EGG_NOTI, true, context);
    }

    public static void saveEggSetState(boolean state){
        saveBoolean(KEY_EGG_NOTI,state,context);
    }
    /*************************************************用户使用记录************************************************/

    public static void setIsFirstUse(boolean state){
        saveBoolean(KET_IS_FIRST_USE, state, context);
    }

    public static boolean getIsFirstUse(){
        // Defaults to true, so a fresh install reports a first use until setIsFirstUse(false) is
        // saved.
        return getBoolean(KET_IS_FIRST_USE, true, context);
    }

    public static void setIsFirstCreate(boolean state){
        saveBoolean(KET_IS_FIRST_CREATE, state, context);
    }

    public static boolean getIsFirstCreate(){
        return getBoolean(KET_IS_FIRST_CREATE, true, context);
    }

    public static void setIsFirstHome(boolean state){
        saveBoolean(KET_IS_FIRST_HOME, state, context);
    }

    public static boolean getIsFirstHome(){
        return getBoolean(KET_IS_FIRST_HOME, true, context);
    }

    public static void setIsFirstDiscover(boolean state){
        saveBoolean(KET_IS_FIRST_DISCOVER, state, context);
    }

    public static boolean getIsFirstDiscover(){
        return getBoolean(KET_IS_FIRST_DISCOVER, true, context);
    }

    public static void setIsFirstVote(boolean state){
        saveBoolean(KET_IS_FIRST_VOTE, state, context);
    }

    public static boolean getIsFirstVote(){
        return getBoolean(KET_IS_FIRST_VOTE, true, context);
    }
}
