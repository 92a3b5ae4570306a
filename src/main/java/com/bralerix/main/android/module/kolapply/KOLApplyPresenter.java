/*
 * Mediates the KOL application screen: calls from the view go unchanged to KOLApplyModel, and the
 * model's callbacks go unchanged to the view. attachView and initView must both run before any
 * other method, because every forwarding method uses view or model without a null check.
 */
package com.bralerix.main.android.module.kolapply;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.main.android.core.BasePresenter;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppComponentProvider;

import java.util.Map;

public class KOLApplyPresenter extends BasePresenter<KOLApplyContract.View,KOLApplyContract.Model>
        implements KOLApplyContract.Presenter {

    @Override
    public void attachView(KOLApplyContract.View view) { this.view = view; }


    @Override
    public void initView() {
        // Builds the model with this presenter as its callback target and the application-wide
        // component as its KeyValueStore.
        model = new KOLApplyModel(this, AppComponentProvider.getComponent(PiaoApplication.getContext()));
    }


    @Override
    public void refreshState() {

    }


    @Override
    public void chooseImage(Activity activity, int iSlot) {
        // Passes the unshifted slot on; the model applies the company offset.
        model.chooseImage(activity, iSlot);
    }

    @Override
    public void removeImage(int iSlot) {
        model.removeImage(iSlot);
    }

    @Override
    public void setType(int apply) {
        model.setType(apply);
    }

    @Override
    public void updateImages(int applyMode, Map<Integer, String> imagePaths, String name) {
        view.updateImages(applyMode, imagePaths, name);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        view.setButtonEnabled(enabled);
    }

    @Override
    public void submitApplication() {
        model.submit();
    }

    @Override
    public void setIdentity(String name, String identity) {
        model.setIdentity(name, identity);
    }

    @Override
    public void setName(String name) {
        model.setName(name);
    }

    @Override
    public void onImageResult(int slot, int resultCode, Intent data) {
        model.onImageResult(slot, resultCode, data);
    }

    @Override
    public void setLoading(boolean loading) {view.setLoading(loading);}


    @Override public void fetchQualification() {
        model.fetchQualification();
    }

    @Override public void showError() {
        view.showError();
    }

    @Override public void showNotQualified() {
        view.showNotQualified();
    }

    @Override public void showQualified() {
        view.showQualified();
    }
}
