package com.bralerix.main.android.activity.h5;

import android.os.Bundle;

import com.bralerix.main.android.network.ApiClient;

/**
 * Invite-friends page: the simple H5 container on the server's invite page, whose share data the
 * page hands over through the JS bridge.
 */
public class H5InviteFActivity extends SimpleH5Activity {

    private static final String INVITE_PATH = "invite/index.html?platform=2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SimpleH5Activity loads the "url" extra while it builds its views.
        getIntent().putExtra("url", ApiClient.baseUrl + INVITE_PATH);
        super.onCreate(savedInstanceState);
    }
}
