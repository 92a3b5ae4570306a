package com.bralerix.main.android.mvp.userheader;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bralerix.main.android.core.avatar.AvatarChooser;
import com.bralerix.main.android.customview.UserIconLayout;

/**
 * Avatar of the user detail header, over core.avatar.AvatarChooser: a tap shows the avatar large,
 * and on one's own page lets the user pick a new one, which is uploaded.
 */
public class UserHeaderPresenter {

    private AvatarChooser avatarChooser;

    public UserHeaderPresenter(Fragment fragment, boolean isSelf) {
        avatarChooser = new AvatarChooser(fragment, isSelf);
    }

    public void attachIconView(UserIconLayout iconView) {
        if (avatarChooser != null) {
            avatarChooser.bindClick(iconView);
        }
    }

    public void setIconUrl(String imageUrl) {
        if (avatarChooser != null) {
            avatarChooser.setImagePath(imageUrl);
        }
    }

    /**
     * The picked image comes back here from ImageChooseActivity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (avatarChooser != null) {
            avatarChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        if (avatarChooser != null) {
            avatarChooser.release();
            avatarChooser = null;
        }
    }
}
