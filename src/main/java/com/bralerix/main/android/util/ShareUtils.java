/*
 * Shares images and link cards through the Umeng social SDK, and copies text to the clipboard.
 * Callers pass a platform number, which getPlatform maps to WeChat, WeChat Moments, Sina Weibo or
 * QQ. Each share builds a ShareAction for that platform, attaches the media and any link, title
 * and text, and reports through the given UMShareListener. The string constants hold those apps'
 * package names.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.bralerix.main.android.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {

    public static final String WEIXIN = "com.tencent.mm";

    public static final String WEIBO = "com.sina.weibo";
    public static final String QQ = "com.tencent.mobileqq";


    /**
     * UMImage is built from the picture URL; the overload below takes a Bitmap already in memory
     * instead.
     */
    public static void sharePictureToPackage(Activity activity, int platformTypeNumber, String pictureUrl, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, pictureUrl);
        new ShareAction(activity).setPlatform(getPlatform(platformTypeNumber)).setCallback(umShareListener)
                .withMedia(image)
                .share();
    }
    public static void sharePictureToPackage(Activity activity, int platformTypeNumber, Bitmap bitmap, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(getPlatform(platformTypeNumber)).setCallback(umShareListener)
                 .withMedia(image)
                .share();
    }

    /**
     * The card uses the launcher icon as its image, ico_share as the title, newText as the body
     * and outlink as the target link.
     */
    public static void shareCardInfo(Activity activity,int platformtypenumber,String outlink, String ico_share, String newText,
                                     UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
        new ShareAction(activity).setPlatform(getPlatform(platformtypenumber)).setCallback(umShareListener)
                .withTargetUrl(outlink)
                .withMedia(image)
                .withTitle(ico_share)
                .withText(newText)
                .share();
    }

    // 标题与正文互换后分享
    public static void sharePictureCardInfo(Activity activity,int platformtypenumber,String outlink, String ico_share, String newText,
                                     UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
        new ShareAction(activity).setPlatform(getPlatform(platformtypenumber)).setCallback(umShareListener)
                .withTargetUrl(outlink)
                .withMedia(image)
                .withTitle(newText)
                .withText(ico_share)
                .share();
    }

    /**
     * Builds the same card as shareCardInfo, with identical field mapping.
     */
    public static void shareFriendCardInfo(Activity activity,int platformtypenumber,String outlink, String ico_share, String newText,
                                            UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
        new ShareAction(activity).setPlatform(getPlatform(platformtypenumber)).setCallback(umShareListener)
                .withTargetUrl(outlink)
                .withMedia(image)
                .withTitle(ico_share)
                .withText(newText)
                .share();
    }

    /**
     * Numbers outside 0 to 3 return null. For example, 2 gives SINA and 3 gives QQ.
     */
    public static SHARE_MEDIA getPlatform(int num) {
        SHARE_MEDIA platform = null;
        switch (num) {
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
        }
        return platform;
    }

    /**
     * data must not be null because it is trimmed. Surrounding whitespace is dropped before
     * copying, so " abc " puts "abc" on the clipboard.
     */
    public static void setDataToClipboard(Context context, String data) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器
        clip.setText(data.trim()); // 复制
    }

}
