/*
 * Declares the three roles of the image-choosing screen. The Model keeps the screen state and
 * handles user events, the View draws what it is told, and the Presenter sits between them. The
 * Presenter declares every Model method and every View method, so events and display requests both
 * pass through it. The Model drives the display by calling the Presenter's view-facing methods.
 */
package com.bralerix.main.android.module.imagechoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.databean.ImageDirBean;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface ImageChooseContract {
    interface View extends MvpView<Presenter> {
        /**
         * Replaces the photo grid's paths. The Model sends the first directory on load and another
         * directory's paths when one is picked.
         */
        void setPhotoPathList(List<String> pathLiist);

        /**
         * true opens the preview on imgPath; the Model passes false with the last chosen path when
         * back closes it.
         */
        void changeShowPreviewState(boolean isShow, String imgPath);

        void cutImage();

        /**
         * The Model passes true after switching to another directory and false when back is
         * pressed or the current directory is picked again.
         */
        void hideShowImageList(boolean needDelay);

        void showImageDirList(List<ImageDirBean> dirList);

        void showDirName(String name);

    }

    interface Model extends IModel<Presenter> {
        void initPhotoData(FragmentActivity activity);

        void chooseImagePosition(int position);

        /**
         * Returns true when the press closed the preview or the directory list, so the caller can
         * skip its default back handling.
         */
        boolean onBackPress();

        void onTitleRightClick(Activity activity);

        void changePrePosition(int position);

        void onCutImage(Activity activity, Bitmap bitmap);

        void onClickPhoto(Activity activity);

        /**
         * Receives camera results; only the request code the Model used for its own capture is
         * acted on.
         */
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onDirChooseClick();

        /**
         * position indexes the list last given to showImageDirList.
         */
        void onChooseDirPosition(int position);
    }

    interface Presenter extends IPresenter<View, Presenter> {

        void initPhotoData(FragmentActivity activity);

        void setPhotoPathList(List<String> pathLiist);

        void chooseImagePosition(int position);

        void changeShowPreviewState(boolean isShow, String imgPath);

        boolean onBackPress();

        void onTitleRightClick(Activity activity);

        void changePrePosition(int position);

        void onClickPhoto(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


        void cutImage();

        void onCutImage(Activity activity, Bitmap bitmap);

        void showImageDirList(List<ImageDirBean> dirList);

        void hideShowImageList(boolean needDelay);

        void showDirName(String name);

        void onDirChooseClick();

        void onChooseDirPosition(int position);
    }
}
