/*
 * Inherits all its behaviour from Umeng's WeChat callback activity, adding nothing.
 */
package com.bralerix.main.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
