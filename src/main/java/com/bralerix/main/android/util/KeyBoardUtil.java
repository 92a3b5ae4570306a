package com.bralerix.main.android.util;

import android.widget.EditText;

/**
 * Soft keyboard for one field, as KeyboardUtil does it.
 */
public class KeyBoardUtil {

    public static void upKeyBoard(EditText editText) {
        if (editText != null) {
            KeyboardUtil.showKeyboard(editText);
        }
    }

    public static void downKeyBoard(EditText editText) {
        if (editText != null) {
            KeyboardUtil.hideKeyboard(editText);
        }
    }
}
