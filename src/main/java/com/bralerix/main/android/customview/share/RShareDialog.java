/*
 * Shows a share dialog that builds an RShareView grid of share targets and, when a target's icon
 * is tapped, sends the stored title and image through ShareUtils by way of the Umeng SDK.
 * setShareContent must supply the content before a tap shares anything. shareType picks between
 * shareToPlatform (0) and shareByPlatform (1). A listener built for each tap reports success to
 * ShareHelper with the tapped index, logs errors and shows a toast on cancel. onActivityResult
 * hands activity results back to the Umeng SDK.
 */
package com.bralerix.main.android.customview.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.MessageDisplay;
import com.bralerix.main.android.core.share.ShareHelper;
import com.bralerix.main.android.core.share.ShareUtils;
import com.bralerix.main.android.core.share.ShareView2;
import com.bralerix.main.android.customview.dialog.BaseDialog;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class RShareDialog extends BaseDialog implements ShareView2 {
    private final Activity activity;
    private RShareView mShareView;
    private ShareHelper presenter;
    private String shareTitle;
    private UMImage umImage;
    private RxEventManager rxManager;
    private int shareType = -1;
    private MessageDisplay toastDisplay;

    public RShareDialog(final Activity context, int themeResId, RxEventManager rxManager, MessageDisplay toastDisplay, int shareType) {
        super(context, themeResId);
        this.activity = context;
        this.rxManager = rxManager;
        this.toastDisplay = toastDisplay;
        this.shareType = shareType;
        // mShareView has no field initializer, so it is non-null here only if it was assigned
        // during the superclass constructor.
        if (mShareView != null){
            mShareView.setShareType(shareType);
        }
    }

    /**
     * Defaults shareType to 0, the shareToPlatform path.
     */
    public RShareDialog(final Activity activity, int themeResId, RxEventManager rxManager, MessageDisplay toastDisplay) {
        this(activity, themeResId, rxManager, toastDisplay, 0);
    }

    @Override
    protected void initDialog() {
        // The view is inflated with a null parent, so its size comes from the window: the full
        // screen width and the window's current height are passed to layoutCenterNor.
        mShareView = (RShareView) getLayoutInflater().inflate(R.layout.layout_dialog_share, null);
        setContentView(mShareView);
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        int mx = ScreenUtils.screenWidth;
        int my = layoutParams.height;
        layoutCenterNor(mx, my);

        // The presenter is created here, and the result callback in getUmShareListener depends on
        // it, so initDialog must have run before any share completes.
        presenter = new ShareHelper(this, rxManager, toastDisplay);
        // The index received is the position in ShareUtils' icon tables, not the visible slot, and
        // it goes straight to ShareUtils. Missing content or a shareType of -1 only logs and
        // leaves the dialog open. Any shareType other than 0 or 1 shares nothing but still
        // dismisses.
        mShareView.onItemClickListener = position -> {
            if (umImage == null || TextUtils.isEmpty(shareTitle)){
                Logger.e("尚未设置分享内容");
            } else {
                if (shareType == -1) {
                    Logger.e("尚未设置shareType");
                } else {
                    // A new listener for each tap captures the index, so the result callback can
                    // report which target succeeded.
                    UMShareListener umShareListener = getUmShareListener(position);
                    if (shareType == 0){
                        ShareUtils.shareToPlatform(activity, position, shareTitle, umImage, umShareListener);
                    } else if (shareType == 1){
                        ShareUtils.shareByPlatform(activity, position, shareTitle, umImage, umShareListener);
                    }
                    dismiss();
                }
            }
        };

        // Taps on the view's own background dismiss the dialog; RShareView's content area consumes
        // its clicks, so taps inside it never reach this listener.
        mShareView.setOnClickListener(view -> dismiss());
    }

    @NonNull
    private UMShareListener getUmShareListener(int position) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a successful share is reported to the presenter; onStart does nothing.
                presenter.onShareResult(position);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Errors are only logged, and the user sees no message.
                Logger.e("分享失败", throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger.d("取消分享");
                toastDisplay.showMessageRes(R.string.share_cancel);
            }
        };
    }

    @Override
    public void setShareContent(String title, @NonNull Bitmap bitmap) {
        shareTitle = title;
        // The bitmap is wrapped against the activity; a second call overwrites the previous title
        // and image.
        umImage = new UMImage(activity, bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Umeng SDK instance for this activity, so it can finish share
        // flows that come back through an activity result.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
