package com.bralerix.main.android.util;

import android.content.Context;

import com.bralerix.main.android.base.AppComponent;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.PrefsStore;

/**
 * What presenters pass on to their models: the cache and the app component, both the app-wide
 * PrefsStore.
 */
public class PresenterFactory {

    public static ICache create(Context context) {
        return PrefsStore.get(context);
    }

    public static AppComponent getAppComponent(Context context) {
        return PrefsStore.get(context);
    }
}
