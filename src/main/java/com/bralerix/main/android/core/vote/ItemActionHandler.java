/*
 * Click contract for items; the int constants give type codes 0 to 4 for use with onItemAction.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

public interface ItemActionHandler {

    int TYPE_TEXT = 0;
    int TYPE_IMAGE = 1;
    int TYPE_VIDEO = 2;
    int TYPE_AUDIO = 3;
    int TYPE_LINK = 4;

    void onItemClick(View view);

    void onItemAction(int type, View view);
}
