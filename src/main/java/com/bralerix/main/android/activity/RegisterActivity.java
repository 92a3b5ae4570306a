/*
 * Collects the extra details a new account needs: sex, a nickname and a birthday, then hands them
 * to MobileRegisterPresenter. The account and verification code arrive as intent extras and go
 * into the presenter's model; the presenter is bound to the next button and reads input through
 * the RegisterView getters. Each change of sex, nickname text or picker dismissal reruns
 * refreshNextState, which swaps the next icon and tells the presenter whether input is valid.
 * Presenter errors come back through the on... callbacks and appear as a sliding tip; getPageName
 * opens the home page and finishes all tracked activities.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.register.MobileRegisterPresenter;
import com.bralerix.main.android.core.register.RegisterView;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.TitleBarHolder;

/**
 * Description : 补充注册信息.
 */


public class RegisterActivity extends BaseSwipeBackActivity implements RegisterView, TimeSelector.OnTimeSelctorStateListener {


    //子View
    private View titleBar;

    private ImageView boyIcon;
    private ImageView girlIcon;

    private AnimHintEditText nicknameEdit;

    private AnimHintEditText birthdayEdit;
    private View birthdayChoose;

    private ImageView nextButton;

    private TextView errorTip;

    //生日时间选择器
    private TimeSelector timeSelector;

    private AnimatorSet tipAnimator;


    //注册使用
    private MobileRegisterPresenter presenter;
    /**
     * Selected sex: 2 means none chosen and fails isInputValid, 0 is boy, 1 is girl;
     * getRegisterType returns it unchanged.
     */
    private int sex = 2;
    /**
     * Chosen birthday in milliseconds; 0 means nothing chosen yet, which makes the picker open on
     * its default date.
     */
    private long birthdayMillis;


    //返回按钮监听
    private ActionCallback backCallback = new ActionCallback() {
        @Override public void onAction() {
            onBackPressed();
        }
    };

