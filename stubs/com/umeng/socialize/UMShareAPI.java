// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: sign-in with a
// platform account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in goes through the platform's app. Without it, doOauthVerify and getPlatformInfo answer
 * onError saying the app is not installed, as the real SDK does. When the system property
 * {@code piao.auth.identity} names an account ("uid=123,name=foo,iconurl=http://…,gender=男"), that
 * account stands for the signed-in platform user: the platform counts as installed, doOauthVerify
 * authorizes (with an access token, "AT" + uid) and getPlatformInfo hands back the account under
 * the SDK's keys (uid, name, iconurl, gender, and the platform keys screen_name, profile_image_url,
 * openid, unionid, id). Answers come on the main thread, after the call returns.
 */
public class UMShareAPI {
    public static final String IDENTITY_PROPERTY = "piao.auth.identity";

    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /** Results from a platform's app; none comes here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return identity() != null || hasPackage(appPackage(platform));
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        synchronized (mAuthorized) {
            return mAuthorized.contains(platform);
        }
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = identity();
        answer(listener, platform, ACTION_AUTH, account == null ? null : authData(account));
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = identity();
        answer(listener, platform, ACTION_GET_PROFILE, account == null ? null : profile(account));
    }

    /** Forgets the sign-in; this needs no app, so it always completes. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (mAuthorized) {
            mAuthorized.remove(platform);
        }
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** data null: the platform's app is missing. */
    private void answer(final UMAuthListener listener, final SHARE_MEDIA platform, final int action,
                        final Map<String, String> data) {
        if (data != null && action == ACTION_AUTH) {
            synchronized (mAuthorized) {
                mAuthorized.add(platform);
            }
        }
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action, new IllegalStateException("没有安装应用: " + platform));
                }
            }
        });
    }

    /** The account named by the system property, or null. */
    private static Map<String, String> identity() {
        String value = System.getProperty(IDENTITY_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        Map<String, String> account = new HashMap<>();
        for (String part : value.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                account.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return account.containsKey("uid") ? account : null;
    }

    private static Map<String, String> authData(Map<String, String> account) {
        Map<String, String> data = new HashMap<>();
        String uid = account.get("uid");
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("access_token", "AT" + uid);
        return data;
    }

    private static Map<String, String> profile(Map<String, String> account) {
        Map<String, String> data = new HashMap<>(account);
        String uid = account.get("uid");
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("id", uid);
        if (account.containsKey("name")) {
            data.put("screen_name", account.get("name"));
        }
        if (account.containsKey("iconurl")) {
            data.put("profile_image_url", account.get("iconurl"));
        }
        return data;
    }

    private static String appPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    private boolean hasPackage(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
