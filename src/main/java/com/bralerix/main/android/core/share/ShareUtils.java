/*
 * Holds platform ids with their icon and label tables, and checks through the package manager
 * whether a given app is installed. It also starts library shares of text and an image on a chosen
 * platform. toShareMedia turns the integer platform into the library's SHARE_MEDIA value, and copy
 * link and unknown ids map to null.
 */
package com.bralerix.main.android.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {
    /**
     * PLATFORM_WEIXIN_SHARE and PLATFORM_WEIXIN_CIRCLE_SHARE equal PLATFORM_WEIXIN and
     * PLATFORM_WEIXIN_CIRCLE (0 and 1), so a pair with the same value cannot both appear as case
     * labels in one switch.
     */
    public static final int PLATFORM_WEIXIN = 0;
    public static final int PLATFORM_WEIXIN_CIRCLE = 1;
    public static final int PLATFORM_WEIXIN_SHARE  = 0;
    public static final int PLATFORM_WEIXIN_CIRCLE_SHARE = 1;
    public static final int PLATFORM_WEIBO = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_QZONE = 4;
    public static final int PLATFORM_COPY_LINK = 5;

    /**
     * Indexed by platform id 0 to 5; keep the order matching the PLATFORM_ constants and
     * SHARE_LABELS.
     */
    public static final int[] SHARE_ICONS = {
            R.drawable.weixin_share,
            R.drawable.weixin_friend_share,
            R.drawable.weibo_share,
            R.drawable.qq_share,
            R.drawable.qzone_share,
            R.drawable.copy_link
    };
    public static final int[] SHARE_LABELS = {
            R.string.activity_votedetail_share_weixin,
            R.string.activity_votedetail_share_weixin_friend,
            R.string.activity_votedetail_share_weibo,
            R.string.activity_votedetail_share_qq,
            R.string.activity_votedetail_share_qzone,
            R.string.activity_votedetail_share_link
    };
    
    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_WEIBO = "com.sina.weibo";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";

    /**
     * A null or empty pkgName returns false without a lookup. A missing package throws
     * NameNotFoundException, whose stack trace is printed, and the result stays false. Flag 0 asks
     * for no extra package details.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(pkgName)) {
            PackageInfo packageInfo = null;

            try {
                packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (packageInfo != null) {
                installed = true;
            }
        }

        return installed;
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, PACKAGE_QQ);
    }

    public static boolean isWeixinInstalled(Context context) {
        return isAppInstalled(context, PACKAGE_WEIXIN);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isAppInstalled(context, PACKAGE_WEIBO);
    }

    /**
     * Sends text and image to whatever toShareMedia returns, with no per-platform differences.
     */
    public static void shareToPlatform(Activity activity, int platform, String text, UMImage image, UMShareListener listener) {
        new ShareAction(activity).setPlatform(toShareMedia(platform))
                .withText(text)
                .withMedia(image)
                .setCallback(listener).share();
    }
    /**
     * Picks what to attach per platform: QZone gets the image only, and every other platform gets
     * text and image.
     */
    public static void shareByPlatform(Activity activity, int platform, String text, UMImage image, UMShareListener listener){
        if (platform == PLATFORM_WEIXIN_CIRCLE || platform == PLATFORM_WEIXIN) {
            new ShareAction(activity).setPlatform(toShareMedia(platform))
                    .withText(text)
                    .withMedia(image)
                    .setCallback(listener).share();
        } else if (platform == PLATFORM_WEIBO) {
            new ShareAction(activity).setPlatform(toShareMedia(platform))
                    .withText(text)
                    .withText(text)
                    .withMedia(image)
                    .setCallback(listener).share();
        } else if (platform == PLATFORM_QZONE) {
            new ShareAction(activity).setPlatform(toShareMedia(platform))
                    .withMedia(image)
                    .setCallback(listener).share();
        } else {
            new ShareAction(activity).setPlatform(toShareMedia(platform))
                    .withText(text)
                    .withMedia(image)
                    .setCallback(listener).share();
        }
    }

    /**
     * Example: PLATFORM_WEIBO (2) gives SINA, while PLATFORM_COPY_LINK (5) and any unknown id give
     * null.
     */
    private static SHARE_MEDIA toShareMedia(int platform) {
        SHARE_MEDIA shareMedia = null;
        switch (platform) {
            case PLATFORM_WEIXIN:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case PLATFORM_WEIBO:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case PLATFORM_QQ:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case PLATFORM_QZONE:
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        return shareMedia;
    }
}
