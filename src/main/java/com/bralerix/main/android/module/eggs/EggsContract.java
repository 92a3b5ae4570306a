/*
 * Declares the three roles of the screen's MVP split: EggsActivity implements View, and a
 * Presenter sits between it and a Model. The mediaType ints taken by pickMedia and pickMediaFrom
 * follow the numbering used by EggsActivity: 0 image, 1 voice, 2 video, 4 money.
 */
package com.bralerix.main.android.module.eggs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.base.Releasable;
import com.bralerix.main.android.core.MvpPresenter;

public interface EggsContract {

    interface Model extends Releasable<Presenter> {
        void start();
        void restoreState(int state);
        void onRecordFinish();
        void onImageVideoClick(Activity activity);
        void cancelRecording();
        void onEggChosen(int eggIndex);
        void onEmptyAreaClick();
        void loadEggChoices();
        void pickMedia(Activity activity,int mediaType);
        boolean isEggChooseVisible();
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        void bindBallotId(String ballotId);
        void removeMedia();

    }

    /**
     * Every method here only redraws views; renderState takes the same codes as the mediaType
     * numbering, plus -1 for no attachment.
     */
    interface View extends MvpView<Presenter> {
        void renderState(int state);
        void showRecordTime(String duration);
        void showImagePreview(Bitmap bitmap);
        void loadImage(String url);
        void showVideoTime(String duration);
        void showMoney(double amount);
        void showEggChoose();
        void hideEggChoose();
        void showEggPosition(String index);
        void setUploadEnabled(boolean enabled);
        void setRedPacketMode(boolean enabled);

    }

    interface Presenter extends MvpPresenter<View, Model> {
        void onStateChanged(int state);
        void onRecordClick();
        void onBallotLoaded(String duration);
        void onImageVideoTap(Activity activity);
        void onEggChooseClick();
        void loadEggChoiceList();
        void onEggChooseDismissed();
        void onEggChosenIndex(int index);
        void upload();
        /**
         * EggsActivity.onBackPressed inverts this result: true keeps the screen open, false lets
         * default back handling run.
         */
        boolean canExit();
        void pickMediaFrom(Activity activity,int mediaType);
        void handleResult(int requestCode, int resultCode, Intent data);
        void setBallotId(String ballotId);
        void onEggPositionChanged(String position);
        void onVideoTimeChanged(String duration);
        void setUploadAllowed(boolean allowed);
        void removeMediaItem();
        void confirmRedPacket();
        void cancelRedPacket();
        void onRedPacketModeChanged(boolean enabled);
        void onImageCaptured(Bitmap bitmap);
        void onMoneyEntered(double amount);
        void onImageSelected(String imagePath);
        void setChoice(int position);
    }
}
