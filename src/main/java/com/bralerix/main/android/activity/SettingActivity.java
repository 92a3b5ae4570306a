/*
 * Runs the settings screen: a two-row list whose taps open message settings or contact us, a
 * logout button with an in-page confirm panel, a debug-only server switch, and an update row
 * filled in by a VersionPresenter. The BaseViewActivity hooks split the work: initView does the
 * view lookups and list setup, initData attaches the click listeners, and initListener starts the
 * version check, whose result comes back through showUpdateStatus. Each of the three logout paths
 * calls UserSession logout and then ToastHelper.showMessageAndOpen with logout_success and
 * LoginIndexActivity.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.adapter.ButtonListAdapter2;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.version.VersionPresenter;
import com.bralerix.main.android.core.version.VersionView;
import com.bralerix.main.android.module.messagesetting.MessageSettingActivity;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.app.ColorUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseViewActivity implements BaseListAdapter.OnItemClickListener<String>, VersionView {
    ImageView backIcon;
    TextView titleText;
    RecyclerView settingsList;
    TextView logoutButton;
    RelativeLayout logoutConfirmLayout;
    TextView logoutCancel;
    TextView logoutConfirm;
    private View updateLayout;
    private TextView updateVersion;
    private TextView updateState;
    private View updateIcon;
    private Button debugButton;
    /**
     * These are positions in the list built in initView, where the message row is added first and
     * contact us second.
     */
    private static final int ITEM_MESSAGE = 0;
    private static final int ITEM_CONTACT_US = 1;
    private static final int ITEM_EXTRA = 2;
    
    /**
     * One listener is shared by the back icon, the logout button and the two confirm-panel
     * buttons, and it dispatches on the view id. The logout button only opens the panel, and the
     * actual logout happens on the panel's exit button.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()){
            case R.id.img_title_back:
                finish();
                break;
            case R.id.btn_setting_exitlogin:
                setLogoutConfirmVisible(true);
                break;
            case R.id.txt_setting_app_logout_cancel:
                setLogoutConfirmVisible(false);
                break;
            case R.id.txt_setting_app_logout_exit:
                UserSession.getInstance().logout();
                ToastHelper.showMessageAndOpen(R.string.logout_success, -1, true, LoginIndexActivity.class);
                break;
        }
    };
    /**
     * Created in initListener with the base class's subscriptions, so the version check is tied to
     * them.
     */
    private VersionPresenter presenter10;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        debugButton = (Button) findViewById(R.id.btn_debug);
        // The debug button is visible only when AppConfig.isDebug is true. Otherwise it is removed
        // from the layout.
        if(AppConfig.isDebug){
            debugButton.setVisibility(View.VISIBLE);
        }else{
            debugButton.setVisibility(View.GONE);
        }
        backIcon = (ImageView) findViewById(R.id.img_title_back);
        titleText = (TextView) findViewById(R.id.txt_title);
        settingsList = (RecyclerView) findViewById(R.id.list_setting);
        logoutButton = (TextView) findViewById(R.id.btn_setting_exitlogin);
        logoutConfirmLayout = (RelativeLayout) findViewById(R.id.container_logout_ask);
        logoutCancel = (TextView) findViewById(R.id.txt_setting_app_logout_cancel);
        logoutConfirm = (TextView) findViewById(R.id.txt_setting_app_logout_exit);
        updateLayout = findViewById(R.id.layout_update);
        updateVersion = (TextView) findViewById(R.id.txt_update_version);
        updateState = (TextView) findViewById(R.id.txt_update_state);
        updateIcon = findViewById(R.id.img_update_icon);
        // Shows the installed version name, taken from ColorUtil.getVersionName.
        updateVersion.setText(ColorUtil.getVersionName(this));
        titleText.setText(R.string.activity_setting_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        settingsList.setLayoutManager(layoutManager);
        ButtonListAdapter2 adapter = new ButtonListAdapter2(this);
        adapter.setOnListItemClickListener(this);
        settingsList.setAdapter(adapter);
        // The adapter provides both the divider drawable and the divider size for each row.
        settingsList.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .drawableProvider(adapter)
                .sizeProvider(adapter)
                .build());
        List<String> data = new ArrayList<>();
        data.add(getString(R.string.activity_setting_message));
        data.add(getString(R.string.activity_setting_contactus));
        // Two rows are added, so only positions 0 and 1 can reach onItemClick.
        adapter.setData(data);
    }
    @Override
    protected void initData() {
        backIcon.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        logoutCancel.setOnClickListener(clickListener);
        logoutConfirm.setOnClickListener(clickListener);

        debugButton.setOnClickListener(view -> {
            // A tap switches the server and then logs out and opens the login screen, as the
            // confirmed logout does.
            ApiClient.toggleServer();
            UserSession.getInstance().logout();
            ToastHelper.showMessageAndOpen(R.string.logout_success, -1, true, LoginIndexActivity.class);
        });
        debugButton.setOnLongClickListener(view -> {
            showServerDialog();
            // Returning true consumes the long press, so a click does not also fire after it.
            return true;
        });
    }

    /**
     * The entered text goes to ApiClient.setServerHost as typed, with no check, and a logout
     * follows. Closing the dialog without pressing confirm leaves the host unchanged.
     */
    private void showServerDialog(){
        EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("设置IP+端口地址")
                .setPositiveButton("确认", (dialog,  which)-> {
                        ApiClient.setServerHost(editText.getText().toString());
                        UserSession.getInstance().logout();
                    ToastHelper.showMessageAndOpen(R.string.logout_success, -1, true, LoginIndexActivity.class);
                })
                .setView(editText)
                .show();

    }
    @Override
    protected void initListener() {
        presenter10 = new VersionPresenter(this,subscriptions);
        presenter10.checkVersion();
    }

    @Override
    public void onItemClick(String itemData, int position) {
        // Positions other than the two handled cases are ignored.
        switch (position){
            case ITEM_MESSAGE:
                ActivityLauncher.startActivity2(this, MessageSettingActivity.class);
                break;
            case ITEM_CONTACT_US:
                ActivityLauncher.startActivity2(this, ContactUsActivity.class);
                break;
        }
    }

    private void setLogoutConfirmVisible(boolean visible){
        if(visible){
            logoutConfirmLayout.setVisibility(View.VISIBLE);
        }else{
            logoutConfirmLayout.setVisibility(View.GONE);
        }
    }
    @Override

    public void onBackPressed() {
        // If the confirm panel is open, back closes it first. A second back then leaves the
        // screen.
        if(logoutConfirmLayout.getVisibility() == View.VISIBLE){
            setLogoutConfirmVisible(false);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void showUpdateStatus(int state) {
        // State 0 shows the row with already_update and no icon. State 1 shows the icon and the
        // update text, and makes a tap on the row open the app store page. Any other state leaves
        // the row as it was.
        switch (state) {
            case 0:
                updateLayout.setVisibility(View.VISIBLE);
                updateIcon.setVisibility(View.GONE);
                updateState.setText(R.string.already_update);
                break;
            case 1:
                updateLayout.setVisibility(View.VISIBLE);
                updateIcon.setVisibility(View.VISIBLE);
                updateState.setText(R.string.update);
                updateLayout.setOnClickListener((v)->{
                    ActivityLauncher.openAppStorePage();
                });
                break;
        }
    }
}
