// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the screen that
// receives share callbacks from a platform app. No platform app exists here to send any, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
