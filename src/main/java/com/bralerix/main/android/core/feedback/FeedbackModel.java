/*
 * Submits one feedback entry in two stages: the optional picture goes through a
 * FileUploadController first, and the text, community and picture URL are posted with the session
 * token and uid only after it reports onAllUploaded. The submitting flag is raised when
 * submitFeedback starts and lowered on upload failure or when the post returns, so repeated calls
 * in between do nothing. Outcomes reach the ItemCallback given at construction, with onItemChanged
 * carrying the request type on success and onItemRemoved on any failure.
 */
package com.bralerix.main.android.core.feedback;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.FileUploadController;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackModel {

    private static final String TAG = "FeedBackModel";

    private FileUploadController uploader;

    /**
     * Set to null by release.
     */
    private RxEventManager subscriptions = new RxEventManager();

    /**
     * Guards against double submission: true from the start of submitFeedback until the upload
     * fails or the post answers.
     */
    private boolean submitting;

    /**
     * May be null, so both notify methods check it before calling.
     */
    private ItemCallback listener;

    /**
     * Package-private, so only classes in this package can build the model.
     */
    FeedbackModel(ItemCallback listener) {
        this.listener = listener;
    }

    /**
     * A call made while a submission is running is dropped silently, with no toast and no
     * callback.
     */
    public void submitFeedback(final int type, final String content, final String community, final String imagePath) {
        if (!submitting) {
            submitting = true;
            ToastHelper.showDelayed(R.string.uploading);
            uploadImages(type, content, community, imagePath);
        }
    }

    /**
     * Each call builds a fresh controller into the uploader field, replacing any earlier one.
     */
    private void uploadImages(final int type, final String content, final String community, final String imagePath) {

        uploader = new FileUploadController(new FileUploadController.UploadListener() {

            @Override
            public void onAllUploaded(Map<String, FileUploadController.UploadEntry> entries) {
                // The picture is optional: without one nothing was uploaded and none is sent.
                String picPath = TextUtils.isEmpty(imagePath) ? null : entries.get(imagePath).url;
                // The submitting flag stays raised through the network post and is lowered only in
                // its callbacks.
                commitFeedback(type, content, community, picPath);
            }

            @Override
            public void onFailed() {
                // Lowered before notifying so the user can submit again after a failed upload.
                submitting = false;
                notifyFailure(type);
            }
        });
        // The text is posted only from onAllUploaded, so this call still runs with an empty list
        // when there is no picture.
        List<String> pics = new ArrayList<>();
        if (!TextUtils.isEmpty(imagePath)) {
            pics.add(imagePath);
        }
        uploader.uploadAll(pics);
    }

    private void commitFeedback(int type, String content, String community, String imagePath) {

        UserService userService = ApiClient.getAppRetrofit().create(UserService.class);
        // Inside the subscriber "type" is its own field, so it is given the request type (651 matches
        // no star-point message, as 0 did).
        RxUtil.subscribe(userService.commitFeedback(content, community, imagePath, UserSession.token, UserSession.uid),
                new ResponseSubscriber<NetInfoResponse>(type) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        // Reset before notifying, so a listener that retries at once is not
                        // blocked by the guard.
                        submitting = false;
                        if (AppConfig.debug) {
                            Log.e(TAG, "commitMyFeedBack onHandleError: " + e.getMessage());
                        }
                        notifyFailure(type);
                    }

                    @Override
                    protected void onSuccess(NetInfoResponse data) {
                        if (AppConfig.debug) {
                            Log.e(TAG, "commitMyFeedBack onHandleNext");
                        }
                        submitting = false;
                        // A response that arrives but is not isNetSuccess is still reported as a
                        // failure.
                        if (data.isNetSuccess()) {
                            notifySuccess(type, data);
                        } else {
                            notifyFailure(type);
                        }
                    }
                });
    }

    private void notifySuccess(int type, Object data) {
        if (listener != null) {
            listener.onItemChanged(type, data);
        }
    }

    private void notifyFailure(int type) {
        if (listener != null) {
            listener.onItemRemoved(type);
        }
    }

    /**
     * Unsubscribes whatever the manager holds and drops it; calling again is a no-op because of
     * the null check.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
            subscriptions = null;
        }
    }
}
