package com.bralerix.main.android.module.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.RedNumIconLayout;

import java.util.List;

/**
 * core.share.SharePresenter for a page that shares through a ShareCallback (its panel is a
 * customview.share.ShareView) and opens the panel from one button, usually the title bar's right
 * button.
 */
public class ShareConfig extends SharePresenter {

    private int shareIconRes;

    public ShareConfig(ShareCallback callback, Activity activity, int shareType) {
        super(new CallbackProvider(callback), activity, shareType);
    }

    /**
     * The icon setShareButton puts on the button; 0 leaves the button as it is.
     */
    public void setShareIcon(int iconRes) {
        this.shareIconRes = iconRes;
    }

    public void setShareButton(View button) {
        if (button == null) {
            return;
        }
        if (shareIconRes != 0 && button instanceof ImageView) {
            ((ImageView) button).setImageResource(shareIconRes);
        } else if (shareIconRes != 0 && button instanceof RedNumIconLayout) {
            // The title bar's right layer (core.TitleBarHelper.getRightLayer).
            ((RedNumIconLayout) button).setIconRes(shareIconRes);
        }
        bindShareButton(button);
    }

    /**
     * Share results come back from the platform app through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * The page went to the background (usually into the share app), so the loading toast goes.
     */
    public void onStop() {
        hideDialog();
    }

    private static class CallbackProvider implements ShareContentProvider {

        private ShareCallback callback;

        CallbackProvider(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void updateShareItems(boolean show, List<ShareItem> items) {
            callback.setShareVisible(show, items);
        }

        @Override
        public String getShareTitle() {
            return callback.getShareTitle();
        }

        @Override
        public String getContent() {
            return callback.getShareSlogan();
        }

        @Override
        public String getUrl() {
            return callback.getShareUrl();
        }

        @Override
        public String getImageUrl() {
            return callback.getShareImageUrl();
        }
    }
}
