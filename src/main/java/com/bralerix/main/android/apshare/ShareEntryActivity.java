/*
 * Umeng share callback activity placed in this package, adding no behavior.
 */
package com.bralerix.main.android.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
