/*
 * Starts a share through the social share library: share2 sends the bundled share icon image to
 * the platform picked by toSharePlatform, with listener callbacks that do nothing. The constructor
 * only stores the view, event manager and config.
 */
package com.bralerix.main.android.core.share;

import android.app.Activity;
import android.content.Context;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.MessageDisplay;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    private ShareView2 view;
    private RxEventManager rxManager;
    private MessageDisplay shareConfig;

    public ShareHelper(ShareView2 view, RxEventManager rxManager, MessageDisplay shareConfig){
        this.view = view;
        this.rxManager = rxManager;
        this.shareConfig = shareConfig;
    }

    public void onShareResult(int platform){
    }

    /**
     * context must be an Activity because it is cast for ShareAction; the share carries only the
     * image, with no text or link.
     */
    public void share2(Context context, int shareType) {
        UMImage image = new UMImage(context, R.drawable.share_icon);
        new ShareAction((Activity)context).setPlatform(toSharePlatform(shareType)).withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).share();
    }

    /**
     * Maps a ShareModel share-type constant to a platform; SHARE_TYPE_LINK, the spare types and
     * any unknown value return null. Example: SHARE_TYPE_WEIBO (2) gives SINA.
     */
    public static SHARE_MEDIA toSharePlatform(int type){
        SHARE_MEDIA platform = null;
        switch (type){
            case ShareModel.SHARE_TYPE_WEIXIN:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case ShareModel.SHARE_TYPE_WEIXIN_CIRCLE:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case ShareModel.SHARE_TYPE_QQ:
                platform = SHARE_MEDIA.QQ;
                break;
            case ShareModel.SHARE_TYPE_QZONE:
                platform = SHARE_MEDIA.QZONE;
                break;
            case ShareModel.SHARE_TYPE_WEIBO:
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        return platform;
    }
}
