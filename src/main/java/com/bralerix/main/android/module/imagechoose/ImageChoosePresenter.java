/*
 * Relays image-choosing actions from the view to an ImageChooseModel and relays the model's
 * results back to the view. attachView stores the view and initModel builds the model around this
 * presenter, so both must run before any other method, because each one dereferences the view or
 * the model. Every other method forwards a single call in one direction, so the presenter holds no
 * state of its own.
 */
package com.bralerix.main.android.module.imagechoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.bralerix.main.android.databean.ImageDirBean;
import com.bralerix.main.android.mvp.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.PresenterFactory;

import java.util.List;

public class ImageChoosePresenter extends BasePresenter<ImageChooseContract.View, ImageChooseContract.Model> implements ImageChooseContract.Presenter {


    @Override
    public void attachView(ImageChooseContract.View view) {
        // Stores the view that receives every later show, toast and close call.
        this.view = view;
    }

    @Override
    public void initModel() {
        // The model gets this presenter as its callback target and a component built from the
        // application instance.
        this.model = new ImageChooseModel(this, PresenterFactory.create(PiaoApplication.getInstance()));
    }

    @Override
    public void release() {

    }

    @Override
    public void loadImages(FragmentActivity fragactivity, boolean openCamera) {
        // Loading is done by the model; it is expected to call back into showImages and showDirs
        // with the results.
        model.loadImages(fragactivity, openCamera);
    }

    /**
     * Casts the stored view to the contract View type before passing the list on.
     */
    @Override
    public void showImages(List<String> dirList) {
        ((ImageChooseContract.View)view).showImages(dirList);
    }

    @Override
    public void onMenuItemClick(Activity activity, int itemId) {
        model.onMenuItemClick(activity, itemId);
    }

    @Override
    public void showImage(boolean isFullImage, String path) {
        view.showImage(isFullImage, path);
    }

    @Override
    public boolean hasSelection() {
        return model.hasSelection();
    }

    @Override
    public void takePhoto(Activity activity) {
        model.takePhoto(activity);
    }

    @Override
    public void selectImage(int itemId) {
        // Selection state is kept in the model; hasSelection and clearSelection read and reset
        // that same state.
        model.selectImage(itemId);
    }

    @Override
    public void confirmSelection(Activity act) {
        model.confirmSelection(act);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        model.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void closePage() {
        view.closePage();
    }

    @Override
    public void saveBitmap(Activity activity, Bitmap bitmap) {
        model.saveBitmap(activity, bitmap);
    }

    /**
     * Casts the view in the same way as showImages before passing the folder list on.
     */
    @Override
    public void showDirs(List<ImageDirBean> list) {
        ((ImageChooseContract.View)view).showDirs(list);
    }

    @Override
    public void showLoading(boolean showLoading) {
        view.showLoading(showLoading);
    }

    @Override
    public void showToast(String toastText) {
        view.showToast(toastText);
    }

    @Override
    public void clearSelection() {
        model.clearSelection();
    }

    @Override
    public void switchDir(int type) {
        model.switchDir(type);
    }
}
