/*
 * Defines the three roles of the KOL application screen. The View shows images, the submit button,
 * loading and qualification results. The Model holds the form and does the network work. The
 * Presenter sits between them: it sends user actions to the Model and sends the Model's callbacks
 * to the View.
 */
package com.bralerix.main.android.module.kolapply;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.base.Releasable;
import com.bralerix.main.android.core.MvpPresenter;

import java.util.Map;

public interface KOLApplyContract {

    interface View extends MvpView<Presenter> {

        /**
         * applyMode is the form type chosen through setType, imagePaths maps slot numbers to local
         * image paths, and name is the name that belongs to that type.
         */
        void updateImages(int applyMode, Map<Integer, String> imagePaths, String name);

        void setButtonEnabled(boolean enabled);

        void setLoading(boolean loading);

        void showError();

        void showNotQualified();

        void showQualified();
    }

    interface Model extends Releasable<Presenter> {

        /**
         * KOLApplyModel adds the five-slot company offset itself, so callers pass the unshifted
         * slot.
         */
        void removeImage(int slot);

        void chooseImage(Activity activity, int slot);

        void setName(String name);

        void setIdentity(String name, String number);

        void submit();

        void setType(int type);

        void onImageResult(int slot, int resultCode, Intent data);

        void fetchQualification();
    }

    interface Presenter extends MvpPresenter<View,Model> {
        void updateImages(int applyMode, Map<Integer, String> imagePaths, String name);

        void setButtonEnabled(boolean enabled);

        void setLoading(boolean loading);

        void chooseImage(Activity activity, int slot);

        void removeImage(int slot);

        void setName(String name);

        void setIdentity(String name, String number);

        void submitApplication();

        void setType(int type);

        void onImageResult(int slot, int resultCode, Intent data);

        void fetchQualification();

        void showError();

        void showNotQualified();

        void showQualified();
    }

}
