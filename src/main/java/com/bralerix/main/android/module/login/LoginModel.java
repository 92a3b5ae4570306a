/*
 * Holds the login screen's state and work: the index of the chosen phone area, whether the area
 * picker is open, and the network login call. The area index selects entries from PhoneConstant's
 * parallel arrays. DIGHT gives the required number length, and AREA_LIST and NUMBER_LIST give the
 * shown label, so the picker, the length check and the too-long warning all follow the same
 * choice. Results go back only through mPresenter. The login request is added to mRxManager, and
 * its response code is mapped to either the success path or a specific error.
 */
package com.bralerix.main.android.module.login;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.base.SelfSubScriber;
import com.bralerix.main.android.constant.PhoneConstant;
import com.bralerix.main.android.controller.PhoneNumController;
import com.bralerix.main.android.databean.LoginBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.LoginNetApi;
import com.bralerix.main.android.push.PushServiceController;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.MD5Util;
import com.bralerix.main.android.util.ObservableFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LoginModel extends BaseModel<LoginPresenter> implements LoginContract.Model{

    public static final String TAG = "LoginModel";
    /**
     * True between showAreaChoose and the next chooseAreaIndex, clickCancelArea or consumed back
     * press; onBackPressed reads it to decide whether back closes the picker.
     */
    private boolean mIsShowingArea;
    /**
     * Starts at 0, so before any choice the first entry of each PhoneConstant array applies.
     * chooseAreaIndex later sets it from the list row position.
     */
    private int mAreaChooseIndex = 0;
    private PhoneNumController mPhoneNumController;

    public LoginModel(LoginPresenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void login(String mob, String secret) {
        // A wrong length stops here with an error tip and no request is made. Any entry whose
        // length differs from DIGHT at the chosen index, even by one digit, takes this branch.
        if (isNumIlleagal(mob))
            mPresenter.showErrorMessage(R.string.phone_num_not_right);
        else {
            mPresenter.showLoading(R.string.activity_login_logining);
            LoginNetApi loginNetApi = BaseNetApi.getRetrofit().create(LoginNetApi.class);
            // The password is passed through MD5Util.MD5 before it is sent, and mRxManager holds
            // the subscription.
            mRxManager.add(ObservableFactory.doNetAccess(
                    loginNetApi.login(mob, MD5Util.MD5(secret)),
                   new SelfSubScriber<LoginBean>(){

                        @Override
                        public void onStart() {
                            super.onStart();
                            // Requests an unbounded number of items, so the response is delivered
                            // without waiting for any further request calls.
                            request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the request closes the loading dialog and shows the
                            // generic server error instead of an error tip.
                            mPresenter.dismissDialog();
                            ToastManager.showServerError();
                            LogUtils.e("login", "onHandleError" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(LoginBean loginBean) {
                            LogUtils.e("login", "onNext" + loginBean.err_code + (loginBean.getInfo() == null));
                            switch (loginBean.err_code) {
                                // On success the user info is stored and the push account is bound
                                // to its uid. The View's loginSuccess then closes the dialog and
                                // moves on.
                                case 0:
                                    DataManager.getInstance().setUserInfoBean(loginBean.getInfo(), true);
                                    PushServiceController.getInstance().bindAccount(loginBean.getInfo().getUid());
                                    mPresenter.loginSuccess();
                                    break;
                                // Codes 2 and 5 show the phone_num_not_registered and secret_error
                                // tips; every other code falls to the generic server error.
                                case 2:
                                    mPresenter.dismissDialog();
                                    mPresenter.showErrorMessage(R.string.phone_num_not_registered);
                                    break;
                                case 5:
                                    mPresenter.dismissDialog();
                                    mPresenter.showErrorMessage(R.string.secret_error);
                                    break;
                                default:
                                    mPresenter.dismissDialog();
                                    ToastManager.showServerError();
                                    break;
                            }
                        }
                    }));
        }

    }

    private boolean isNumIlleagal(String num){
        // Compares the raw length only. DIGHT is indexed by the current area, so changing the area
        // changes the accepted length.
        return num.length() != PhoneConstant.DIGHT[mAreaChooseIndex];
    }

    @Override
    public void showAreaChoose() {
        // Rows are built fresh on each opening as the area name, a space, then its number, in
        // array order, so a row's position equals its area index.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < PhoneConstant.AREA_LIST.length; i++) {
            list.add(PhoneConstant.AREA_LIST[i] + " " + PhoneConstant.NUMBER_LIST[i]);
        }
        mPresenter.showAreaList(list);
        mIsShowingArea = true;
    }


    @Override
    public void chooseAreaIndex(int index) {
        // index is the row position reported by the adapter.
        mAreaChooseIndex = index;
        mIsShowingArea = false;
        closeAreaChoose();
    }

    @Override
    public void clickCancelArea() {
        // Leaves mAreaChooseIndex and the shown area unchanged, so cancelling keeps the previous
        // choice.
        mIsShowingArea = false;
        mPresenter.closeAreaChoose();
    }

    @Override
    public boolean onBackPressed() {
        boolean ret = false;
        // Back consumes the press only while the picker is open; in that case it closes it as a
        // choice of the current index would.
        if (mIsShowingArea) {
            mIsShowingArea = false;
            closeAreaChoose();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onAccountChange(String num) {
        // The controller is built once, but its limit is reset on every call because the area, and
        // so the allowed length, may have changed since the last keystroke.
        if (mPhoneNumController == null) {
            mPhoneNumController = new PhoneNumController(new PhoneNumController.OnInputListener() {
                @Override
                public void onInputOverLimit() {
                    mPresenter.showErrorMessage(R.string.phone_num_too_long);
                }
            });
        }
        mPhoneNumController.setCurrentMaxNum(PhoneConstant.DIGHT[mAreaChooseIndex]);
        mPhoneNumController.onTextChanged(num);
    }

    private void closeAreaChoose(){
        mPresenter.closeAreaChoose();
        // Skips the label update for a negative index; chooseAreaIndex is the only place the index
        // is set.
        if (mAreaChooseIndex > -1)
            mPresenter.changeAreaShow(PhoneConstant.NUMBER_LIST[mAreaChooseIndex], PhoneConstant.AREA_LIST[mAreaChooseIndex]);
    }

    /**
     * Goes through the presenter, then closes the dialog again once ObservableFactory.getNext(500)
     * emits.
     */
    private void loginSuccess(){
        mPresenter.loginSuccess();
        ObservableFactory.getNext(500).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                mPresenter.dismissDialog();
            }
        });
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
     * the caller's stream is already closed when this returns.
     */
    public static byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

}
