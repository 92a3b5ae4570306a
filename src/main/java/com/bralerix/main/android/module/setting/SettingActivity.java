/*
 * Settings screen with a back arrow, a two-entry list and a logout button guarded by a
 * confirmation panel. The back arrow, the logout button and the panel's cancel and confirm views
 * share one click listener. That listener either finishes the activity or asks the presenter to
 * show, hide or carry out logout. The model decides when the panel is visible and calls back
 * setLogOutAskVisible. A back press first tries to dismiss the panel before leaving the screen.
 */
package com.bralerix.main.android.module.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.SecSetWebActivity;
import com.bralerix.main.android.adapter.ButtonListAdapter2;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListAdapter.OnItemClickListener;
import com.bralerix.main.android.module.messagesetting.MessageSettingActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity<SettingPresenter> implements OnItemClickListener<String>, SettingContract.View2 {

    /**
     * These are positions in the list built in initViews and must match the order in which the
     * strings are added there.
     */
    public static final int SECRET_ITEM = 0;
    public static final int MESSAGE_ITEM = 1;

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.list_setting)
    RecyclerView buttonList;
    @BindView(R.id.btn_setting_exitlogin)
    TextView exitLoginButton;
    @BindView(R.id.container_logout_ask)
    RelativeLayout containerLogOutAsk;
    @BindView(R.id.txt_setting_app_logout_cancel)
    TextView cancelLogOutView;
    @BindView(R.id.txt_setting_app_logout_exit)
    TextView confirmLogOutView;

    /**
     * One listener serves four views; an id not listed falls through with no action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    SettingActivity.this.finish();
                    break;
                case R.id.btn_setting_exitlogin:
                    // This only asks for the panel; its visibility comes back later through
                    // setLogOutAskVisible.
                    presenter.showLogOutAsk();
                    break;
                case R.id.txt_setting_app_logout_cancel:
                    presenter.hideLogOutAsk();
                    break;
                case R.id.txt_setting_app_logout_exit:
                    presenter.logout();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_main;
    }

    @Override
    protected void initViews() {
        iconBack.setOnClickListener(clickListener);
        titleText.setText(R.string.activity_setting_title);
        exitLoginButton.setOnClickListener(clickListener);
        cancelLogOutView.setOnClickListener(clickListener);
        confirmLogOutView.setOnClickListener(clickListener);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        buttonList.setLayoutManager(manager);
        ButtonListAdapter2 buttonListAdapter = new ButtonListAdapter2();
        buttonListAdapter.setOnListItemClickListener(this);
        buttonList.setAdapter(buttonListAdapter);
        // The adapter supplies both the divider drawable and the divider size for each row.
        buttonList.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .drawableProvider(buttonListAdapter)
                .sizeProvider(buttonListAdapter)
                .build());

        // The order here fixes the positions: index 0 is the secret entry and index 1 is the
        // message entry, matching SECRET_ITEM and MESSAGE_ITEM.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.activity_setting_secret));
        list.add(getString(R.string.activity_setting_message));
        buttonListAdapter.setData(list);
    }

    @Override
    public void onItemClick(String s, int position) {
        // Navigation switches on position, not on label text, so changing the strings does not
        // change where a row leads.
        switch (position) {
            case SECRET_ITEM:
                ActivityLauncher.start(this, SecSetWebActivity.class);
                break;
            case MESSAGE_ITEM:
                ActivityLauncher.start(this, MessageSettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLogOutAskVisible(boolean visible) {
        if(visible) {
            containerLogOutAsk.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
            containerLogOutAsk.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // If the panel was open, this press only closes it. A later press with the panel closed
        // runs the default back handling.
        if(!this.presenter.dismissLogOutAsk()) {
            super.onBackPressed();
        }
    }
}
