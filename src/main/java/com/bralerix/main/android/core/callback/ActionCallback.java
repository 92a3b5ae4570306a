/*
 * Single callback with no arguments, signalling that something happened.
 */
package com.bralerix.main.android.core.callback;

public interface ActionCallback {
    void onAction();
}
