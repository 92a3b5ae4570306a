package com.bralerix.main.android.controller;

import android.view.View;

import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.util.ActivityLauncher;

/**
 * Opens the detail page of the user whose avatar or name was clicked.
 */
public class UserClickListener implements View.OnClickListener {

    private final String uid;

    public UserClickListener(String uid) {
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openUserDetail(v.getContext(), uid, new OtherUserInfoBean());
    }
}
