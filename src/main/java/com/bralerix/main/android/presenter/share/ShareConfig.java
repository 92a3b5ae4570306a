package com.bralerix.main.android.presenter.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.app.PackageChecker;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_COPY_LINK;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_QQ;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_QZONE;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIBO;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIXIN;
import static com.bralerix.main.android.core.share.ShareUtils.PLATFORM_WEIXIN_CIRCLE;

/**
 * Share panel logic of the older H5 and archive pages: builds the entries (apps that are
 * installed, then Weibo and copy link), shares a web page through ShareUtil when an entry is
 * tapped, and closes the panel after a successful share. Subclasses supply the content and show
 * the panel.
 */
public abstract class ShareConfig implements ShareItemHandler {

    protected Activity activity;
    protected int shareType;

    protected ShareConfig(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    protected abstract String getTitle();

    protected abstract String getDescription();

    protected abstract String getLink();

    protected abstract String getImageUrl();

    protected abstract void showShareItems(boolean show, List<ShareItem> items);

    /**
     * Called after a share went through; the panel is closed right after.
     */
    protected void onShareSuccess(ShareItem item) {
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void showShare() {
        if (activity != null && !activity.isFinishing()) {
            showShareItems(true, buildShareItems());
        }
    }

    @Override
    public void setupItem(ImageView icon, final ShareItem item) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (item.platform == PLATFORM_COPY_LINK) {
                    ShareUtil.copyToClipboard(activity, getLink());
                    ToastHelper.showToast(R.string.copy_success);
                    onShareDone(item);
                } else {
                    shareTo(item);
                }
            }
        });
    }

    private void shareTo(final ShareItem item) {
        ToastHelper.showDelayed(R.string.loading);
        ShareUtil.shareWebPage(activity, item.platform, getLink(), getImageUrl(), getTitle(), getDescription(),
                new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastHelper.showLoading();
                        onShareDone(item);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastHelper.showLoading();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastHelper.showMessage(R.string.share_cancel, false);
                    }
                });
    }

    private void onShareDone(ShareItem item) {
        onShareSuccess(item);
        showShareItems(false, null);
    }

    /**
     * Share results come back from the platform app through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The page went to the background (usually into the share app), so the loading toast goes.
     */
    public void onStop() {
        ToastHelper.dismiss();
    }

    /**
     * After this, taps on the entries do nothing.
     */
    public void release() {
        activity = null;
    }

    private List<ShareItem> buildShareItems() {
        List<ShareItem> items = new ArrayList<>();
        if (PackageChecker.isPackageInstalled(PiaoApplication.getContext(), PackageChecker.WECHAT_PACKAGE)) {
            items.add(new ShareItem(PLATFORM_WEIXIN, R.drawable.weixin_share, R.string.activity_votedetail_share_weixin));
            items.add(new ShareItem(PLATFORM_WEIXIN_CIRCLE, R.drawable.weixin_friend_share, R.string.activity_votedetail_share_weixin_friend));
        }
        items.add(new ShareItem(PLATFORM_WEIBO, R.drawable.weibo_share, R.string.activity_votedetail_share_weibo));
        if (PackageChecker.isPackageInstalled(PiaoApplication.getContext(), PackageChecker.QQ_PACKAGE)) {
            items.add(new ShareItem(PLATFORM_QQ, R.drawable.qq_share, R.string.activity_votedetail_share_qq));
            items.add(new ShareItem(PLATFORM_QZONE, R.drawable.qzone_share, R.string.activity_votedetail_share_qzone));
        }
        items.add(new ShareItem(PLATFORM_COPY_LINK, R.drawable.copy_link, R.string.activity_votedetail_share_link));
        return items;
    }

    /**
     * One entry of the panel: a ShareUtils platform code, its icon and its name.
     */
    public static class ShareItem {
        public int platform;
        public int iconResId;
        public String name;

        public ShareItem(int platform, int iconResId, int nameResId) {
            this.platform = platform;
            this.iconResId = iconResId;
            this.name = PiaoApplication.getContext().getString(nameResId);
        }
    }
}
