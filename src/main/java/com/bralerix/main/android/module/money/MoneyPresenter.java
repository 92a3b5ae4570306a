/*
 * Relays calls between the money screen's view and its MoneyModel. User actions go from the view
 * to mModel, and model results such as button states, the formatted amount and panel visibility go
 * from mModel to mView. setView and initModel must run before any forwarding method, because every
 * forwarding method dereferences mView or mModel.
 */
package com.bralerix.main.android.module.money;

import com.bralerix.main.android.databean.MoneyPayTypeBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class MoneyPresenter extends BasePresenter<MoneyContract.View, MoneyContract.Model> implements MoneyContract.Presenter {

	@Override
	public void setView(MoneyContract.View view) {
		mView = view;
	}

	@Override
	public void initModel() {
		// The model gets this presenter for callbacks and a cache obtained from the application
		// context.
		mModel = new MoneyModel(this, CacheUtil.get(PiaoApplication.getContext()));
	}

	@Override
	public void requestInitData() {

	}

	@Override
	public void onContentChange(String strNum, String strSize, String content) {
		mModel.onContentChange(strNum, strSize, content);
	}

	@Override
	public void initData() {
		mModel.initData();
	}

	@Override
	public void showMoney(String money) {
		mView.showMoney(money);
	}

	@Override
	public void changeUploadBtnState(boolean state) {
		mView.changeUploadBtnState(state);
	}

	@Override
	public void onClickUpload() {
		mModel.onClickUpload();
	}

	@Override
	public void onClickPay() {
		mModel.onClickPay();
	}

	@Override
	public void changePayTypeShowState(boolean state, String money, List<MoneyPayTypeBean> dataList) {
		mView.changePayTypeShowState(state, money, dataList);
	}

	@Override
	public void changePayTypeBtnState(boolean state) {
		mView.changePayTypeBtnState(state);
	}

	@Override
	public void choosePayIndex(int index) {
		mModel.choosePayIndex(index);
	}

	@Override
	public void onSecretChange(String content) {
		mModel.onSecretChange(content);
	}

	@Override
	public void changeSecretContainerState(boolean state) {
		mView.changeSecretContainerState(state);
	}

	@Override
	public boolean onBackPress() {
		// Returns true when the model closed one of its panels, and false when the back press
		// should proceed normally.
		return mModel.onBackPress();
	}

	@Override
	public void changeSecretCurrentIndex(int index) {
		mView.changeSecretCurrentIndex(index);
	}

	@Override
	public void onClickSecretCancel() {
		mModel.onClickSecretCancel();
	}

	@Override
	public void onClickPayCancel() {
		mModel.onClickPayCancel();
	}
}
