/*
 * Hands an EditText to the implementer, optionally with a maximum length.
 */
package com.bralerix.main.android.core.callback;

import android.widget.EditText;

public interface EditTextCallback {
    void bindEditText(EditText editText);

    void bindEditText(EditText editText, int maxLength);
}