    //控件点击监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()){
                // Picking one sex shows the other icon as unselected and revalidates input.
                case R.id.register_sex_boy:
                    updateBoyIcon(true);
                    updateGirlIcon(false);
                    sex = 0;
                    refreshNextState();
                    break;
                case R.id.register_sex_girl:
                    updateBoyIcon(false);
                    updateGirlIcon(true);
                    sex = 1;
                    refreshNextState();
                    break;
                case R.id.register_birthday_choose:
                    nicknameEdit.clearFocus();
                    // Before the picker opens, an empty birthday field runs its hint animation
                    // with false; onDismiss runs it again with true only if the field is still
                    // empty.
                    if(TextUtils.isEmpty(birthdayEdit.getText()))
                        birthdayEdit.doHintAnim(false);
                    showBirthdayPicker();
                    break;
                case R.id.register_bg:
                    nicknameEdit.clearFocus();
                    KeyboardUtil.hideSoftInput(nicknameEdit.getEditText());
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register_main);
        initViews();
    }


    private void initViews() {

        //手机号、短验
        Intent i = getIntent();
        String account = i.getStringExtra("ACCOUNT");
        String verifyCode = i.getStringExtra("VERIFY_CODE");

        errorTip = (TextView) findViewById(R.id.register_error_tip);
        int tipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // The tip starts shifted up by its own height, out of its normal place until bounceSlide
        // animates it.
        errorTip.setTranslationY(-tipHeight);
        //点击布局收起键盘
        findViewById(R.id.register_bg).setOnClickListener(clickListener);

        //标题栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));

        final TitleBarHolder titleHolder = new TitleBarHolder(titleBar);
        titleHolder.applyTransparentStyle();

        titleHolder.centerTitle.setText(R.string.activity_setting_title);
        titleHolder.leftContainer.setOnClickListener((v) ->
        {
            finish();
        });

        //性别选择
        boyIcon = (ImageView) findViewById(R.id.register_sex_boy);
        girlIcon = (ImageView) findViewById(R.id.register_sex_girl);
        boyIcon.setOnClickListener(clickListener);
        girlIcon.setOnClickListener(clickListener);

        //昵称、生日输入
        nicknameEdit = (AnimHintEditText) findViewById(R.id.register_nickname);
        birthdayEdit = (AnimHintEditText) findViewById(R.id.register_birthday);
        //时间选择器
        birthdayChoose = findViewById(R.id.register_birthday_choose);
        birthdayChoose.setOnClickListener(clickListener);

        //下一步
        nextButton = (ImageView) findViewById(R.id.register_next);

        //昵称输入控制
        nicknameEdit.addTextChangeListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change first cuts an over-long nickname, then rechecks whether the next
                // button can be active.
                trimNickname();
                refreshNextState();
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        //注册控制、输入验证
        presenter = new MobileRegisterPresenter(this);
        // The model gets the account and verification code before the presenter is bound to the
        // next button.
        presenter.createModel(account, verifyCode);
        presenter.bindRegisterButton(nextButton);
    }


    private void updateBoyIcon(boolean isSelected){
        if(isSelected){
            boyIcon.setImageResource(R.drawable.register_boy_selected);
        }else{
            boyIcon.setImageResource(R.drawable.register_boy_def);
        }
    }


    private void updateGirlIcon(boolean isSelected){
        if(isSelected){
            girlIcon.setImageResource(R.drawable.register_girl_selected);
        }else{
            girlIcon.setImageResource(R.drawable.register_girl_def);
        }
    }


    /** 显示生日选择器 */
    private void showBirthdayPicker() {
        // The initial picker value is a fixed default while birthdayMillis is 0, otherwise the
        // previous choice; the selectable range runs from 1900-01-01 to the current time.
        final String now = birthdayMillis == 0
                ? "1993-06-15 00:00:00"
                : TimeFormatUtils.formatTime(birthdayMillis, "yyyy-MM-dd HH:mm");
        timeSelector = new TimeSelector(this, "yyyy年MM月dd日", new TimeSelector.ResultHandler() {
            @Override
            public void handle(String onlyDate, String date) {
                // Shows the date-only text in the field and parses the full date string into
                // birthdayMillis.
                birthdayEdit.setEditText(onlyDate);
                birthdayMillis = TimeFormatUtils.parseTimeMillis(date, "yyyy-MM-dd HH:mm");
            }
        }, "1900-01-01 00:00", TimeFormatUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), now);
        timeSelector.setMode(TimeSelector.MODE.YMD);
        // Registering this activity lets onDismiss restore the hint and revalidate, and
        // onBackPress close the picker.
        timeSelector.setOnTimeSelctorStateListener(this);
        timeSelector.show();
    }


    @Override public void onShow() {
    }


    @Override public void onDismiss() {
        // Runs on every dismissal, whether or not a date was picked.
        boolean shouldHintUp = TextUtils.isEmpty(birthdayEdit.getText());
        birthdayEdit.doHintAnim(shouldHintUp);
        refreshNextState();
    }


    @Override public void onBackPress() {
        dismissPicker();
    }


    private void dismissPicker() {
        // Does nothing when the picker was never opened.
        if (timeSelector != null) timeSelector.dismiss();
    }


    private void refreshNextState() {
        boolean isAvailable = isInputValid();
        setNextIcon(isAvailable);
        // Skips the presenter once onDestroy has released and cleared it.
        if (null != presenter) presenter.setUploading(isAvailable);
    }


    private boolean isInputValid(){
        // Valid only when a sex is chosen, the nickname's byte length lies between 2 and 7 times
        // CHINESE_CHAR_BYTES, and the birthday field is not empty.
        return sex!=2
                && StringUtils.isByteLengthInRange(nicknameEdit.getText(),
                AppConstants.CHINESE_CHAR_BYTES * 2, AppConstants.CHINESE_CHAR_BYTES * 7)
                && !TextUtils.isEmpty(birthdayEdit.getText());
    }


    private void setNextIcon(boolean isActive){
        if(isActive){
            nextButton.setImageResource(R.drawable.next_dialog_icon);
        }else{
            nextButton.setImageResource(R.drawable.next_def_dialog_icon);
        }
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        if(null!=presenter){
            presenter.release();
            // Cleared so refreshNextState stops calling a released presenter.
            presenter = null;
        }
    }


    @Override public void getPageName() {
        // Opens the home page, then finishes all activities tracked by ActivityStack.
        startActivity(new Intent(this, HomePageActivity.class));
        ActivityStack.getInstance().finishAllActivities();
    }


    @Override public int getRegisterType() {
        return sex;
    }


    @Override public String getBirthday() {
        return nicknameEdit.getText();
    }


    @Override public long getBirthdayMillis() {
        return birthdayMillis;
    }


    @Override public void onInvalidType() {
        showErrorTip(R.string.sex_err);
    }


    @Override public void onTooYoung() {
        showErrorTip(R.string.nickname_to_short);
    }


    @Override public void onTooOld() {
        // Posting with a 1 ms delay on errorTip's queue makes the tip show after the current
        // callback returns.
        errorTip.postDelayed(new Runnable() {
            @Override public void run() {
                showErrorTip(R.string.nickname_to_long);
            }
        }, 1L);
    }


    @Override public void onAccountExists() {
        showErrorTip(R.string.nickname_num_has_registered);
    }


    @Override public void showToast(int resId) {
        showErrorTip(resId);
    }


    private void showErrorTip(int stringRes){
        errorTip.setText(stringRes);
        // Cancels a running tip animation so the new message restarts the bounce instead of
        // overlapping it.
        if (null != tipAnimator) tipAnimator.cancel();
        tipAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }


    /*---- 昵称输入 ----*/
    private void trimNickname() {
        String eText = nicknameEdit.getText();
        boolean isTrimed = false;
        // Drops the last character until the byte length no longer exceeds 7 times
        // CHINESE_CHAR_BYTES; text two characters over the limit loses those two characters in two
        // passes.
        while (StringUtils.isStringTooLong(eText, AppConstants.CHINESE_CHAR_BYTES*7)){
            eText = eText.substring(0, eText.length()-1);
            isTrimed = true;
        }
        if(isTrimed){
            // Only when something was cut is the text written back, with the cursor moved to the
            // end and the too-long tip shown.
            nicknameEdit.setEditText(eText);
            nicknameEdit.setSelection(eText.length());
            onTooOld();
        }
    }
}
