/*
 * Edits the signed-in user's profile as the view half of a presenter pair, and forwards each UI
 * event to the presenter, which answers through the View callbacks below. initViews hides the
 * error banner, wires one shared click listener and one shared text watcher, then asks the
 * presenter to load data. The presenter pushes the loaded values back through showUserInfo, and
 * later single-field updates through showSex, showBirthday and the other show methods. A chosen
 * district is written to the screen first and then reported to the presenter. Back presses go
 * through presenter.isChanged() before the page may close.
 */
package com.bralerix.main.android.module.editpersonalinfo;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.ChooseItemListAdpater;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListAdapter;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.dialog.DistrictSelectDialog;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 修改个人信息
 */
public class EditPersonalInfoActivity extends BaseActivity<EditPersonalInfoPresenter> implements EditPersonalInfoContract.View {
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.txt_title_right)
    TextView saveTitleText;//保存
    @BindView(R.id.container_editpersonalinfo_choose)
    RelativeLayout chooseRelativeLayout;
    @BindView(R.id.list_editpersonalinfo_choose)
    RecyclerView areaList;//选择地区的列表
    /**
     * Created on the first showAreaList call and reused after that, so the list setup runs only
     * once per activity.
     */
    ChooseItemListAdpater adapter;
    @BindView(R.id.container_editpersonalinfo_head)
    RelativeLayout headContainer;//头像
    @BindView(R.id.container_editpersonalinfo_account)
    RelativeLayout accountContainer;//账号
    @BindView(R.id.container_editpersonalinfo_sex)
    RelativeLayout sexContainer;//性别
    @BindView(R.id.container_editpersonalinfo_bir)
    RelativeLayout birContainer;//生日
    @BindView(R.id.container_editpersonalinfo_phone)
    RelativeLayout phoneContainer;//电话
    @BindView(R.id.container_editpersonalinfo_area)
    RelativeLayout areaContainer;//地区
    @BindView(R.id.img_editpersonalinfo_head)
    ImageView headIconView;
    @BindView(R.id.edit_editpersonalinfo_nickname)
    EditText nickNameEdit;
    @BindView(R.id.txt_editpersonalinfo_sex)
    TextView sexText;
    @BindView(R.id.txt_editpersonalinfo_account)
    TextView accountText;
    @BindView(R.id.edit_editpersonalinfo_info)
    EditText infoEdit;
    @BindView(R.id.txt_editpersonalinfo_bir)
    TextView birText;
    @BindView(R.id.txt_editpersonalinfo_phone)
    TextView phoneText;
    @BindView(R.id.txt_editpersonalinfo_area)
    TextView areaText;
    @BindView(R.id.txt_error_tip)
    TextView errorTip;

    @BindView(R.id.phone_more)
    View mPhoneMore;
    @BindView(R.id.img_editpersonalinfo_bir_arrow)
    View mBirArrow;
    @BindView(R.id.txt_editpersonalinfo_bir_change_hint)
    View mBirChangeHint;

    /**
     * Holds the most recent error-tip animation so a new tip can cancel it before starting its
     * own.
     */
    private AnimatorSet errorTipAnimator;

    /**
     * One listener shared by every clickable view, dispatching on the view id; an id with no case
     * is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
                case R.id.txt_title_right:
                    presenter.onInputChanged(nickNameEdit.getText().toString(), infoEdit.getText().toString());
                    break;
                case R.id.container_editpersonalinfo_choose:
                    presenter.isChanged();
                    break;
                case R.id.container_editpersonalinfo_head:
                    presenter.save();
                    break;
                case R.id.container_editpersonalinfo_sex:
                    // The sex and birthday rows close the keyboard opened by the intro field
                    // before the presenter shows its chooser.
                    KeyboardUtil.hideKeyboard(infoEdit);
                    presenter.showSexChooser();
                    break;
                case R.id.container_editpersonalinfo_bir:
                    KeyboardUtil.hideKeyboard(infoEdit);
                    presenter.pickBirthday(EditPersonalInfoActivity.this);
                    break;
                case R.id.container_editpersonalinfo_phone:
                    presenter.bindPhone(EditPersonalInfoActivity.this);
                    break;
                case R.id.container_editpersonalinfo_area:
                    showDistrictDialog();
                    break;
            }
        }
    };

    /**
     * Attached to both the nickname and intro fields; whichever field changes, only the current
     * nickname text is sent to the presenter.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onNicknameInput(nickNameEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected int getPageName() {
        return R.layout.activity_editpersonalinfo_main;
    }

    @Override
    protected void initViews() {
        // Shifts the tip up by its own height so it starts fully out of view above its slot; the
        // animation started in showErrorTip slides it in from there.
        int tipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTip.setTranslationY(-tipHeight);

        iconBack.setOnClickListener(clickListener);
        titleText.setText(R.string.fragment_mine_info_change);
        saveTitleText.setVisibility(View.VISIBLE);
        saveTitleText.setText(R.string.save);
        saveTitleText.setOnClickListener(clickListener);
        chooseRelativeLayout.setOnClickListener(clickListener);
        sexContainer.setOnClickListener(clickListener);
        headContainer.setOnClickListener(clickListener);
        birContainer.setOnClickListener(clickListener);
        phoneContainer.setOnClickListener(clickListener);
        areaContainer.setOnClickListener(clickListener);

        nickNameEdit.addTextChangedListener(textWatcher);
        infoEdit.addTextChangedListener(textWatcher);

        // Runs last, after every listener is attached, so data the presenter shows is already
        // wired to handlers.
        presenter.loadData();
    }

    /**
     * 展示地址列表
     */
    @Override
    public void showAreaList(List<String> data) {
        // The container is made visible on every call, and only hideAreaList hides it again.
        chooseRelativeLayout.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new ChooseItemListAdpater();
            LinearLayoutManager manager = new LinearLayoutManager(this);
            areaList.setLayoutManager(manager);
            // The adapter also supplies each divider's size and drawable, so the adapter must
            // exist before the decoration is built.
            areaList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(adapter)
                    .drawableProvider(adapter)
                    .build());
            areaList.setAdapter(adapter);
            adapter.setOnListItemClickListener(new BaseListAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(String data, int position) {
                    // Only the row index goes to the presenter, so it has to match the order of
                    // the list passed in here.
                    presenter.onAreaItemSelected(EditPersonalInfoActivity.this, position);
                }
            });
        }
        // Replaces the whole item list on each call, whether the adapter was just built or already
        // existed.
        adapter.setItems(data);

    }

    @Override
    public void hideAreaList() {
        chooseRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showUserInfo(String headUrl, String nickname, String bindAccount, int sex, long bir, String phone, String area, String intro) {
        // The sex value is passed to the avatar loader together with the URL.
        ImageLoader.getInstance().displayAvatar(headUrl, headIconView, sex);
        // An empty nickname leaves the field as it was instead of clearing it; a non-empty one
        // also puts the cursor at its end.
        if (!TextUtils.isEmpty(nickname)) {
            nickNameEdit.setText(nickname);
            nickNameEdit.setSelection(nickname.length());
        }
        // With no bound account the phone row is hidden and the phone number is shown in the
        // account field instead. Otherwise the row shows either the number, or the "not bound"
        // text with the arrow view made visible.
        if (TextUtils.isEmpty(bindAccount)) {
            phoneContainer.setVisibility(View.GONE);
            accountText.setText(phone);
        } else {
            phoneContainer.setVisibility(View.VISIBLE);
            accountText.setText(bindAccount);
            if (TextUtils.isEmpty(phone)) {
                phoneText.setText(R.string.not_bind);
                mPhoneMore.setVisibility(View.VISIBLE);
            } else {
                phoneText.setText(phone);
                mPhoneMore.setVisibility(View.GONE);
            }
        }
        setSexText(sex);

        // Only a positive value is formatted as yyyy-MM-dd; zero or a negative value shows the
        // "not input" text.
        if (bir > 0) {
            birText.setText(TimeFormatUtils.formatTime(bir, "yyyy-MM-dd"));
        } else {
            birText.setText(R.string.not_input);
        }
        areaText.setText(area);
        infoEdit.setText(intro);
    }

    @Override
    public void showSex(int sex) {
        setSexText(sex);
    }

    @Override
    public void showErrorTip(int error) {
        errorTip.setText(error);
        // Cancelling first stops two bounce animations from running on the same view when errors
        // arrive close together.
        if (null != errorTipAnimator) {
            errorTipAnimator.cancel();
        }
        errorTipAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    @Override
    public void showHeadIcon(Bitmap bitmap) {
        headIconView.setImageBitmap(bitmap);
    }

    @Override
    public void showNickname(String nickname) {
        nickNameEdit.setText(nickname);
        // The nickname must not be null here, because its length is used to place the cursor at
        // the end.
        nickNameEdit.setSelection(nickname.length());
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showBirthday(long birthday) {
        // A non-positive value leaves the current text unchanged, unlike showUserInfo, which shows
        // the "not input" text in that case.
        if (birthday > 0) {
            birText.setText(TimeFormatUtils.formatTime(birthday, "yyyy-MM-dd"));
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setBirthdayEnabled(boolean enabled) {
        // Enabled shows black text plus the arrow and the change hint; disabled greys the text and
        // removes both views from the layout.
        if (enabled) {
            birText.setTextColor(Color.BLACK);
            mBirArrow.setVisibility(View.VISIBLE);
            mBirChangeHint.setVisibility(View.VISIBLE);
        } else {
            birText.setTextColor(getResources().getColor(R.color.disable_color));
            mBirArrow.setVisibility(View.GONE);
            mBirChangeHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void exitPage() {
        finish();
    }

    /**
     * Maps 0 to male and 1 to female; any other value, for example 2 or -1, shows "unknown".
     */
    public void setSexText(int sex) {
        switch (sex) {
            case 0:
                sexText.setText(R.string.male);
                break;
            case 1:
                sexText.setText(R.string.female);
                break;
            default:
                sexText.setText(R.string.unknown);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The page only closes when the presenter reports no change; when isChanged() returns
        // true, the press is consumed and the activity stays open.
        if (!presenter.isChanged()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after the base handling, so the presenter sees every request code
        // this activity receives.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new dialog on every tap, each with its own new RxEventManager passed to initData.
     */
    private void showDistrictDialog(){
        DistrictSelectDialog districtDialog = new DistrictSelectDialog(EditPersonalInfoActivity.this);
        districtDialog.initData(new RxEventManager());
        districtDialog.setOnSelectListener((province, city, district) -> {
            // The three parts are joined with no separator, for example "A", "B" and "C" become
            // "ABC". The presenter is then handed the three parts separately.
            areaText.setText(province + city + district);
            presenter.onAreaSelected(province, city, district);

        });
        districtDialog.show();

    }
}
