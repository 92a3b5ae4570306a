/*
 * Shows a success flag with a message and exposes left and right views.
 */
package com.bralerix.main.android.core.callback;

import android.view.View;

public interface ResultView {
    void showResult(boolean success, String message);


    View getLeftView();

    View getRightView();

}
