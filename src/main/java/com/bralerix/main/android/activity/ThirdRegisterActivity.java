/*
 * Completes sign-up after a third-party login by letting the user pick a nickname. initViews reads
 * the nickname, avatar URL, third-party id, sex (default 2) and login type (default 0) from the
 * intent. It prefills the nickname and hands the other values to a ThirdLoginPresenter, which also
 * takes the next button. Each edit trims the nickname to its byte limit and swaps the next icon to
 * show whether the length is valid. The ThirdLoginView callbacks slide in an error tip or, on
 * success, open the home page and close the other screens.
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
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.register.ThirdLoginPresenter;
import com.bralerix.main.android.core.register.ThirdLoginView;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.animation.AnimationHelper;

public class ThirdRegisterActivity extends BaseSwipeBackActivity implements ThirdLoginView {

    private TitleBarHelper titleBarHelper;

    private View titleBar;
    private AnimHintEditText nicknameEdit;
    private ImageView nextButton;
    private AnimatorSet tipAnimator;
    private TextView errorTip;

    private ThirdLoginPresenter registerPresenter;

    /**
     * The back arrow in the title bar just closes this screen.
     */
    private ActionCallback backCallback = new ActionCallback() {

        @Override
        public void onAction() {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdregister_main);
        initViews();
    }


    /**
     * Tapping the background clears the nickname focus and hides the keyboard.
     */
    private View.OnClickListener bgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_bg: {
                    nicknameEdit.clearFocus();
                    KeyboardUtil.hideSoftInput(nicknameEdit.getEditText());
                }
            }

        }
    };

    private void initViews() {
        findViewById(R.id.register_bg).setOnClickListener(bgClickListener);
        Intent intent = getIntent();

        String nickName = intent.getStringExtra("NICKNAME");
        String headpicUrl = intent.getStringExtra("HEADPICURL");
        String openID = intent.getStringExtra("THIRD_ID");
        int sex = intent.getIntExtra("SEX", 2);
        int type = intent.getIntExtra("THIRD_TYPE", 0);
        errorTip = (TextView) findViewById(R.id.register_error_tip);
        final int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // The tip starts shifted up by error_tip_height. That is its resting place until
        // showErrorTip animates it.
        errorTip.setTranslationY(-errorTipHeight);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBarHelper = new TitleBarHelper(titleBar, backCallback);
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.bindLeftClick();
        titleBarHelper.setTitle(getString(R.string.activity_setting_title));

        nicknameEdit = (AnimHintEditText) findViewById(R.id.register_nickname);
        nextButton = (ImageView) findViewById(R.id.register_next);
        nicknameEdit.addTextChangeListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming runs before the state check, so the icon is judged on the already
                // trimmed text.
                trimNickname();
                updateNextState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The provider nickname is prefilled only when it is non-empty.
        if(!TextUtils.isEmpty(nickName)){
            nicknameEdit.setEditText(nickName);
        }

        registerPresenter = new ThirdLoginPresenter(this);
        registerPresenter.createModel(headpicUrl, openID, type, sex);
        registerPresenter.bindLoginButton(nextButton);

        boolean isIdentifyReal =  intent.getBooleanExtra("", false);
        // When the flag is set, the account-exists tip is posted rather than shown at once, so it
        // appears after view setup has finished.
        if(isIdentifyReal){
            errorTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAccountExists();
                }
            }, 1L);
        }
    }

    private void updateNextState() {
        String str = nicknameEdit.getText();
        // The bounds are two and seven times CHINESE_CHAR_BYTES. If the constant were 3, the
        // bounds would be 6 and 21.
        final int min = AppConstants.CHINESE_CHAR_BYTES * 2;
        final int max = AppConstants.CHINESE_CHAR_BYTES * 7;
        boolean shouldEnable = StringUtils.isByteLengthInRange(str, min, max);
        setNextEnabled(shouldEnable);
    }

    /**
     * Only the icon changes here; the button itself is never disabled.
     */
    private void setNextEnabled(boolean isShouldEnable) {
        if (isShouldEnable) {
            nextButton.setImageResource(R.drawable.next_dialog_icon);
        } else {
            nextButton.setImageResource(R.drawable.next_def_dialog_icon);
        }
    }

    private void showErrorTip(int resId) {
        errorTip.setText(resId);
        // Any running tip animation is cancelled first, so two animations never drive the same
        // view at once.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        tipAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    private void trimNickname() {
        String str = nicknameEdit.getText();
        boolean isTooLong = false;
        // Drops one char at a time from the end until the byte limit holds. With a 21-byte limit
        // and 23 bytes ending in a 3-byte char, one pass leaves 20 bytes.
        while (StringUtils.isStringTooLong(str, AppConstants.CHINESE_CHAR_BYTES * 7)) {
            isTooLong = true;
            str = str.substring(0, str.length() - 1);
        }
        // The text is rewritten only after an actual cut, so ordinary typing keeps the cursor
        // where it is. After a cut, the cursor moves to the end.
        if (isTooLong) {
            nicknameEdit.setEditText(str);
            nicknameEdit.setSelection(str.length());
            onTooLong();
        }
    }

    /**
     * Returns the current nickname text, not a fixed screen title.
     */
    @Override
    public String getPageName() {
        return nicknameEdit.getText();
    }

    @Override
    public void onTooShort() {
        showErrorTip(R.string.nickname_to_short);
    }

    @Override
    public void onTooLong() {
        // Posted because this is reached from inside onTextChanged, so the tip shows after that
        // edit has been handled.
        errorTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                showErrorTip(R.string.nickname_to_long);
            }
        }, 1L);
    }

    @Override
    public void onAccountExists() {
        showErrorTip(R.string.nickname_num_has_registered);
    }

    @Override
    public void onLoginSuccess() {
        // Opens the home page first, then asks ActivityStack to finish all its activities.
        startActivity(new Intent(this, HomePageActivity.class));

        ActivityStack.getInstance().finishAllActivities();
    }

}
