/*
 * Typed read and write helpers over SharedPreferences, plus named accessors for the session,
 * storage credentials, login data and notification settings. Every helper opens a preferences file
 * named after the key itself, so each setting lives alone in its own file. Writes use apply(),
 * which updates memory at once and saves to disk in the background. The named accessors use
 * appContext, which is taken from PiaoApplication when the class loads, so the application context
 * must exist before Prefs is first used.
 */
package com.bralerix.main.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;

public class Prefs {

    private static final String KEY_OSS_ACCESS_ID = "KEY_OSS_ACCESS_ID";

    private static final String SESSION_ID = "SESSION_ID";

    private static final String KEY_OSS_SECURITY_TOKEN = "KEY_OSS_SECURITY_TOKEN";

    private static final String KEY_OSS_EXPIRATION = "KEY_OSS_EXPIRATION";

    private static final String KEY_LOGIN_BEAN = "KEY_LOGIN_BEAN";

    private static final String KEY_COMMENT_NOTI = "KEY_COMMENT_NOTI";

    private static final String KEY_PRIVATE_NOTI = "KEY_PRIVATE_NOTI";

    private static final String KEY_VOTEOVER_NOTI = "KEY_VOTEOVER_NOTI";

    private static final String KEY_EGG_NOTI = "KEY_EGG_NOTI";

    private static final String KEY_IS_FIRST_USE = "KET_IS_FIRST_USE";

    private static final String KEY_IS_FIRST_CREATE = "KET_IS_FIRST_CREATE";

    private static final String KEY_IS_FIRST_HOME = "KET_IS_FIRST_HOME";

    /**
     * Read once in the static initializer; later changes to PiaoApplication's context are not seen
     * here.
     */
    private static Context appContext = PiaoApplication.getContext();

    /**
     * The key names both the file and the entry in it; for example, getString2("SESSION_ID", "",
     * ctx) reads entry SESSION_ID from the file SESSION_ID.
     */
    public static String getString2(String key, String defValue, Context context){
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key,defValue);
    }

    public static void putString2(String key, String value,Context context){
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key,value).apply();
    }

    public static void putBoolean2(String key,boolean value,Context context){
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putBoolean(key,value).apply();
    }

    public static boolean getBoolean2(String key,boolean defValue,Context context){
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key,defValue);
    }

    public static void putInt2(String key, int value){
        appContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putInt(key,value).apply();
    }

    public static int getInt2(String key, int defValue){
        return appContext.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key,defValue);
    }

    public static void putLong2(String key, long value){
        appContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putLong(key,value).apply();
    }

    public static long getLong2(String key, long defValue){
        return appContext.getSharedPreferences(key, Context.MODE_PRIVATE).getLong(key,defValue);
    }

    public static void saveOssAccessId(String accessId){
        putString2(KEY_OSS_ACCESS_ID,accessId,appContext);
    }

    public static void saveSessionId(String sessionId){
        putString2(SESSION_ID,sessionId,appContext);
    }

    public static void saveOssSecurityToken(String secToken){
        putString2(KEY_OSS_SECURITY_TOKEN, secToken, appContext);
    }

    /**
     * Writes the same KEY_OSS_ACCESS_ID entry as saveOssAccessId, so the two methods share one
     * stored value.
     */
    public static void saveOssAccessIdAgain(String accessId){
        putString2(KEY_OSS_ACCESS_ID, accessId, appContext);
    }

    /**
     * Returns an empty string, not null, when nothing has been saved.
     */
    public static String getOssAccessId(){
        return getString2(KEY_OSS_ACCESS_ID,"",appContext);
    }

    public static String getSessionId(){
        return getString2(SESSION_ID,"",appContext);
    }

    public static String getOssSecurityToken(){
        return getString2(KEY_OSS_SECURITY_TOKEN,"",appContext);
    }

    /**
     * Reads the same entry as getOssAccessId.
     */
    public static String getOssAccessIdAgain(){
        return getString2(KEY_OSS_ACCESS_ID, "",appContext);
    }

    /**
     * An absent or cleared entry reads as "", which gives null. Otherwise Gson parses the stored
     * JSON, and malformed JSON makes fromJson throw.
     */
    public static UserInfoBean getLoginBean(){
        String json = getString2(KEY_LOGIN_BEAN,"",appContext);
        if (TextUtils.isEmpty(json)){
            return null;
        }else {
            UserInfoBean bean = JsonUtil.getGson().fromJson(json,UserInfoBean.class);
            return bean;
        }
    }

    /**
     * A null bean is ignored and does not clear the saved login; clearLoginBean does that.
     */
    public static void saveLoginBean(UserInfoBean userInfoBean){
        if (userInfoBean != null){
            String json = JsonUtil.getGson().toJson(userInfoBean,UserInfoBean.class);
            if (!TextUtils.isEmpty(json)) putString2(KEY_LOGIN_BEAN,json,appContext);
        }
    }

    /**
     * Stores "" instead of removing the entry, and getLoginBean reads that as no login.
     */
    public static void clearLoginBean(){
        putString2(KEY_LOGIN_BEAN,"",appContext);
    }

    //settings
    public static void setCommentNoti(int value){
        putInt2(KEY_COMMENT_NOTI,value);
    }

    /**
     * Returns 0 when the value was never set.
     */
    public static int getCommentNoti(){
        return getInt2(KEY_COMMENT_NOTI,0);
    }

    public static void setPrivateNoti(int value){
        putInt2(KEY_PRIVATE_NOTI,value);
    }

    public static int getPrivateNoti(){
        return getInt2(KEY_PRIVATE_NOTI,0);
    }

    /**
     * Defaults to true, so this setting counts as on until false is stored.
     */
    public static boolean isVoteOverNoti(){
        return getBoolean2(KEY_VOTEOVER_NOTI,true,appContext);
    }

    public static void setVoteOverNoti(boolean voteOverNoti){
        putBoolean2(KEY_VOTEOVER_NOTI, voteOverNoti, appContext);
    }

    public static boolean isEggNoti(){
        return getBoolean2(KEY_EGG_NOTI,true,appContext);
    }

    public static void setEggNoti(boolean eggNoti){
        putBoolean2(KEY_EGG_NOTI, eggNoti, appContext);
    }

    public static void setFirstUse(boolean isFristUse){
        putBoolean2(KEY_IS_FIRST_USE,isFristUse,appContext);
    }

    /**
     * Defaults to true, so on a new install this reads true until setFirstUse(false) is stored.
     */
    public static boolean isFirstUse(){
        return getBoolean2(KEY_IS_FIRST_USE,true,appContext);
    }

    public static void setFirstCreate(boolean isFirstCreate){
        putBoolean2(KEY_IS_FIRST_CREATE,isFirstCreate,appContext);
    }

    /**
     * Unlike isFirstUse, this defaults to false.
     */
    public static boolean isFirstCreate(){
        return getBoolean2(Prefs.KEY_IS_FIRST_CREATE,false,appContext);
    }

    public static boolean isFirstHome(){
        return getBoolean2(KEY_IS_FIRST_HOME,false,appContext);
    }
}
