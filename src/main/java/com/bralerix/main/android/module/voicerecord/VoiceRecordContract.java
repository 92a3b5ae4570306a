/*
 * Declares the MVP contract for voice recording. View shows errors, progress, time and button
 * states. Model performs the record, play, finish and confirm actions. Presenter carries both
 * sets, taking user actions toward the Model and relaying results toward the View.
 */
package com.bralerix.main.android.module.voicerecord;

import android.app.Activity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

/**
 * <p/>
 * 语音录制的调用控制类
 * <p/>
 * 负责控制录制、停止、播放操作,以及计时
 *     录制完成后的回显,提交后的保存逻辑
 *
 */
public class VoiceRecordContract
{
    /**
     * The nested interfaces are package-private, so their implementations must live in this
     * package.
     */
    interface View extends MvpView<Presenter>
    {
        void showErrorMessage(int errorMessage);

        void showRecordProgress(int progress);

        void showRecordTime(String time);

        void finishaShowRecord();

        void changeTimeShowState(boolean isRecoedShow);

        void changePlayButtonState(boolean isPlay);

    }

    /**
     * The show and change methods repeat View's signatures one for one, and the action methods
     * repeat Model's.
     */
    interface Presenter extends IPresenter<View, Model>
    {
        void onPressRecord();

        void onFinishPressRecord();

        void startRecord();

        void showErrorMessage(int errorMessage);

        void showRecordProgress(int progress);

        void showRecordTime(String time);

        void finishaShowRecord();

        void changeTimeShowState(boolean isRecoedShow);

        void changePlayButtonState(boolean isPlay);

        void onClickConfirm(Activity activity);

        void playRecord();

        void finishRecord();


    }

    interface Model extends IModel<Presenter>
    {
        void onPressRecord();

        void onFinishPressRecord();

        void startRecord();

        void playRecord();

        void finishRecord();

        void onClickConfirm(Activity activity);

    }
}
