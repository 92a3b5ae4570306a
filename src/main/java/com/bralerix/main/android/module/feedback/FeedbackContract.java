/*
 * Declares the three roles of the feedback screen. View draws the button state and the finish
 * panel, and Model stores and submits the texts. Presenter carries both directions: text and
 * clicks go down to Model, and button state and finish go up to View.
 */
package com.bralerix.main.android.module.feedback;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

public interface FeedbackContract {
    interface View extends MvpView<Presenter> {
        void changeUploadBtnState(boolean isEnable);

        void showFinish();
    }

    interface Model extends IModel<Presenter> {
        void onEditContentChange(String content, String contact);

        void onUploadClick();
    }

    interface Presenter extends IPresenter<View, Model> {
        void changeUploadBtnState(boolean isEnable);

        void onEditContentChange(String content, String contact);

        void onUploadClick();

        void showFinish();
    }
}
