/*
 * Passes calls between MessageFragment and MessageModel without logic of its own. User actions go
 * to mModel, and model results (the list, the edit state and the select-all state) go to mView.
 * setView and initModel must both have run before initData or any forwarded call, since every
 * method here dereferences mView or mModel.
 */
package com.bralerix.main.android.module.message;

import android.app.Activity;

import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View, MessageContract.Model>
implements MessageContract.Presenter{

    @Override
    public void setView(MessageContract.View view) {
        mView = view;
    }

    @Override
    public void initModel() {
        // The model is given this presenter so it can call back, and a cache taken from the
        // application context.
        mModel = new MessageModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    /**
     * Left empty; loading goes through initData instead.
     */
    @Override
    public void requestInitData() {

    }

    @Override
    public void initData() {
        mModel.initData();
    }

    @Override
    public void showMessageData(List<MessagePushDataBean> dataBeanList) {
        mView.showMessageData(dataBeanList);
    }

    @Override
    public void onClickEdit() {
        mModel.onClickEdit();
    }

    @Override
    public void onClickCancel() {
        mModel.onClickCancel();
    }

    @Override
    public void changeShowEditState(boolean editState) {
        mView.changeShowEditState(editState);
    }

    @Override
    public void onCheckBoxClick(int position) {
        mModel.onCheckBoxClick(position);
    }

    @Override
    public void onReadClick(int position) {
        mModel.onReadClick(position);
    }

    @Override
    public void onDeleteClick(int position) {
        mModel.onDeleteClick(position);
    }

    @Override
    public void onClickDelete() {
        mModel.onClickDelete();
    }

    @Override
    public void onClickAll() {
        mModel.onClickAll();
    }

    @Override
    public void onClickHasRead() {
        mModel.onClickHasRead();
    }

    @Override
    public void changeAllImgState(boolean checkState) {
        mView.changeAllImgState(checkState);
    }

    @Override
    public void onItemClick(Activity activity, int position) {
        mModel.onItemClick(activity,position);
    }

    @Override
    public void onDestory() {
        // Forwards to the model, which removes its push-message listener.
        mModel.onDestory();
    }
}
