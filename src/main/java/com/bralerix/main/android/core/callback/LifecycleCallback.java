/*
 * Three notifications: showing, hiding and finally releasing the implementer's resources.
 */
package com.bralerix.main.android.core.callback;

public interface LifecycleCallback {
    void onShow();
    void onHide();
    void onRelease();
}
