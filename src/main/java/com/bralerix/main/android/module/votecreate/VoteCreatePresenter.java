/*
 * Implements the vote-creation presenter as a pure relay that declares no fields of its own. Each
 * contract method forwards its arguments unchanged to either mView or mModel. Display calls
 * (show…, change…, close…) go to the view, with changeTimeSelectorShowState as the one change…
 * call routed to the model. Action calls go to the model. initModel builds the model with this
 * presenter as an argument, so the model can call back into it. setView and initModel must run
 * before any forwarding method, since each one dereferences mView or mModel.
 */
package com.bralerix.main.android.module.votecreate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.databean.VoteCreateStep2Bean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.presenter.BasePresenter;
import com.bralerix.main.android.util.CacheUtil;

import java.util.Date;
import java.util.List;

/**
 * The type arguments tie the inherited mView and mModel to the contract's View and Model, so the
 * forwarding calls below compile against those interfaces without casts.
 */
public class VoteCreatePresenter extends BasePresenter<VoteCreateContract.View, VoteCreateContract.Model> implements VoteCreateContract.Presenter {

    @Override
    public void setView(VoteCreateContract.View view){
        // Plain assignment with no clearing. Replacing the view redirects every later display call
        // to the new one.
        mView = view;
    }

    @Override
    public void initModel(){
        // Builds a new model on each call, so calling initModel twice drops the first model from
        // this presenter. The model receives this presenter plus the cache returned by
        // CacheUtil.get for the application context.
        mModel = new VoteCreateModel(this, CacheUtil.get(PiaoApplication.getContext()));
    }

    @Override
    public void requestInitData() {

    }

    @Override
    public void onClickRecord() {
        mModel.onClickRecord();
    }

    @Override
    public void startRecordVoice() {
        mModel.startRecordVoice();
    }

    @Override
    public void stopRecordVoice() {
        mModel.stopRecordVoice();
    }

    @Override
    public void playRecordVoice() {
        mModel.playRecordVoice();
    }

    @Override
    public boolean onBackPress() {
        // The boolean comes straight from the model; the presenter adds no logic of its own.
        return mModel.onBackPress();
    }

    @Override
    public void changeLoadingShowState(boolean state) {
        mView.changeLoadingShowState(state);
    }

    @Override
    public void changeShowShareLayoutState(boolean state) {
        mView.changeShowShareLayoutState(state);
    }

    @Override
    public void showCountDownTime(String day, String hour, String min, String second, boolean isShow) {
        mView.showCountDownTime(day, hour, min, second, isShow);
    }

    @Override
    public void showErrorMessage(int errorRes) {
        mView.showErrorMessage(errorRes);
    }

    @Override
    public void showUploadSuccess() {
        mView.showUploadSuccess();
    }

    @Override
    public void showTitleText(String title) {
        mView.showTitleText(title);
    }

    @Override
    public void showContentText(String content) {
        mView.showContentText(content);
    }

    @Override
    public void showChoiceNumChoose(int maxNum){
        mView.showChoiceNumChoose(maxNum);
    }

    @Override
    public void closeChoiceNumChoose(){
        mView.closeChoiceNumChoose();
    }

    @Override
    public void chooseChoiceNum(int num) {
        mModel.chooseChoiceNum(num);
    }

    @Override
    public void onClickTitleCancel() {
        mModel.onClickTitleCancel();
    }

    @Override
    public void onCancelExitShow() {
        mModel.onCancelExitShow();
    }

    @Override
    public void changeTitleCancelDialog(boolean isShow) {
        mView.changeTitleCancelDialog(isShow);
    }

    @Override
    public void changeSmallProgress(int step, int bigIndex, int smallCount) {
        mView.changeSmallProgress(step, bigIndex, smallCount);
    }

    @Override
    public void onClickMediaBtn(Activity activity, int mediaType) {
        // The Activity is passed through without being stored, so the presenter holds no reference
        // to it after the call returns.
        mModel.onClickMediaBtn(activity, mediaType);
    }

    @Override
    public void onClickImageVideo(Activity activity) {
        mModel.onClickImageVideo(activity);
    }

