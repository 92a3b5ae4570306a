/*
 * Binds a phone number for a third-party login. Intent extras supply the user name, third id,
 * third name and whether a nickname must be changed. Each text change in the phone, code or
 * nickname fields goes to the presenter. The presenter calls back the View methods to toggle the
 * bind, verify and nickname buttons, show error tips, fill the area code and open or close the
 * blurred area list. All clicks go through one listener, which filters the bind and send-code
 * clicks by local flags first.
 */
package com.bralerix.main.android.module.bindphone;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.AreaListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.SmallHintEditLayout;
import com.bralerix.main.android.customview.VerifyContainer;
import com.bralerix.main.android.module.index.IndexActivity;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneContract.View,BaseListDataAdapter.OnListItemClickListener<String> {

    @BindView(R.id.img_title_back)
    ImageView backIcon;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.container_phoneverify_phonearea)
    PhoneAreaLayout phoneAreaLayout;
    @BindView(R.id.edit_phoneverify_account)
    EditText accountEdit;
    @BindView(R.id.container_phoneverify_verify)
    VerifyContainer verifyContainer;
    @BindView(R.id.btn_phoneverify)
    TextView bindButton;
    @BindView(R.id.txt_error_tip)
    TextView errorTip;
    @BindView(R.id.container_login_blur)
    RelativeLayout blurRelativeLayout;
    @BindView(R.id.list_login_area)
    RecyclerView areaList;
    @BindView(R.id.empty_area)
    View emptyArea;
    @BindView(R.id.txt_login_areacancel)
    TextView cancelArea;
    @BindView(R.id.txt_error_tip2)
    TextView errorTipSecond;
    @BindView(R.id.container_bind_phone_nick)
    RelativeLayout nickContainer;
    @BindView(R.id.edit_bind_third_nick)
    SmallHintEditLayout nickEdit;
    @BindView(R.id.txt_third_nick_hint3)
    TextView nickHint;
    @BindView(R.id.next_bindphone_third)
    TextView nextNick;


    /**
     * Set by changeEnableVerifyState; while false, clicks on the send-code button are dropped
     * before reaching the presenter.
     */
    private boolean mIsEnableVerify = true;//是否可以发送验证码
    /**
     * Set by changeBindButtonState along with the button's look; the bind click checks it before
     * calling the presenter.
     */
    private boolean mIsEnableBind;//是否可以绑定
    private AreaListAdapter areaListAdapter;
    /**
     * Holds the last error-tip animation so the next error can cancel it first. Both tip views
     * share it, so a message on one tip cancels the animation on the other.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * These empty defaults are replaced in initView by getStringExtra, which returns null when an
     * extra is absent.
     */
    private String userName = "";
    private String thirdId = "";
    private String thirdName = "";
    /**
     * Read in initView to set up the nickname container, and in the text watcher to decide whether
     * the nickname button state is checked.
     */
    private boolean mIsNeedChange;//是否需要更换昵称
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_phoneverify_phonearea://点击输入区号
                    mPresenter.showAreaChoose();
                    break;
                case R.id.txt_login_areacancel:
                case R.id.empty_area:
                    mPresenter.clickCancelArea();
                    break;
                case R.id.btn_phoneverify://绑定
                    // The bind request needs both the enabled flag from changeBindButtonState and
                    // a thirdId from the intent; otherwise the click does nothing.
                    if (mIsEnableBind && !TextUtil.isEmpty(thirdId)){
                        mPresenter.bindThirdUser(userName,accountEdit.getText().toString(),thirdId,thirdName);
                    }
                    break;
                case R.id.next_bindphone_third://下一步
                    // The EditText itself is passed, not its text, so the presenter reads or
                    // changes the field directly.
                    mPresenter.onClickNickNext(nickEdit.getEditText());
                    break;
                case R.id.img_title_back://返回
                    finish();
                    break;
                // This id reaches the listener through verifyContainer.setOnVerifyClickListener in
                // initView.
                case R.id.verify_send://发送验证码
                    if (mIsEnableVerify) {
                        mPresenter.sendVerifyCode(accountEdit.getText().toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bindphone_main;
    }

    @Override
    protected void initView() {
        // The extras are read before the setup below, because mIsNeedChange decides whether the
        // nickname field gets its watcher and listener, and userName goes to initData at the end.
        userName = getIntent().getStringExtra("username");
        thirdId = getIntent().getStringExtra("third_id");
        thirdName = getIntent().getStringExtra("third_name");
        mIsNeedChange = getIntent().getBooleanExtra("NEED_CHANGE_NICK",false);
        titleText.setText(R.string.activity_bindphone);
        accountEdit.addTextChangedListener(mTextWatcher);
        verifyContainer.addTextChangedListener(mTextWatcher);
        phoneAreaLayout.setOnClickListener(mOnClickListener);
        cancelArea.setOnClickListener(mOnClickListener);
        emptyArea.setOnClickListener(mOnClickListener);
        nickEdit.setHint(R.string.activity_bind_third_edit_hint);
        nickEdit.setSmallHint(R.string.activity_register_nickname_small_hint);
        nickEdit.setIsNotSecret();
        verifyContainer.setOnVerifyClickListener(mOnClickListener);
        bindButton.setOnClickListener(mOnClickListener);
        backIcon.setOnClickListener(mOnClickListener);
        // Both error tips are shifted up by the error_tip_height dimension before any message is
        // shown; for example, a 40 px height gives a translationY of -40. showErrorTips later runs
        // on them with 2000.
        int height = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTip.setTranslationY(-height);
        errorTipSecond.setTranslationY(-height);
        // The nickname next button and the nickname watcher are attached only when the extra asks
        // for a nickname change.
        if (mIsNeedChange){//显示更换昵称
            nickContainer.setVisibility(View.VISIBLE);
            // The hint embeds the userName received from the intent.
            nickHint.setText("呢称"+userName+"已存在");
            nextNick.setOnClickListener(mOnClickListener);
            nickEdit.addTextChangedListener(mTextWatcher);
        }
        // Called after all listeners and watchers are attached, so callbacks triggered by the
        // presenter find the views ready.
        mPresenter.initData(userName);
    }

    /**
     * The contract requires this and showSecondStep; on this screen both do nothing.
     */
    @Override
    public void showFirstStep() {
    }

    @Override
    public void showSecondStep() {
    }

    @Override
    public void showErrorMessage(String msg) {
        errorTip.setText(msg);
        // Cancelling the previous animation before starting a new one keeps two tip animations
        // from overlapping; the new set is kept for the next call.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTip, 2000);
    }

    @Override
    public void showVerifyText(String text) {
        verifyContainer.setVerifyButtonText(text);
    }

    @Override
    public void showSendVerifyText() {
        verifyContainer.setVerifyButtonText(getString(R.string.verify_send));
    }

    @Override
    public void changeEnableVerifyState(boolean isEnable) {
        mIsEnableVerify = isEnable;
        verifyContainer.setVerifyButtonEnable(isEnable);
    }

    /**
     * Stores the flag the bind click checks and restyles the button: enabled uses enable_button_bg
     * with black text, and disabled uses white_button_bg with the disable_color.
     */
    @Override
    public void changeBindButtonState(boolean isEnable) {
        mIsEnableBind = isEnable;
        if (isEnable){
            bindButton.setBackgroundResource(R.drawable.enable_button_bg);
            bindButton.setTextColor(Color.BLACK);
        }else {
            bindButton.setBackgroundResource(R.drawable.white_button_bg);
            bindButton.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    @Override
    public void onThirdLoginSuccess() {
        ActivityUtil.jumpActivity(this, IndexActivity.class);

    }

    @Override
    public void closeAreaChoose() {
        blurRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard and blurs a snapshot of the screen before showing the list. The adapter,
     * layout manager and divider are created only on the first call; later calls only replace the
     * data. The adapter also supplies the divider's size, margin and drawable.
     */
    @Override
    public void showAreaList(List<String> list) {
        KeyBoardUtil.downKeyBoard(accountEdit);
        showBlur();
        if (areaListAdapter == null) {
            areaListAdapter = new AreaListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            areaList.setLayoutManager(layoutManager);
            areaList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(areaListAdapter)
                    .marginProvider(areaListAdapter)
                    .drawableProvider(areaListAdapter)
                    .build());
            areaList.setAdapter(areaListAdapter);
            areaListAdapter.setOnListItemClickListener(this);
        }
        areaListAdapter.setDataList(list);

    }

    @Override
    public void changeAreaShow(String num, String area) {
        phoneAreaLayout.setNumText(num);
        phoneAreaLayout.setAreaText(area);
    }

    @Override
    public void showErrorMessage(int msgResId) {
        errorTip.setText(getString(msgResId));
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTip, 2000);
    }

    /**
     * Only restyles the button; unlike changeBindButtonState it stores no flag, so nextNick clicks
     * reach the presenter in both states.
     */
    @Override
    public void setNickBtnState(boolean state) {
        if (state){
            nextNick.setBackgroundResource(R.drawable.enable_button_bg);
            nextNick.setTextColor(Color.BLACK);
        }else {
            nextNick.setBackgroundResource(R.drawable.gray_btn_bg);
            nextNick.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void changeShowNickState(boolean state) {
        if (state){
            nickContainer.setVisibility(View.VISIBLE);
        }else {
            nickContainer.setVisibility(View.GONE);

        }
    }

    /**
     * Works like showErrorMessage but on the second tip view; the int passed to setText is a
     * string resource id.
     */
    @Override
    public void showErrorMessage2(int msgResId) {
        errorTipSecond.setText(msgResId);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTipSecond, 2000);
    }

    @Override
    public void setVerifyButtonState(int state) {
        verifyContainer.setVerifyButtonState(state);
    }

    @Override
    public void setNick(String nick) {
        nickEdit.setText(nick);
    }

    /**
     * On each keystroke in any watched field, recomputes the bind button state from the current
     * phone and code text and reports the phone text. When mIsNeedChange is set, it also checks
     * the nickname button state.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPresenter.changeBindButtonState(accountEdit.getText().toString(), verifyContainer.getVerifyText().toString());
            mPresenter.onAccountChange(accountEdit.getText().toString());
            if (mIsNeedChange){
                mPresenter.checkNickBtnState(nickEdit.getEditText(),nickEdit.getText().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Draws the bindphone_bg view into a bitmap and blurs it into blurRelativeLayout, the
     * container that closeAreaChoose hides again.
     */
    public void showBlur() {
        View view = getWindow().getDecorView().findViewById(R.id.bindphone_bg);
        Bitmap bitmap = BitmapUtils.convertViewToBitmap(view);
        BlurUtils.blur(this, bitmap, blurRelativeLayout);
    }

    /**
     * Only the position is passed; the presenter maps it to the chosen area and answers through
     * changeAreaShow.
     */
    @Override
    public void onItemClick(String data, int position) {
        mPresenter.chooseAreaIndex(position);
    }

    /**
     * The presenter gets the first chance to consume back; the activity handles it normally only
     * when the presenter returns false.
     */
    @Override
    public void onBackPressed() {
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
