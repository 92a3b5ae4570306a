// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what to share and to which platform. Sharing goes through the platform's app, which is
 * not on this device: share() answers the listener, on the main thread, with onStart and then
 * onError saying the app is not installed, as the real SDK does. When the system property
 * {@code piao.auth.identity} names an account (the platform's app is there and signed in, as for
 * UMShareAPI), the share goes through: onStart and then onResult.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private final List<Object> mMedia = new ArrayList<>();
    private final List<String> mTexts = new ArrayList<>();
    private String mTitle;
    private String mTargetUrl;
    private String mFollow;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mTexts.add(text);
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withFollow(String follow) {
        mFollow = follow;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia.add(image);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia.add(web);
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (platform == null) {
                    listener.onError(null, new IllegalArgumentException("没有选择分享平台"));
                    return;
                }
                listener.onStart(platform);
                if (System.getProperty(UMShareAPI.IDENTITY_PROPERTY) != null) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new IllegalStateException("没有安装应用: " + platform));
                }
            }
        });
    }
}
