/*
 * Shows the secret-settings screen: a title bar whose back arrow closes the activity, and a
 * vertical list of buttons from ButtonListAdapter2. The adapter also provides the size and
 * drawable of the dividers between rows. Tapping a row opens another activity chosen by the row's
 * position through the RESET_SECRET and CHANGE_PHONE constants. Those constants must therefore
 * follow the order in which titles are added in initView.
 */
package com.bralerix.main.android.module.secretsetting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ButtonListAdapter2;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseListDataAdapter2;
import com.bralerix.main.android.module.changeBindPhone.ChangeBindPhoneActivity;
import com.bralerix.main.android.module.resetpassword.ResetPasswordActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SecretSettingActivity extends BaseActivity<SecretSettingPresenter> implements SecretSettingContract.View, BaseListDataAdapter2.OnListItemClickListener2<String>, BaseListDataAdapter.OnListItemClickListener<String> {

    /**
     * List positions, not ids: each must equal the index of its title in titleList.
     */
    public static final int RESET_SECRET = 0;
    public static final int CHANGE_PHONE = 1;

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;

    @BindView(R.id.list_secretsetting)
    RecyclerView buttonList;

    /**
     * Dispatches on the view id, so other title-bar views can share this one listener by adding a
     * case.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_secretsetting_main;
    }

    @Override
    protected void initView() {
        iconBack.setOnClickListener(mOnClickListener);

        titleText.setText(R.string.activity_setting_secret);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        buttonList.setLayoutManager(layoutManager);

        ButtonListAdapter2 adapter = new ButtonListAdapter2();
        adapter.setOnListItemClickListener(this);
        buttonList.setAdapter(adapter);

        // The adapter is both size and drawable provider, so it decides the divider for each row.
        buttonList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeProvider(adapter).drawableProvider(adapter).build());

        // One title is added, so the list shows a single row at position 0.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.activity_secretsetting_changepass));
        adapter.setDataList(titleList);
    }

    @Override
    public void onItemClick(String data, int position) {
        // Positions with no case fall through and do nothing.
        switch (position) {
            case RESET_SECRET:
                ActivityUtil.jumpActivity(this, ResetPasswordActivity.class);
                break;
            case CHANGE_PHONE:
                ActivityUtil.jumpActivity(this, ChangeBindPhoneActivity.class);
                break;
        }
    }
}
