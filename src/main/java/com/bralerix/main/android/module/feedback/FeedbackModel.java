/*
 * Keeps the latest feedback text and contact, decides whether upload is allowed, and sends the
 * feedback. Text changes arrive from the presenter; both strings are stored and the result is
 * reported back through changeUploadBtnState. On upload a loading indicator is shown and two
 * requests carry the same text, contact, token and user id. The Rx request through UserInfoApi
 * hides the loading and then shows either the finish panel or a server error. The Retrofit Call
 * through TestNetApi only logs what it gets. onUploadClick sends whatever the last
 * onEditContentChange stored.
 */
package com.bralerix.main.android.module.feedback;

import android.text.TextUtils;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.DataInfoBean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.netapi.BaseNetApi;
import com.bralerix.main.android.netapi.NetSubscriber;
import com.bralerix.main.android.netapi.TestNetApi;
import com.bralerix.main.android.netapi.UserInfoApi;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ObservableFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackModel extends BaseModel<FeedbackPresenter> implements FeedbackContract.Model {
    private static final String TAG = "FeedbackModel";


    /**
     * Null until the first onEditContentChange. The activity sends upload clicks only after both
     * fields are non-empty.
     */
    private String mContent;
    private String mContact;

    public FeedbackModel(FeedbackPresenter presenter, ICache cache) {
        super(presenter, cache);
    }

    @Override
    public void onEditContentChange(String content, String contact) {
        this.mContent = content;
        this.mContact = contact;
        // TextUtils.isEmpty is true for null or zero length, so ("hi", "") disables the button. A
        // whitespace-only string such as "  " still counts as filled.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contact)) {
            mPresenter.changeUploadBtnState(true);
        } else {
            mPresenter.changeUploadBtnState(false);
        }
    }

    @Override
    public void onUploadClick() {
        //先提交用户内容，提交成功后显示感谢反馈
        //如果失败，弹出提示
        ToastManager.showLoading(R.string.uploading);

        UserInfoApi userInfoApi = BaseNetApi.getRetrofit().create(UserInfoApi.class);
        // The subscription is registered with mRxManager, which comes from BaseModel.
        mRxManager.add(ObservableFactory.doNetAccess(
                userInfoApi.commitMyFeedBack(mContent, mContact,
                        DataManager.TOKEN_VALUE, DataManager.SELF_UID),
                new NetSubscriber<DataInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        // Loading is hidden first so the indicator does not stay up after a
                        // failure.
                        ToastManager.hideLoading();
                        ToastManager.showServerError();
                        LogUtils.e(TAG, "onHandleError:" + e.getMessage());
                    }

                    @Override
                    protected void onHandleNext(DataInfoBean userCountBean) {
                        // Logged at error level on every response, success or not.
                        LogUtils.e(TAG, "onHandleNext" + userCountBean.err_code);
                        ToastManager.hideLoading();
                        // An HTTP reply can still carry a failure result; isNetSuccess decides,
                        // and only success moves the screen to the finish panel.
                        if (userCountBean.isNetSuccess()) {
                            mPresenter.showFinish();

                        } else {
                            ToastManager.showServerError();
                        }
                    }
                }));

        // A second request with the same data, started right after the first one. It does not
        // touch the loading indicator or the presenter.
        TestNetApi testNetApi = BaseNetApi.getRetrofit().create(TestNetApi.class);
        Call<ResponseBody> call =
                testNetApi.commitMyFeedBack(mContent, mContact,
                        DataManager.TOKEN_VALUE, DataManager.SELF_UID);
        // enqueue runs the call asynchronously; its callbacks only log.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays empty when there is no body or reading it throws.
                String respStr = "";
                try {
                    //非 2xx 响应没有 body
                    if (response.body() != null) {
                        // OkHttp's string() reads the whole body and closes it, so it can be
                        // consumed only once.
                        respStr = response.body().string();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtils.e("App_commitMyFeedBack.do_onResponse", respStr);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("App_commitMyFeedBack.do_onFailure", "onFailure");
            }
        });

    }
}
