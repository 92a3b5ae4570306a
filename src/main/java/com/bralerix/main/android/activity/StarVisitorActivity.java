/*
 * Shows one DynamicFragment for a uid passed through the intent, under a title bar whose left side
 * closes the screen. start does nothing when TextUtil.isEmpty reports the uid as empty. Otherwise
 * it launches with FLAG_ACTIVITY_NO_HISTORY, so the screen is not kept in the back stack once the
 * user moves away from it.
 */
package com.bralerix.main.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.fragment.DynamicFragment;
import com.bralerix.main.android.util.view.TitleBarHolder;

public class StarVisitorActivity extends BaseViewActivity {
    /**
     * The intent extra key used by start to write the uid and by initView to read it.
     */
    private static final String EXTRA_UID = "UID";

    private TitleBarHolder topBar;

    public static void start(Context context, String uid) {
        if (!TextUtil.isEmpty(uid)) {
            Intent intent = new Intent(context, StarVisitorActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    .putExtra(EXTRA_UID, uid);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_visitor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Null when the activity is launched without the EXTRA_UID extra, which start always sets.
        String uid = getIntent().getStringExtra(EXTRA_UID);
        topBar = new TitleBarHolder(findViewById(R.id.vg_topbar));
        topBar.centerTitle.setText("TA的访客");
        topBar.leftContainer.setOnClickListener(v -> finish());

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment gets the uid passed in through start, and is added only on a fresh
            // start; on recreation the restored one is kept.
            transaction.add(R.id.rootview, DynamicFragment.newInstanceWithUid(uid));
            transaction.commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
