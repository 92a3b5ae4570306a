/*
 * Passes calls between the egg view and EggsModel with no logic of its own: view actions go to the
 * model, and the model's callbacks go to matching view methods.
 */
package com.bralerix.main.android.module.eggs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bralerix.main.android.core.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppComponentProvider;

public class EggsPresenter extends BasePresenter<EggsContract.View, EggsContract.Model> implements EggsContract.Presenter {
    @Override
    public void attachView(EggsContract.View mvpView) {
        view = mvpView;
    }

    /**
     * Creates the model; this has to run before any forwarding method, since each one calls model.
     */
    @Override
    public void initView() {
        model = new EggsModel(this, AppComponentProvider.provideStore(PiaoApplication.getContext()));
    }

    /**
     * Left empty; the model's own refreshState updates the upload button through setUploadAllowed.
     */
    @Override
    public void refreshState() {

    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        model.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStateChanged(int type) {
        view.renderState(type);
    }

    @Override
    public void onBallotLoaded(String time) {
        view.showRecordTime(time);
    }

    @Override
    public void onImageCaptured(Bitmap thumbnail) {
        view.showImagePreview(thumbnail);
    }

    @Override
    public void onImageSelected(String imagePath) {
        view.loadImage(imagePath);
    }

    @Override
    public void onVideoTimeChanged(String videoTime) {
        view.showVideoTime(videoTime);
    }

    @Override
    public void onMoneyEntered(double money) {
        view.showMoney(money);
    }

    @Override
    public void pickMediaFrom(Activity activity, int type) {
        model.pickMedia(activity, type);
    }

    /**
     * Clears the chosen media through start, or reopens the red packet panel when a red packet is
     * chosen.
     */
    @Override
    public void removeMediaItem() {
        model.start();
    }

    @Override
    public void onImageVideoTap(Activity activity) {
        model.onImageVideoClick(activity);
    }

    @Override
    public void onEggChooseClick() {
        model.removeMedia();
    }

    @Override
    public void loadEggChoiceList() {
        view.showEggChoose();
    }

    @Override
    public void onEggChooseDismissed() {
        view.hideEggChoose();
    }

    /**
     * Returns true when the model closed an open chooser or red packet panel on back.
     */
    @Override
    public boolean canExit() {
        return model.isEggChooseVisible();
    }

    @Override
    public void onEggChosenIndex(int position) {
        model.restoreState(position);
    }

    @Override
    public void onEggPositionChanged(String position) {
        view.showEggPosition(position);
    }

    @Override
    public void onRecordClick() {
        model.onRecordFinish();
    }

    @Override
    public void setUploadAllowed(boolean allowed) {
        view.setUploadEnabled(allowed);
    }

    @Override
    public void onRedPacketModeChanged(boolean on) {
        view.setRedPacketMode(on);
    }

    @Override
    public void cancelRedPacket() {
        model.cancelRecording();
    }

    /**
     * Calls onEmptyAreaClick, which discards the red packet and resets the media to none.
     */
    @Override
    public void confirmRedPacket() {
        model.onEmptyAreaClick();
    }

    @Override
    public void setChoice(int position) {
        model.onEggChosen(position);
    }

    /**
     * Runs the model's submission checks and then the upload.
     */
    @Override
    public void upload() {
        model.loadEggChoices();
    }

    @Override
    public void setBallotId(String ballotId) {
        model.bindBallotId(ballotId);
    }
}
