/*
 * Forwards each item view click to a SharePresenter, which binds that view as a share button.
 * Until setClickListener supplies one, clicks do nothing, and detach only drops the owner
 * reference.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.core.share.SharePresenter;

public class ViewClickHandler2 implements ViewClickHandler {
    private SharePresenter clickListener;
    private LoadableView owner;

    public ViewClickHandler2(LoadableView owner) {
        this.owner = owner;
    }

    public void detach() {
        this.owner = null;
    }

    @Override
    public void onViewClick(View itemView) {
        if(clickListener != null){
            clickListener.bindShareButton(itemView);
        }
    }

    public void setClickListener(SharePresenter clickListener) {
        this.clickListener = clickListener;
    }
}
