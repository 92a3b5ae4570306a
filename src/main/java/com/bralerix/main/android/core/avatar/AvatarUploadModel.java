/*
 * Uploads a local image file to OSS storage, then saves the returned object URL as the user's head
 * picture on the server. uploadAvatar starts the file upload. On success, updateHeadPic calls
 * editUser, updates and stores the session user, notifies the callback with the caller's code and
 * broadcasts an RxEvent with code 1110. Failures show a toast, and only an upload failure is
 * reported through onItemRemoved. release() unsubscribes the pending server calls and stops any
 * further head-picture update.
 */
package com.bralerix.main.android.core.avatar;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bralerix.main.android.common.OssManager;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.RxUtil;

/**
 * @desc 头像上传
 */
public class AvatarUploadModel {

    private ItemCallback callback;
    /**
     * URL of the most recent upload as returned by uploadFile; each call overwrites it, and the
     * success handler reads the field when it runs.
     */
    private String objectUrl;
    /**
     * Set to null by release(); updateHeadPic checks for null, so no edit request is made
     * afterwards.
     */
    private RxEventManager rxManager = new RxEventManager();

    public AvatarUploadModel(ItemCallback callback) {
        this.callback = callback;
    }

    public void uploadAvatar(final int code, String imagePath) {
        objectUrl = OssManager.getInstance().uploadFile(imagePath, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest oSSRequest, OSSResult o) {
                // The SDK callback is typed generically; these casts rely on uploadFile sending a
                // put-object request.
                PutObjectRequest putObjectRequest = (PutObjectRequest) oSSRequest;
                PutObjectResult putObjectResult = (PutObjectResult) o;
                onUploadSuccess(putObjectRequest, putObjectResult);
            }

            @Override
            public void onFailure(OSSRequest oSSRequest, ClientException e, ServiceException e1) {
                PutObjectRequest putObjectRequest = (PutObjectRequest) oSSRequest;
                onUploadFailure(putObjectRequest, e, e1);
            }

            public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
                updateHeadPic(code, objectUrl);
            }
            public void onUploadFailure(PutObjectRequest request, ClientException ex, ServiceException exe) {
                // Shows the server error toast and reports the caller's code through onItemRemoved
                // so the UI can react to the failed upload.
                ToastHelper.showLoading();
                ToastHelper.showServerError();
                notifyError(code);
            }

        });
    }

    private void updateHeadPic(final int code, final String path) {
        final UserInfoBean user = UserSession.getInstance().getUser();
        // No edit request is sent when no user is logged in or after release().
        if (user != null && rxManager != null) {
            UserService service = ApiClient.getAppRetrofit().create(UserService.class);
            // The user's current note2 value is sent alongside the new picture path.
            rxManager.addSubscription(RxUtil.applySchedulers(service.editUser(UserSession.uid, UserSession.token, path, user.getNote2()), new ResponseSubscriber<UserCountResponse>() {

                @Override
                public void onCompleted() {

                }

                @Override
                protected void onFailure(Throwable e) {
                    // A transport error only shows a toast; the callback is not told, so the
                    // caller gets neither onItemChanged nor onItemRemoved.
                    ToastHelper.showNetError();
                }

                @Override
                protected void onSuccess(UserCountResponse response) {
                    // The local user is changed only after the server accepts the edit, so a
                    // rejected edit leaves the cached head picture as it was.
                    if (response.isNetSuccess()) {
                        user.setHeadpicurl(path);
                        UserSession.getInstance().setUser(user, false);
                        notifyResult(code, path);
                        RxEvent rxEvent = new RxEvent();
                        rxEvent.code = 1110;
                        rxManager.post("RxEvent", rxEvent);
                    } else {
                        ToastHelper.showServerError();
                    }
                }
            }));
        }
    }

    private void notifyResult(final int code, final Object result) {
        if (callback != null) {
            callback.onItemChanged(code, result);
        }
    }

    private void notifyError(final int code) {
        if (callback != null) {
            callback.onItemRemoved(code);
        }
    }

    public void release() {
        if (rxManager != null) {
            rxManager.unsubscribeAll();
            rxManager = null;
        }
    }
}
