package com.bralerix.main.android.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The KeyValueStore / ICache / AppComponent the models get, kept in one private preferences file.
 * Both pairs of methods read and write the same entries.
 */
public class PrefsStore implements AppComponent, ICache {

    private static final String FILE_NAME = "piao_store";

    private static PrefsStore instance;

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore get(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    @Override
    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    @Override
    public void put(String key, String value) {
        putValue(key, value);
    }

    @Override
    public String getAsString(String key) {
        return getValue(key);
    }
}
