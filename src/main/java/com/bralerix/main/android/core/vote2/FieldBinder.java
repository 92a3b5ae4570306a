/*
 * Binds a list row, with its checkbox image and its input field, to an item position.
 */
package com.bralerix.main.android.core.vote2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public interface FieldBinder {
    void bindItem(View v, final ImageView checkbox, int position);
    void bindInput(EditText ed, final int position);
}
