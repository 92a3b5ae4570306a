/*
 * Drives the share panel for one screen: it builds the share item list from which apps are
 * installed, then binds clicks that either copy the link or start a library share with the
 * provider's title, text, link and image. After a successful share, it reports to the server
 * through a lazily created ShareModel. shareCount picks between a plain web-page share and a
 * share-with-follow. shareMode, not the clicked platform, picks which server call ShareModel
 * makes. release clears provider and activity, and every click handler checks them before acting.
 */
package com.bralerix.main.android.core.share;

import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_COPY_LINK;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_QQ;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_QZONE;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIBO;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIXIN;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIXIN_CIRCLE;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIXIN_CIRCLE_SHARE;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIXIN_SHARE;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.core.vote.ItemActionHandler;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.ToastUtils;
import com.bralerix.main.android.util.app.PackageChecker;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SharePresenter implements ItemActionHandler,IndexCallback,ShareItemBinder {
    private static final int ITEM_WEIXIN = 0;
    private static final int ITEM_WEIXIN_CIRCLE = 1;
    private static final int ITEM_WEIBO = 2;
    private static final int ITEM_QQ = 3;
    private static final int ITEM_QZONE = 4;
    private static final int ITEM_COPY_LINK = 5;

    /**
     * Source of share content and target of show and hide calls; null after release.
     */
    private ShareContentProvider provider;
    private Activity activity;
    /**
     * Share type handed to ShareModel.share after a successful share; it does not depend on which
     * item was clicked.
     */
    private int shareMode;
    /**
     * Zero or less means shareWebPage with the image link; above zero means shareWithFollow, with
     * this count in place of the image.
     */
    private int shareCount;
    /**
     * Passed to ShareModel.share as its string arguments, so it must hold as many entries as the
     * chosen shareMode reads.
     */
    private String[] shareImages;

    //share 功能model
    private ShareModel shareModel;
    public SharePresenter(ShareContentProvider provider, Activity activity, int shareMode){
        this.provider = provider;
        this.activity = activity;
        this.shareMode = shareMode;
    }
    public void release(){
        provider = null;
        activity = null;
        if (shareModel != null){
            shareModel.release();
            shareModel = null;
        }
    }
    public void setShareImages(String[] strIamges){
        this.shareImages = strIamges;
    }
    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }
    /**
     * Forwards activity results to the share library's API instance for the stored activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
    public void bindShareButton(View btnShare){
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private List<ShareItem> shareItems;
    /**
     * Rebuilds the item list on each call, so install changes are picked up; provider is used
     * without a null check, so this must not run after release.
     */
    public void showShareDialog(){
        shareItems = buildShareItems();
        provider.updateShareItems(true, shareItems);
    }
    /**
     * Indexed by the ITEM_ constants, so this order must stay in step with them; ShareItem is an
     * inner class, so each presenter holds its own entries.
     */
    private final ShareItem[] allItems = new ShareItem[] {
            new ShareItem(PLATFORM_WEIXIN_SHARE, R.drawable.weixin_share, R.string.activity_votedetail_share_weixin),
            new ShareItem(PLATFORM_WEIXIN_CIRCLE_SHARE, R.drawable.weixin_friend_share, R.string.activity_votedetail_share_weixin_friend),
            new ShareItem(PLATFORM_WEIBO, R.drawable.weibo_share, R.string.activity_votedetail_share_weibo),
            new ShareItem(PLATFORM_QQ, R.drawable.qq_share, R.string.activity_votedetail_share_qq),
            new ShareItem(PLATFORM_QZONE, R.drawable.qzone_share, R.string.activity_votedetail_share_qzone),
            new ShareItem(PLATFORM_COPY_LINK, R.drawable.copy_link, R.string.activity_votedetail_share_link),
    };
    @Override
    public void bindShareItem(View view, final ShareItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click once release has run or while the activity is finishing.
                if (activity != null && !activity.isFinishing() && provider != null) {
                    // Copy link hides the panel straight away; other items hide it only from the
                    // share listener's onResult.
                    if (item.platform == PLATFORM_COPY_LINK) {
                        ShareUtil.copyToClipboard(activity, provider.getUrl());
                        ToastUtils.showToast(PiaoApplication.getContext().getString(R.string.copy_success));
                        notifyShareDone();
                    } else {
                        shareItem(item);
                    }
                }
            }
        });
    }

    /**
     * Shows a delayed loading message, then starts the share, leaving the outcome to the listener.
     * Only onResult reports to the server and hides the panel; onError and onCancel leave the
     * panel shown.
     */
    private void shareItem(final ShareItem item) {
        ToastHelper.showDelayed(R.string.loading);

        UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastHelper.showLoading();
                doShare();
                notifyShareDone();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastHelper.showLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastHelper.showMessage(R.string.share_cancel, false);
            }
        };
        // Example: with shareCount 0, the provider's image link is sent; with shareCount 3, the
        // count 3 is sent instead of any image.
        if (shareCount <= 0) {
            ShareUtil.shareWebPage(activity, item.platform,
                    provider.getUrl(), provider.getImageUrl(),
                    provider.getShareTitle(), provider.getContent(), listener);
        } else {
            ShareUtil.shareWithFollow(activity, item.platform,
                    provider.getUrl(), shareCount,
                    provider.getShareTitle(), provider.getContent(), listener);
        }
    }

    /**
     * Creates the model on the first success; 250 is the callback type, and this presenter's empty
     * IndexCallback methods ignore any result.
     */
    private void doShare() {
        if (shareModel == null){
            shareModel = new ShareModel(this);
        }
        shareModel.share(250,this.shareMode,this.shareImages);
    }
    @Override
    public void onItemChanged(int index, Object value) {

    }

    /**
     * Binds a copy-link click to el; unlike the copy item in bindShareItem, it does not hide the
     * panel.
     */
    @Override
    public void onItemClick(View el) {
        el.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing() && provider != null) {
                    ShareUtil.copyToClipboard(activity, provider.getUrl());
                    ToastUtils.showToast(PiaoApplication.getContext().getString(R.string.copy_success));
                }
            }
        });

    }

    /**
     * Binds a direct share for platform to el, and the matching app must be installed. A platform
     * without a case, such as copy link, leaves packageInstalled false and shows the not-installed
     * message. On success it reports to the server but, unlike shareItem, does not hide the panel.
     */
    @Override
    public void onItemAction(final int platform, View el) {
        el.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing() || provider == null) {
                    return;
                }

                boolean packageInstalled = false;
                switch (platform) {
                    case PLATFORM_WEIXIN:
                    case PLATFORM_WEIXIN_CIRCLE:
                        packageInstalled = PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.tencent.mm");
                        break;
                    case PLATFORM_WEIBO:
                        packageInstalled = PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.sina.weibo");
                        break;
                    case PLATFORM_QQ:
                    case PLATFORM_QZONE:
                        packageInstalled = PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.tencent.mobileqq");
                        break;
                }

                if (!packageInstalled) {
                    ToastHelper.showToast(R.string.not_install);
                } else {
                    ToastHelper.showDelayed(R.string.loading);

                    UMShareListener listener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastHelper.showLoading();
                            doShare();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastHelper.showLoading();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastHelper.showMessage(R.string.share_cancel, false);
                        }
                    };
                    if (shareCount <= 0) {
                        ShareUtil.shareWebPage(activity, platform,
                                provider.getUrl(), provider.getImageUrl(),
                                provider.getShareTitle(), provider.getContent(), listener);
                    } else {
                        ShareUtil.shareWithFollow(activity, platform,
                                provider.getUrl(), shareCount,
                                provider.getShareTitle(), provider.getContent(), listener);
                    }

                }

            }
        });
    }

    @Override
    public void onItemRemoved(int index) {

    }
    /**
     * Hides the panel by sending false and a null list to the provider.
     */
    private void notifyShareDone(){
        if (provider != null){
            provider.updateShareItems(false, null);
        }
    }
    /**
     * Weibo and copy link are always present; the two Weixin items need the Weixin package, and
     * the two QQ items need the QQ package. Example: with only QQ installed, the list is weibo,
     * qq, qzone, copy link.
     */
    private List<ShareItem> buildShareItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        if (PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.tencent.mm")) {
            shareItems.add(allItems[ITEM_WEIXIN]);
            shareItems.add(allItems[ITEM_WEIXIN_CIRCLE]);
        }

        shareItems.add(allItems[ITEM_WEIBO]);

        if (PackageChecker.isPackageInstalled(PiaoApplication.getContext(), "com.tencent.mobileqq")) {
            shareItems.add(allItems[ITEM_QQ]);
            shareItems.add(allItems[ITEM_QZONE]);
        }

        shareItems.add(allItems[ITEM_COPY_LINK]);
        return shareItems;
    }
    /**
     * Calls the same ToastHelper.showLoading that the share listeners call on result or error.
     */
    public void hideDialog() {
        ToastHelper.showLoading();
    }
    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Platform id plus icon and label resources for one panel entry.
     */
    public class ShareItem {

        public int platform;
        public int iconRes;
        public int labelRes;

        public ShareItem(int platform, int iconRes, int labelRes) {
            this.platform = platform;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }
}
