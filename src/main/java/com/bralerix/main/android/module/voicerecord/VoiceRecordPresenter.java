/*
 * Relays a voice recording screen's actions to its model and the model's updates back to the view.
 * Recording start and stop, playback play, pause and stop, and the permission check go to the
 * model. Volume, status text, a cancel tip, playback progress and whether play and send are
 * enabled go to the view. Nothing is filtered or stored here.
 */
package com.bralerix.main.android.module.voicerecord;

import android.app.Activity;

import com.bralerix.main.android.mvp.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.PresenterFactory;

public class VoiceRecordPresenter extends BasePresenter<VoiceRecordContract.View2, VoiceRecordContract.Model> implements VoiceRecordContract.Presenter{
    @Override
    public void createModel() {
        // The model receives this presenter so its volume, status, progress and enable callbacks
        // can reach the view through the methods below.
        model = new VoiceRecordModel(this, PresenterFactory.getAppComponent(PiaoApplication.getInstance()));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void startRecord() {
        model.startRecord();
    }

    @Override
    public void stopRecord() {
        model.stopRecord();
    }

    @Override
    public void showVolume(int volume) {
        view.showVolume(volume);
    }

    @Override
    public void showStatus(String statusIndictor) {
        view.showStatus(statusIndictor);
    }

    @Override
    public void showCancelTip() {
        view.showCancelTip();
    }

    @Override
    public void playRecord() {
        model.playRecord();
    }

    @Override
    public void pausePlayback() {
        model.pausePlayback();
    }

    @Override
    public void stopPlayback() {
        model.stopPlayback();
    }

    @Override
    public void setPlayEnabled(boolean enabled) {
        view.setPlayEnabled(enabled);
    }

    @Override
    public void checkPermission(Activity activity) {
        // The calling activity is handed on unchanged to the model's permission check.
        model.checkPermission(activity);
    }

    @Override
    public void showProgress(int progress) {
        view.showProgress(progress);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        view.setSendEnabled(enabled);
    }

    @Override
    public void setView(VoiceRecordContract.View2 view) {
        // Must be set before any model callback arrives, since every show and set method calls
        // view directly.
        this.view = view;
    }
}
