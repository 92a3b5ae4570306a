/*
 * Tracks the state of a payment screen: it parses the entered count and amount, formats the amount
 * for display and decides when the upload and pay buttons are enabled. All results go out through
 * mPresenter, and user actions come back in through the MoneyContract.Model methods. Two flags,
 * mIsShowingPayType and mIsShowingSecret, record which panels are open, and onBackPress uses them
 * to close the top panel first. initData must run before onClickUpload or either cancel path,
 * because those pass mMoneyPayTypeBeanList on to the presenter.
 */
package com.bralerix.main.android.module.money;

import android.text.TextUtils;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.MoneyPayTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MoneyModel extends BaseModel<MoneyContract.Presenter> implements MoneyContract.Model {
	/**
	 * The amount that is shown, charged and compared against the account balance.
	 */
	private float mMoneySize;
	/**
	 * Only used to gate the upload button, which needs it above zero.
	 */
	private float mMoneyNum;
	private boolean mIsShowingSecret;
	private boolean mIsShowingPayType;
	/**
	 * The balance attached to the ACCOUNT entry, and the limit that checkPayBtnState compares
	 * against.
	 */
	private double mAccountSize = 341;
	private String mSecret;
	private String mContent;
	private List<MoneyPayTypeBean> mMoneyPayTypeBeanList;

	public static final int ACCOUNT = 0;
	public static final int ALIPAY = 1;
	public static final int WEIXIN = 2;

	/**
	 * Starts at 0, which equals ACCOUNT, so the balance check applies until another index is
	 * chosen.
	 */
	private int mChoosePayIndex;

	public MoneyModel(MoneyContract.Presenter presenter, ICache cache) {
		super(presenter, cache);
	}

	@Override
	public void onContentChange(String strNum, String strSize, String content) {
		// An empty field counts as zero, which disables upload. An unparsable value also counts
		// as zero.
		if (TextUtils.isEmpty(strNum)) {
			mMoneyNum = 0;
		} else {
			try {
				mMoneyNum = Float.parseFloat(strNum);
			} catch (Exception e) {
				mMoneyNum = 0;
			}

		}
		if (TextUtils.isEmpty(strSize)) {
			mMoneySize = 0;
		} else {
			try {
				mMoneySize = Float.parseFloat(strSize);
			} catch (Exception e) {
				mMoneySize = 0;
			}

		}

		mContent = content;

		// The amount is always shown with two decimals, so 12.5 becomes "¥12.50" and an empty
		// field becomes "¥0.00".
		mPresenter.showMoney("¥" + String.format("%.2f", mMoneySize));

		checkUploadBtnState();
	}

	@Override
	public void initData() {
		mMoneyPayTypeBeanList = new ArrayList<>();

		MoneyPayTypeBean account = new MoneyPayTypeBean();
		account.name = "账户余额";
		account.money = mAccountSize;

		MoneyPayTypeBean alipay = new MoneyPayTypeBean();
		alipay.name = "支付宝";

		MoneyPayTypeBean weixin = new MoneyPayTypeBean();
		weixin.name = "微信";

		// The insertion order matches the ACCOUNT, ALIPAY and WEIXIN indexes, which choosePayIndex
		// relies on.
		mMoneyPayTypeBeanList.add(account);
		mMoneyPayTypeBeanList.add(alipay);
		mMoneyPayTypeBeanList.add(weixin);
	}

	@Override
	public void onClickUpload() {
		mIsShowingPayType = true;
		mPresenter.changePayTypeShowState(true, "¥" + String.format("%.2f", mMoneySize), mMoneyPayTypeBeanList);

		checkPayBtnState();
	}

	@Override
	public void onClickPay() {
		mIsShowingSecret = true;
		mPresenter.changeSecretContainerState(true);
	}

	@Override
	public void choosePayIndex(int index) {
		mChoosePayIndex = index;
		checkPayBtnState();
	}

	@Override
	public void onSecretChange(String content) {
		this.mSecret = content;
		// Only the length is passed on, so "1234" moves the view's current index to 4.
		mPresenter.changeSecretCurrentIndex(content.length());
	}

	@Override
	public boolean onBackPress() {
		boolean canPressedBack = false;
		// The secret panel sits above the pay-type panel, so it is closed first. A return of true
		// tells the caller that the back press was consumed.
		if (mIsShowingSecret) {
			mPresenter.changeSecretContainerState(false);
			mIsShowingSecret = false;
			canPressedBack = true;
		} else if (mIsShowingPayType) {
			mPresenter.changePayTypeShowState(false, "¥" + String.format("%.2f", mMoneySize), mMoneyPayTypeBeanList);
			mIsShowingPayType = false;
			canPressedBack = true;
		}
		return canPressedBack;
	}

	@Override
	public void onClickSecretCancel() {
		mPresenter.changeSecretContainerState(false);
		mIsShowingSecret = false;
	}

	@Override
	public void onClickPayCancel() {
		mPresenter.changePayTypeShowState(false, "¥" + String.format("%.2f", mMoneySize), mMoneyPayTypeBeanList);
		mIsShowingPayType = false;
	}

	private void checkUploadBtnState() {
		boolean state = false;
		// Both values must be positive: count 2 with amount 0 keeps the button disabled.
		if (mMoneyNum > 0 && mMoneySize > 0) {
			state = true;
		}
		mPresenter.changeUploadBtnState(state);
	}

	private void checkPayBtnState() {
		boolean state = true;
		// Paying from the balance is blocked when it is short: with a balance of 341 and an amount
		// of 400 the button is disabled. Any other index always enables it.
		if (mChoosePayIndex == ACCOUNT && mAccountSize < mMoneySize) {
			state = false;
		}
		mPresenter.changePayTypeBtnState(state);
	}
}
