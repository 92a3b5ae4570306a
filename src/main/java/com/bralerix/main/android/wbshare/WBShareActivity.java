/*
 * Inherits all its behaviour from Umeng's Weibo share callback activity, adding nothing.
 */
package com.bralerix.main.android.wbshare;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
