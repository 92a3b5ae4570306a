/*
 * Share dialog operations: set text and a non-null bitmap, show, dismiss, and receive activity
 * results.
 */
package com.bralerix.main.android.core.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public interface ShareView2 {
    void setShareContent(String text, @NonNull Bitmap bitmap);
    void show();
    void dismiss();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
