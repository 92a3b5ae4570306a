/*
 * Delivers one boolean outcome to whoever registered the callback.
 */
package com.bralerix.main.android.core.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
