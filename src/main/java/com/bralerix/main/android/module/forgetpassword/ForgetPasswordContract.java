/*
 * Declares the forget-password MVP contract: View lists the display operations the activity
 * implements, Model lists the actions user input leads to, and Presenter sits between them.
 * Presenter repeats each Model method and most View methods with matching names, so activity
 * events can be passed down to the model and results passed back up to the view.
 */
package com.bralerix.main.android.module.forgetpassword;

import com.bralerix.main.android.base.IModel;
import com.bralerix.main.android.presenter.IPresenter;
import com.bralerix.main.android.base.MvpView;

import java.util.List;

public interface ForgetPasswordContract {
    interface View extends MvpView<Presenter> {

        void showVerifyText(String desText);
        void showSendVerifyText();
        void showErrorMessage(int msgResId);
        void changeEnableVerifyState(boolean isEnable);
        void showFirstStep();
        void showSecondStep();
        void changeNextBtnState(boolean isEnable);
        void changeUploadBtnState(boolean isEnable);
        void showBlur();
        void closeAreaChoose();
        void showAreaList(List<String> list);
        void changeAreaShow(String num,String area);
        /**
         * The second-step counterpart of showErrorMessage; both take a string resource id, not
         * text.
         */
        void showErrorMessageStep2(int msgResId);
        /**
         * The int is passed straight on to VerifyContainer by the activity, so its meaning is set
         * by that widget.
         */
        void setVerifyButtonState(int state);

        void onPassChangeSuccess();
    }

    interface Presenter extends IPresenter<View,Model> {
        void sendVerifyCode(String account);
        void checkVerifyCode(String account, String verify);
        void showVerify();
        void showVerifyText(String desText);
        void changeEnableVerifyState(boolean isEnable);
        /**
         * Takes the raw field texts rather than a flag; the activity calls it on every edit to
         * either first-step field, and the resulting boolean reaches the view through
         * changeNextBtnState.
         */
        void changeNextButtonState(String account, String verify);
        void showFirstStep();
        void showSecondStep();
        void changeNextBtnState(boolean isEnable);
        /**
         * Called with both password texts on every second-step edit; the view only sees the
         * resulting boolean through changeUploadBtnState.
         */
        void changeUploadButtonState(String password,String repPassword);
        void showAreaChoose();
        void closeAreaChoose();
        void clickCancelArea();
        void showAreaList(List<String> list);
        void chooseAreaIndex(int position);
        void changeAreaShow(String num,String area);
        void showErrorMessage(int msgResId);
        void showErrorMessageStep2(int msgResId);
        /**
         * True means the press was handled, and the activity then skips its default back
         * behaviour.
         */
        boolean onBackPressed();
        void onPassChangeSuccess();
        void setVerifyButtonState(int state);
        void onAccountChange(String account);

        void uploadNewPassword(String password, String repPassword);
    }

    /**
     * Each method here is repeated on Presenter with the same signature.
     */
    interface Model extends IModel<Presenter> {
        void sendVerifyCode(String account);
        void checkVerifyCode(String account, String verify);
        void changeNextButtonState(String account, String verify);
        void showAreaChoose();
        void clickCancelArea();
        void chooseAreaIndex(int position);
        boolean onBackPressed();
        void onAccountChange(String account);

        void uploadNewPassword(String password, String repPassword);
    }
}