    @Override
    public void onClickCloseMedia() {
        mModel.onClickCloseMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data all reach the model unmodified. Matching codes to what
        // was started is left to the model, since nothing here inspects them.
        mModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void changeMediaIconState(int iconState) {
        mView.changeMediaIconState(iconState);
    }

    @Override
    public void showRecordLength(String length) {
        mView.showRecordLength(length);
    }

    @Override
    public void showImageVideoImg(Bitmap bitmap) {
        mView.showImageVideoImg(bitmap);
    }

    /**
     * A separate overload for a cover given as a String. Each overload relays to the view's
     * matching one, so the choice between them is fixed at the caller's compile time.
     */
    @Override
    public void showImageVideoImg(String coverImg) {
        mView.showImageVideoImg(coverImg);
    }

    @Override
    public void showImageVideoTime(String time) {
        mView.showImageVideoTime(time);
    }

    @Override
    public void closeTimeSelector() {
        mView.closeTimeSelector();
    }

    @Override
    public void changeTimeSelectorShowState(boolean isShow) {
        // Though named like a display call, this one goes to the model, not the view. The
        // view-side counterpart is closeTimeSelector.
        mModel.changeTimeSelectorShowState(isShow);
    }

    @Override
    public void setDeadLineDate(Date date) {
        // The deadline is handed to the model. The display path for a deadline is the separate
        // showDeadLine below.
        mModel.setDeadLineDate(date);
    }

    @Override
    public void showDeadLine(Date date) {
        mView.showDeadLine(date);
    }

    @Override
    public void setStep3ScrollOver(boolean isOver) {
        mModel.setStep3ScrollOver(isOver);
    }

    @Override
    public void changeStep3CoverShow(boolean isShow, boolean isForce) {
        mView.changeStep3CoverShow(isShow, isForce);
    }

    @Override
    public void changeUploadFailedShowState(boolean state) {
        mView.changeUploadFailedShowState(state);
    }

    @Override
    public void onClickShareCancel() {
        mModel.onClickShareCancel();
    }

    @Override
    public void onClickShareIcon(Activity activity, int shareType) {
        mModel.onClickShareIcon(activity, shareType);
    }


    @Override
    public void onClickUploadSuccessList(Activity activity, int voteId, int isDailyVote) {
        // voteId and isDailyVote are both plain ints passed through as-is. Any int value reaches
        // the model.
        mModel.onClickUploadSuccessList(activity, voteId, isDailyVote);
    }

    @Override
    public void onClickSaveDraft() {
        mModel.onClickSaveDraft();
    }

    @Override
    public void initDraftData(int index) {
        // The index is forwarded unchecked, so any range handling happens in the model.
        mModel.initDraftData(index);
    }

    @Override
    public void showDraftData(String title, String content) {
        mView.showDraftData(title, content);
    }

    @Override
    public void onClickRefreshUpload() {
        mModel.onClickRefreshUpload();
    }

    @Override
    public void initCategoryList() {
        mModel.initCategoryList();
    }

    @Override
    public void showCategoryList(List<ClassficationDataBean> categoryList) {
        mView.showCategoryList(categoryList);
    }

    @Override
    public void clickCategoryIndex(int index) {
        mModel.clickCategoryIndex(index);
    }

    @Override
    public void checkNextButtonState(String title, String content) {
        // Title and content go to the model for evaluation. The resulting enable state reaches the
        // view through changeNextBtnState.
        mModel.checkNextButtonState(title, content);
    }

    @Override
    public void changeNextBtnState(boolean isEnable) {
        mView.changeNextBtnState(isEnable);
    }

    @Override
    public void onClickBottom() {
        mModel.onClickBottom();
    }

    @Override
    public void showStep1() {
        mView.showStep1();
    }

    @Override
    public void showStep2() {
        mView.showStep2();
    }

    @Override
    public void showStep3(List<VoteCreateStep2Bean> dataList, String imgUrl, int type, Bitmap videoPreBitmap, String videoTime, String category) {
        // All six step-three arguments reach the view in the same order. The compiler would not
        // catch a mix-up among the three String parameters, imgUrl, videoTime and category.
        mView.showStep3(dataList, imgUrl, type, videoPreBitmap, videoTime, category);
    }

    @Override
    public void chooseStep2Image() {
        mModel.chooseStep2Image();
    }

    @Override
    public void chooseStep2Txt() {
        mModel.chooseStep2Txt();
    }

    @Override
    public void showStep2Image(List<VoteCreateStep2Bean> choiceList) {
        mView.showStep2Image(choiceList);
    }

    @Override
    public void showStep2Txt(List<VoteCreateStep2Bean> choiceList) {
        mView.showStep2Txt(choiceList);
    }

    @Override
    public void onClickImage(Activity activity, int index) {
        mModel.onClickImage(activity, index);
    }

    @Override
    public void onClickClose(int index) {
        mModel.onClickClose(index);
    }

    @Override
    public void onItemTextEdit(int index, String text) {
        // Each text edit is forwarded with its item index, with no validation or batching at this
        // layer.
        mModel.onItemTextEdit(index, text);
    }

    @Override
    public void onClickChoiceNumChoose() {
        // Opening the choice-count picker goes through the model. The picker itself appears via
        // showChoiceNumChoose, and chooseChoiceNum carries the selection back to the model.
        mModel.onClickChoiceNumChoose();
    }

}
