/*
 * Contract for attaching click handling to a given view.
 */
package com.bralerix.main.android.core.verifycode;

import android.view.View;

public interface ClickBinder {

    void bind(View view);

}
