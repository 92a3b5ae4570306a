/*
 * Two-way outcome, one method for confirming and one for cancelling.
 */
package com.bralerix.main.android.core.callback;

public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
