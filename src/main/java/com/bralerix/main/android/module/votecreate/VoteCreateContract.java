/*
 * Declares the vote-creation screen contract as three nested interfaces: a View for display calls,
 * a Model for user actions and data work, and a Presenter between them. Every View method and
 * every Model method also appears on Presenter with the same signature. That lets an implementing
 * presenter relay display calls to the view and action calls to the model one-to-one. The View and
 * Model generics each name Presenter, and Presenter names both, which binds the three types to one
 * another at compile time.
 */
package com.bralerix.main.android.module.votecreate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.databean.VoteCreateStep2Bean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.Date;
import java.util.List;

public interface VoteCreateContract {

    /**
     * Its methods are the union of View's and Model's. No name is shared between those two sets,
     * so each Presenter method corresponds to exactly one side. A new View or Model method needs a
     * matching entry here if the presenter is to relay it.
     */
    interface Presenter extends IPresenter<View,Model> {

        void showChoiceNumChoose(int maxNum);

        void onClickRecord();

        void changeLoadingShowState(boolean state);

        void showUploadSuccess();

        void showTitleText(String title);

        void showContentText(String content);

        void startRecordVoice();

        void stopRecordVoice();

        void playRecordVoice();

        boolean onBackPress();

        void changeShowShareLayoutState(boolean state);

        void initCategoryList();

        void showCategoryList(List<ClassficationDataBean> categoryList);

        void clickCategoryIndex(int index);

        void checkNextButtonState(String title, String content);

        void changeNextBtnState(boolean isEnable);

        void onClickBottom();

        void showStep1();

        void showStep2();

        /**
         * Carries the whole step-three payload in one call: the option list, an image URL, an int
         * type, a preview Bitmap, a duration string and a category. Three of these are Strings, so
         * swapping them at a call site still compiles.
         */
        void showStep3(List<VoteCreateStep2Bean> dataList, String imgUrl, int type, Bitmap videoPreBitmap, String videoTime, String category);

        void chooseStep2Image();

        void chooseStep2Txt();

        void showStep2Image(List<VoteCreateStep2Bean> choiceList);

        void showStep2Txt(List<VoteCreateStep2Bean> choiceList);

        void onClickImage(Activity activity, int index);

        void onClickClose(int index);

        void onItemTextEdit(int index, String text);

        void onClickChoiceNumChoose();

        void closeChoiceNumChoose();

        void chooseChoiceNum(int num);

        void onClickTitleCancel();

        void onCancelExitShow();

        void changeTitleCancelDialog(boolean isShow);

        void changeSmallProgress(int step, int bigIndex, int smallCount);

        void onClickMediaBtn(Activity activity, int mediaType);

        void onClickImageVideo(Activity activity);

        void onClickCloseMedia();

        /**
         * Takes the same three arguments as Activity.onActivityResult, so the host screen's result
         * can be handed on through the presenter as-is.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void changeMediaIconState(int iconState);// 各种icon状态

        void showRecordLength(String length);//设置录音时长

        /**
         * Overloaded with the String version below. A call with a bare null literal is ambiguous
         * and won't compile, so a null must be cast to pick one overload.
         */
        void showImageVideoImg(Bitmap bitmap);

        void showImageVideoImg(String coverImg);

        void showImageVideoTime(String time);

        void closeTimeSelector();

        void changeTimeSelectorShowState(boolean isShow);

        void setDeadLineDate(Date dateStr);

        void showDeadLine(Date date);

        void setStep3ScrollOver(boolean isOver);

        void changeStep3CoverShow(boolean isShow, boolean isForce);

        void changeUploadFailedShowState(boolean state);

        void onClickShareCancel();

        void onClickShareIcon(Activity activity, int shareType);

        void onClickUploadSuccessList(Activity activity, int voteId, int isDailyVote);

        void onClickSaveDraft();

        void initDraftData(int index);

        void showDraftData(String title, String content);

        void onClickRefreshUpload();

        /**
         * The countdown arrives already split into day, hour, minute and second strings, plus a
         * flag for whether to show it.
         */
        void showCountDownTime(String day, String hour, String min, String second, boolean isShow);

        void showErrorMessage(int errorRes);
    }

    /**
     * Display-side calls only, and every one returns void, so the view reports nothing back
     * through this interface.
     */
    interface View extends MvpView<Presenter> {

        void showChoiceNumChoose(int maxNum);

        void closeChoiceNumChoose();

        void changeLoadingShowState(boolean state);

        void showUploadSuccess();

        void showTitleText(String title);

        void showContentText(String content);

        void showCategoryList(List<ClassficationDataBean> categoryList);

        void changeNextBtnState(boolean isEnable);

        void showStep1();

        void showStep2();

        void showStep3(List<VoteCreateStep2Bean> dataList, String imgUrl, int type, Bitmap videoPreBitmap, String videoTime, String category);

        void showStep2Image(List<VoteCreateStep2Bean> choiceList);

        void showStep2Txt(List<VoteCreateStep2Bean> choiceList);

        void changeTitleCancelDialog(boolean isShow);

        void changeSmallProgress(int step, int bigIndex, int smallCount);

        void changeMediaIconState(int iconState);

        void showRecordLength(String length);

        void showImageVideoImg(Bitmap bitmap);

        void showImageVideoImg(String coverImg);

        void showImageVideoTime(String time);

        void closeTimeSelector();

        void changeStep3CoverShow(boolean isShow, boolean isForce);

        void changeUploadFailedShowState(boolean state);

        void showDraftData(String title, String content);

        void showDeadLine(Date date);

        void showCountDownTime(String day, String hour, String min, String second, boolean isShow);

        void changeShowShareLayoutState(boolean state);

        void showErrorMessage(int errorRes);


    }

    /**
     * Action-side calls. onBackPress is the only one that returns a value.
     */
    interface Model extends IModel<Presenter> {

        void onClickRecord();

        void startRecordVoice();

        void stopRecordVoice();

        void playRecordVoice();

        /**
         * The presenter returns this result unchanged from its own onBackPress, so the model alone
         * decides the value the caller acts on.
         */
        boolean onBackPress();

        void initCategoryList();

        void clickCategoryIndex(int index);

        void checkNextButtonState(String title, String content);

        void onClickBottom();

        void chooseStep2Image();

        void chooseStep2Txt();

        void onClickImage(Activity activity, int index);

        void onClickClose(int index);

        void onItemTextEdit(int index, String text);

        void onClickChoiceNumChoose();

        void chooseChoiceNum(int num);

        void onClickTitleCancel();

        void onCancelExitShow();

        void onClickMediaBtn(Activity activity, int mediaType);

        void onClickImageVideo(Activity activity);

        void onClickCloseMedia();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void changeTimeSelectorShowState(boolean isShow);

        void setDeadLineDate(Date dateStr);

        void setStep3ScrollOver(boolean isOver);

        void onClickUploadSuccessList(Activity activity, int voteId, int isDailyVote);

        void onClickSaveDraft();

        void initDraftData(int index);

        void onClickRefreshUpload();

        void onClickShareCancel();

        void onClickShareIcon(Activity activity, int shareType);
    }
}
