/*
 * Each accessor is one call to PrefsStore.get with the caller's context, typed as AppComponent.
 * None of them caches anything or checks its argument, so a null context reaches PrefsStore
 * unchanged.
 */
package com.bralerix.main.android.util;

import android.content.Context;

import com.bralerix.main.android.base.AppComponent;
import com.bralerix.main.android.base.PrefsStore;

/**
 * Hands the models their store. Every name returns the same app-wide PrefsStore.
 */
public class AppComponentProvider {

    public static AppComponent provide(Context context) {
        return PrefsStore.get(context);
    }

    public static AppComponent provideStore(Context context) {
        return PrefsStore.get(context);
    }

    public static AppComponent getStore(Context context) {
        return PrefsStore.get(context);
    }

    public static AppComponent getKeyValueStore(Context context) {
        return PrefsStore.get(context);
    }

    public static AppComponent getComponent(Context context) {
        return PrefsStore.get(context);
    }
}
