/*
 * Lazily created singleton around one private SharedPreferences file opened through the
 * application instance. Each typed getter returns the caller's default for a missing key. Each put
 * or remove opens its own editor and saves it through applyEditor, so several writes are never
 * batched. Members are protected, which also gives AppPrefs in the same package access to them.
 */
package com.bralerix.main.android.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.Lazy;

public final class PreferenceStore {
    private static final Lazy<PreferenceStore> instanceHolder = new Lazy<PreferenceStore>() {
        @Override
        protected PreferenceStore newInstance() {
            return new PreferenceStore();
        }
    };
    private SharedPreferences prefs = null;

    private PreferenceStore() {
        // The file name is fixed; changing it would make every accessor start from an empty store
        // that returns only defaults.
        prefs = PiaoApplication.getInstance().getSharedPreferences("piao_v1.1.4",
                Context.MODE_PRIVATE);
    }

    protected static final PreferenceStore getInstance() {
        return instanceHolder.get();
    }

    protected final SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Reading a key with a different type than it was stored with throws ClassCastException, as
     * SharedPreferences does for each typed getter.
     */
    protected final long getLong3(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    protected final boolean getBoolean3(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    protected final int getInt3(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    protected final String getString3(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    protected final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        applyEditor(editor);
    }

    protected final void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        applyEditor(editor);
    }

    protected final void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        applyEditor(editor);
    }

    protected final void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        applyEditor(editor);
    }

    protected final void remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        applyEditor(editor);
    }

    /**
     * apply updates memory at once and queues the disk write; commit then writes synchronously,
     * and its boolean result is ignored.
     */
    private static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
        editor.commit();
    }
}
