/*
 * Builds and sends shares through the Umeng ShareAction API. Each share method wraps an image,
 * bitmap or web link in a UM media object, maps an int platform code to SHARE_MEDIA with
 * getSharePlatform, attaches the caller's listener and calls share(). Alongside these are
 * clipboard copying and builders for detail, topic and interest page links on ApiClient.BASE_URL.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

    /**
     * Android package names of the three share target apps.
     */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static void shareImage(Activity activity, int platform, String url, UMShareListener listener){
        UMImage image = new UMImage(activity, url);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(getSharePlatform(platform))
                .setCallback(listener)
                .withMedia(image)
                .share();
    }

    public static void shareBitmap(Activity activity,int platform,Bitmap bitmap,UMShareListener listener){
        UMImage image = new UMImage(activity, bitmap);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(getSharePlatform(platform))
                .setCallback(listener)
                .withMedia(image)
                .share();
    }

    /**
     * An empty or null imgUrl makes the thumbnail fall back to the bundled share_icon drawable.
     */
    public static void shareWebPage(Activity activity, int platform, String url, String imgUrl, String title, String description, UMShareListener listener){
        UMImage image = TextUtils.isEmpty(imgUrl) ? new UMImage(activity, R.drawable.share_icon) : new UMImage(activity, imgUrl);
        UMWeb  web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(getSharePlatform(platform))
                .setCallback(listener)
                .withMedia(web)
                .share();
    }

    public static void shareWithFollow(Activity activity,int platform,String followUrl,int imgRes,String extra1,String extra2,UMShareListener listener){
        // Resource ids of 0 or below count as missing and use share_icon.
        UMImage image = imgRes <= 0 ? new UMImage(activity, R.drawable.share_icon) : new UMImage(activity, imgRes);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(getSharePlatform(platform))
                .setCallback(listener)
                .withFollow(followUrl)
                .withMedia(image)
                .withText(extra1)
                .withText(extra2)
                .share();
    }

    /**
     * Passes the two texts in the reverse order of shareWithFollowTextCompat, which puts extras1
     * first.
     */
    public static void shareWithFollowText(Activity activity,int platform,String followUrl,String extras1,String extras2,UMShareListener listener){
        UMImage image = new UMImage(activity, R.drawable.share_icon);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(getSharePlatform(platform))
                .setCallback(listener)
                .withFollow(followUrl)
                .withMedia(image)
                .withText(extras2)
                .withText(extras1)
                .share();
    }

    public static void shareWithFollowTextCompat(Activity activity,int platform,String followUrl,String extras1,String extras2,UMShareListener listener){
        UMImage image = new UMImage(activity, R.drawable.share_icon);
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(getSharePlatform(platform))
                .setCallback(listener)
                .withFollow(followUrl)
                .withMedia(image)
                .withText(extras1)
                .withText(extras2)
                .share();
    }

    /**
     * The codes map as 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA, 3 QQ and 4 QZONE; any other code returns
     * null, which the share methods pass straight to setPlatform.
     */
    public static SHARE_MEDIA getSharePlatform(int sharePlatform){
        SHARE_MEDIA platform = null;
        switch (sharePlatform){
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                platform = SHARE_MEDIA.SINA;
                break;
            case 3:
                platform = SHARE_MEDIA.QQ;
                break;
            case 4:
                platform = SHARE_MEDIA.QZONE;
                break;
            default:
                break;
        }
        return platform;
    }

    /**
     * Null or empty content is ignored. The clipboard gets the trimmed text while
     * AppPrefs.setCommentEdit stores it untrimmed, so "  hi " is copied as "hi" but saved as "  hi
     * ".
     */
    public static void copyToClipboard(Context context, String content){
        if (!TextUtils.isEmpty(content)){
            ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content.trim());
            AppPrefs.setCommentEdit(content);
        }
    }

    /**
     * tid is appended as is, so it must already be URL-safe; for example, tid "42" gives BASE_URL
     * + "detail/index.html?tid=42&source=2".
     */
    public static String buildDetailUrl(String tid){
        return ApiClient.BASE_URL + "detail/index.html?tid="+tid +"&source=2";
    }

    /** buildDetailUrl, under the name the vote detail screen calls. */
    public static String getShareUrl(String tid){
        return buildDetailUrl(tid);
    }

    public static String buildTopicUrl(String tid){
        return ApiClient.BASE_URL + "topic/index.html?tid="+tid +"&source=2";
    }

    public static String buildInterestUrl(String tid){
        return ApiClient.BASE_URL + "interest/index.html?tid="+tid +"&source=2";
    }

    /**
     * Produces exactly the same string as buildInterestUrl.
     */
    public static String buildInterestUrlForList(String tid){
        return ApiClient.BASE_URL + "interest/index.html?tid="+tid +"&source=2";
    }
}
