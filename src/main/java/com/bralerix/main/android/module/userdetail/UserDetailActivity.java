package com.bralerix.main.android.module.userdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.module.mine.MineFragment;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 查看他人个人主页UserInfo
 */
public class UserDetailActivity extends SwipeBackActivity {

    @BindView(R.id.content)
    FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail_main);
        ButterKnife.bind(this);
        // Both extras are read as-is; a missing key gives null, which is passed on unchanged to
        // the fragment. On recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            initFragment(getIntent().getStringExtra("UID"), getIntent().getStringExtra("USER_INFO"));
        }
    }

    private void initFragment(String uid, String userInfo) {
        MineFragment mineFragment = MineFragment.getInstance(uid, false, userInfo);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into R.id.content, the FrameLayout bound above; commit() only
        // schedules the transaction, so it runs after onCreate returns.
        fragmentTransaction.add(R.id.content, mineFragment);
        fragmentTransaction.show(mineFragment).commit();
    }
}
