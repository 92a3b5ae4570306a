package com.bralerix.main.android.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText etSearch) {
        // Focus is requested first so the keyboard attaches to this field. showSoftInput keeps
        // the keyboard showing if it is already visible.
        etSearch.requestFocus();
        ((InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(etSearch, 0);

    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText etSearch) {
        ((InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    // The same two under the names some screens call.
    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }

    public static void hideSoftInput(EditText editText) {
        hideKeyboard(editText);
    }
}
