/*
 * Runs a two-step registration screen. Step one takes a phone area, an account and a verification
 * code, and step two takes a nickname, a password and the repeated password. Text watchers report
 * each edit to mPresenter, which decides button states and error messages and calls back through
 * the RegisterContract.View methods. Clicks on the Next and Upload buttons are acted on only while
 * the flags set by changeNextBtnState and changeUploadBtnState are true. An area picker overlay is
 * drawn over a blurred snapshot of the screen, and back presses go to the presenter first.
 */
package com.bralerix.main.android.module.register;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.module.index.IndexActivity;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.bralerix.main.android.util.ObservableFactory;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View, BaseListDataAdapter.OnListItemClickListener<String> {
	@BindView(R.id.img_title_back) ImageView iconBack;
	@BindView(R.id.txt_title) TextView titleText;
	@BindView(R.id.container_register_first_step) RelativeLayout firstStepLayout;
	@BindView(R.id.container_phoneverify_phonearea) PhoneAreaLayout phoneAreaLayout;
	@BindView(R.id.edit_phoneverify_account) EditText accountEdit;
	@BindView(R.id.container_phoneverify_verify) VerifyContainer verifyContainer;
	@BindView(R.id.btn_phoneverify) TextView nextBtn;
	@BindView(R.id.txt_error_tip) TextView errorTipFirst;

	@BindView(R.id.container_register_second_step) RelativeLayout secondStepLayout;
	@BindView(R.id.edit_register_nickname) SmallHintEditLayout nickNameEdit;
	@BindView(R.id.edit_register_secret) EditText passEdit;
	@BindView(R.id.edit_register_repsecret) EditText repPassEdit;
	@BindView(R.id.btn_register_upload) Button registerUploadBtn;
	@BindView(R.id.txt_error_tip2) TextView errorTipSecond;


	@BindView(R.id.txt_register_law) TextView lawText;


	@BindView(R.id.container_login_blur) RelativeLayout blurRelativeLayout;
	@BindView(R.id.list_login_area) RecyclerView areaList;
	@BindView(R.id.empty_area) View emptyArea;
	@BindView(R.id.txt_login_areacancel) TextView cancelArea;

	private AreaListAdapter areaListAdapter;

	private AnimatorSet mAnimatorSet;
	private boolean mIsEnableNext;
	private boolean mIsEnableUpload;
	private boolean isNeedWatch;

	@Override protected int getContentViewId() {
		return R.layout.activity_register_main;
	}

	@Override protected void initView() {
		// Both tips start shifted up by their own height, so they stay hidden until
		// AnimationUtil.showErrorTips animates them into view.
		int offset = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
		errorTipFirst.setTranslationY(-offset);
		errorTipSecond.setTranslationY(-offset);

		nextBtn.setText(R.string.activity_register_next);
		titleText.setText(R.string.activity_register_title);

		nickNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		nickNameEdit.setHint(R.string.activity_register_nickname_hint);
		nickNameEdit.setSmallHint(R.string.activity_register_nickname_small_hint);

		nextBtn.setOnClickListener(mOnClickListener);
		registerUploadBtn.setOnClickListener(mOnClickListener);

		// The send-code button inside verifyContainer reports to the same listener and is handled
		// under R.id.verify_send.
		verifyContainer.setOnVerifyClickListener(mOnClickListener);
		iconBack.setOnClickListener(mOnClickListener);
		phoneAreaLayout.setOnClickListener(mOnClickListener);
		cancelArea.setOnClickListener(mOnClickListener);
		emptyArea.setOnClickListener(mOnClickListener);
		lawText.setOnClickListener(mOnClickListener);

		// Both first-step inputs share one watcher, so an edit in either recomputes the Next state
		// from both values.
		accountEdit.addTextChangedListener(mFirstWatcher);
		verifyContainer.addTextChangedListener(mFirstWatcher);

		nickNameEdit.addTextChangedListener(mSecondWatcher);
		passEdit.addTextChangedListener(mSecondWatcher);
		repPassEdit.addTextChangedListener(mSecondWatcher);
	}

	@Override public void showFisrtStep() {
		firstStepLayout.setVisibility(View.VISIBLE);
		secondStepLayout.setVisibility(View.GONE);
	}

	@Override public void showSecondStep() {
		firstStepLayout.setVisibility(View.GONE);
		secondStepLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Both tips share mAnimatorSet, so any running tip animation, from either step, is cancelled
	 * before a new one starts.
	 */
	@Override public void showErrorMessage(int res) {
		errorTipFirst.setText(res);
		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}
		mAnimatorSet = AnimationUtil.showErrorTips(errorTipFirst, 2000);
	}

	@Override public void showErrorMessage2(int res) {
		errorTipSecond.setText(res);

		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}
		mAnimatorSet = AnimationUtil.showErrorTips(errorTipSecond, 2000);
	}

	@Override public void showVerifyText(String str) {
		verifyContainer.setVerifyButtonText(str);
	}

	@Override public void showSendVerifyText() {
		verifyContainer.setVerifyButtonText(getString(R.string.verify_send));
	}

	@Override public void changeEnableVerifyState(boolean state) {
		verifyContainer.setVerifyButtonEnable(state);
	}

	@Override public void changeNextBtnState(boolean state) {
		// The button stays clickable, and this flag is what makes the click handler ignore it
		// while disabled.
		mIsEnableNext = state;
		if (state) {
			nextBtn.setBackgroundResource(R.drawable.enable_button_bg);
			nextBtn.setTextColor(Color.BLACK);
		} else {
			nextBtn.setBackgroundResource(R.drawable.white_button_bg);
			nextBtn.setTextColor(getResources().getColor(R.color.disable_color));
		}
	}

	@Override public void changeUploadBtnState(boolean state) {
		mIsEnableUpload = state;
		if (state) {
			registerUploadBtn.setBackgroundResource(R.drawable.enable_button_bg);
			registerUploadBtn.setTextColor(Color.BLACK);
		} else {
			registerUploadBtn.setBackgroundResource(R.drawable.white_button_bg);
			registerUploadBtn.setTextColor(getResources().getColor(R.color.disable_color));
		}
	}

	@Override public void showBlur() {
		// Takes a bitmap of the bg_register view and lets BlurUtils place the blurred image into
		// the overlay container.
		View view = getWindow().getDecorView().findViewById(R.id.bg_register);
		Bitmap origin = BitmapUtils.convertViewToBitmap(view);
		BlurUtils.blur(RegisterActivity.this, origin, blurRelativeLayout);
	}

	@Override public void closeAreaChoose() {
		blurRelativeLayout.setVisibility(View.GONE);
	}

	@Override public void showAreaList(List<String> data) {
		showBlur();

		// The adapter and divider decoration are set up only on the first call, so repeated calls
		// do not stack decorations. Later calls only replace the data.
		if (areaListAdapter == null) {
			areaListAdapter = new AreaListAdapter();
			LinearLayoutManager linear = new LinearLayoutManager(this);
			areaList.setLayoutManager(linear);
			areaList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeProvider(areaListAdapter).marginProvider(areaListAdapter).drawableProvider(areaListAdapter).build());
			areaList.setAdapter(areaListAdapter);
			areaListAdapter.setOnListItemClickListener(this);
		}

		areaListAdapter.setDataList(data);
	}

	@Override public void changeAreaShow(String num, String area) {
		phoneAreaLayout.setNumText(num);
		phoneAreaLayout.setAreaText(area);
	}

	@Override public void setVerifyButtonState(int state) {
		verifyContainer.setVerifyButtonState(state);
	}

	@Override public void onRegisterSuccess() {
		// Only closes the screen, while registerSuccess also shows a toast and opens
		// IndexActivity.
		finish();
	}

	@Override public void registerSuccess() {
		ToastManager.showOK(R.string.register_success, false);
		// Navigation waits for the observable's emission, so the toast is visible before
		// IndexActivity starts and this screen finishes.
		Observable<Long> observable = ObservableFactory.getNext(1);
		observable.subscribe(new Action1<Long>() {
			@Override public void call(Long aLong) {
				ActivityUtil.jumpActivity(RegisterActivity.this, IndexActivity.class);
				RegisterActivity.this.finish();
			}
		});
	}

	@Override public void onItemClick(String data, int pos) {
		// Only the position is passed, and the presenter resolves it to an area.
		mPresenter.chooseAreaIndex(pos);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			switch (v.getId()) {
				case R.id.container_phoneverify_phonearea:
					mPresenter.showAreaChoose();
					// Closes the keyboard so it does not cover the area list that is opening.
					KeyBoardUtil.downKeyBoard(accountEdit);
					break;
				case R.id.btn_phoneverify:
					if (mIsEnableNext) {
						mPresenter.checkVerifyCode(accountEdit.getText().toString(), verifyContainer.getVerifyText());
					}
					break;
				case R.id.img_title_back:
					onBackPressed();
					break;
				case R.id.txt_login_areacancel:
				case R.id.empty_area:
					mPresenter.clickCancelArea();
					break;
				case R.id.verify_send:
					mPresenter.sendVerifyCode(accountEdit.getText().toString());
					break;
				case R.id.txt_register_law:
					ActivityUtil.jumpWeb(RegisterActivity.this, "http://www.ticketapp.example/about/terms", true, getResources().getString(R.string.law_title));
					break;
				case R.id.btn_register_upload:
					if (mIsEnableUpload) {
						mPresenter.uploadRegisterInfo(
								nickNameEdit.getText().toString(),
								passEdit.getText().toString(),
								repPassEdit.getText().toString(),
								accountEdit.getText().toString());
					}
					break;
				default:

					break;
			}
		}
	};

	private TextWatcher mFirstWatcher = new TextWatcher() {
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The watcher reads both fields directly rather than using s, because the edit may
			// have come from either input.
			String account = accountEdit.getText().toString();
			mPresenter.changeButtonState(account, verifyContainer.getVerifyText());
			mPresenter.onAccountChange(account);
		}

		@Override public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher mSecondWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// skips the change caused by clearing the repeated password below
			if (!isNeedWatch) {
				isNeedWatch = true;
				return;
			}
			// Clearing the password also clears the repeat. The flag is lowered first so that the
			// nested change from repPassEdit returns early and raises the flag again, and then
			// this call goes on to recompute with the repeat now empty.
			if (TextUtils.isEmpty(passEdit.getText().toString())) {
				isNeedWatch = false;
				repPassEdit.setText("");
			}
			mPresenter.changeUploadButtonState(nickNameEdit.getText().toString(),
					passEdit.getText().toString(),
					repPassEdit.getText().toString());
			// The nickname is rechecked on every second-step edit, including edits to the password
			// fields.
			mPresenter.checkNickNameState(nickNameEdit.getText().toString());
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override public void onBackPressed() {
		// The presenter gets the first chance to handle back, and only when it returns false does
		// the default handling finish the activity.
		if (!mPresenter.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
