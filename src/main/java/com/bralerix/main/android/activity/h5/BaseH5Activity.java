/*
 * Base for H5 screens that share content: it holds the SharePresenter that subclasses create and
 * answers ShareContentProvider calls. Activity results go to the presenter when it exists. When
 * the presenter delivers share items, they are shown in a ShareDialog that reports choices back to
 * the same presenter. The share getters here return null until a subclass overrides them.
 */
package com.bralerix.main.android.activity.h5;

import android.content.Intent;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.share.ShareDialog;

import java.util.List;

public abstract class BaseH5Activity extends BaseViewActivity implements ShareContentProvider {
    /**
     * Created by subclasses, and it may still be null, which onActivityResult checks.
     */
    protected SharePresenter shareHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateShareItems(boolean isSupported, List<SharePresenter.ShareItem> itemList) {
        // A new dialog is built on each call, with shareHelper as its item handler, so the chosen
        // item goes back to the presenter.
        ShareDialog shareDialog = new ShareDialog(this, R.style.dialog_transparent);
        shareDialog.setShareItemHandler(shareHelper);
        shareDialog.setShareInfoList(itemList);
        shareDialog.show();
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

}
