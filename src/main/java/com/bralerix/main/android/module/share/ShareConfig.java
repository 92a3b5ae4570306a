package com.bralerix.main.android.module.share;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * presenter.share.ShareConfig for a page that shares through a ShareCallback and opens the panel
 * from one button (usually the title bar's right button).
 */
public class ShareConfig extends com.bralerix.main.android.presenter.share.ShareConfig {

    private ShareCallback callback;
    private int shareIconRes;

    public ShareConfig(ShareCallback callback, Activity activity, int shareType) {
        super(activity, shareType);
        this.callback = callback;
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
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    @Override
    protected String getTitle() {
        return callback == null ? "" : callback.getShareTitle();
    }

    @Override
    protected String getDescription() {
        return callback == null ? "" : callback.getShareSlogan();
    }

    @Override
    protected String getLink() {
        return callback == null ? null : callback.getShareUrl();
    }

    @Override
    protected String getImageUrl() {
        return callback == null ? null : callback.getShareImageUrl();
    }

    @Override
    protected void showShareItems(boolean show, List<ShareItem> items) {
        if (callback != null) {
            callback.setShareVisible(show, items);
        }
    }

    @Override
    public void release() {
        super.release();
        callback = null;
    }
}
