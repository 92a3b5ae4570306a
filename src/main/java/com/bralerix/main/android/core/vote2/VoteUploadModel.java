/*
 * Uploads a ballot in two stages: first every local image (the background and any option pictures)
 * through a FileUploadController, then a createBallot API call built from the uploaded URLs. An
 * uploading flag makes new requests do nothing until a stage fails or the API answers. Results go
 * back to the ItemCallback: onItemChanged with the request type and the AddBallotInfo on success,
 * and onItemRemoved on failure. A success also posts an RxEvent carrying the ballot id on the
 * instance's own RxEventManager, which release unsubscribes and drops.
 */
package com.bralerix.main.android.core.vote2;

import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.FileUploadController;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.info.AddBallotInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.BallotApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class VoteUploadModel {
    private static final String TAG = "VoteUploadModel";

    /**
     * Set when an upload starts, and cleared on null options, on an image upload failure, and on
     * API success or failure.
     */
    private boolean uploading;
    /**
     * Owned by this instance; release sets it to null, after which a late success skips the post.
     */
    private RxEventManager rxBus = new RxEventManager();
    private ItemCallback callback;
    private FileUploadController imageUploader;

    public VoteUploadModel(ItemCallback callback) {
        this.callback = callback;
    }

    public void uploadBallot(final int type,
                             final String title,
                             final String depict,
                             final String bgImagePath,
                             final List<OptionBean> options,
                             final long endTime) {
        if (!uploading) {
            uploading = true;
            // The uploading toast is shown before any image is sent.
            ToastHelper.showDelayed(R.string.uploading);
            uploadImages(type, title, depict, bgImagePath, options, endTime);
        }
    }

    private void uploadImages(final int type,
                              final String title,
                              final String depict,
                              final String bgImagePath,
                              final List<OptionBean> options,
                              final long endTime) {
        // Null options fail at once without any network call. An empty list still goes ahead,
        // uploading only the background if there is one.
        if (options == null) {
            uploading = false;
            ToastHelper.showLoading();
            notifyFailure(type);
        } else {
            imageUploader = new FileUploadController(new FileUploadController.UploadListener() {
                @Override
                public void onAllUploaded(Map<String, FileUploadController.UploadEntry> uploadedMap) {
                    // The uploaded map is keyed by the same local paths that were queued in
                    // filesToUpload, so each lookup uses the original path.
                    String bgUrl = TextUtils.isEmpty(bgImagePath) ? "" : uploadedMap.get(bgImagePath).url;
                    List<String> answertypes = new ArrayList<>();
                    List<String> answerlist = new ArrayList<>();
                    List<String> picurllist = new ArrayList<>();
                    String picurls = "";
                    OptionBean option;
                    // The three lists stay aligned by option index. For example, option A with
                    // picture p1 and option B without one give answers [A, B], pictures [url of
                    // p1, "123"] and types ["0", "3"].
                    for (int i = 0; i < options.size(); i++) {
                        option = options.get(i);
                        answerlist.add(option.getChoicecontent());
                        if (!TextUtils.isEmpty(option.getPicurl())) {
                            String picUrl = uploadedMap.get(option.getPicurl()).url;
                            picurllist.add(picUrl);
                            answertypes.add("0");
                        } else {
                            picurllist.add("123");
                            answertypes.add("3");
                        }
                    }
                    String answertype = StringUtils.joinWithSeparator(answertypes);
                    String answerStr = StringUtils.joinWithSeparator(answerlist);
                    // picurllist gets one entry per option, so picurls stays empty only when there
                    // are no options.
                    if (!picurllist.isEmpty()) {
                        picurls = picurls + StringUtils.joinWithSeparator(picurllist);
                    }
                    addBallot(type, title, depict, bgUrl, answerStr, picurls, answertype, endTime);
                }

                @Override
                public void onFailed() {
                    uploading = false;
                    notifyFailure(type);
                }
            });
            // The background is queued first, then each option picture in option order; options
            // without a picture add nothing.
            List<String> filesToUpload = new ArrayList<>();
            if (!TextUtils.isEmpty(bgImagePath)) {
                filesToUpload.add(bgImagePath);
            }
            for (int i = 0; i < options.size(); i++) {
                OptionBean option = options.get(i);
                if (!TextUtils.isEmpty(option.getPicurl())) {
                    filesToUpload.add(option.getPicurl());
                }
            }
            imageUploader.uploadAll(filesToUpload);
        }
    }

    private void addBallot(final int requestType,
                           final String title,
                           final String depict,
                           final String bgUrl,
                           final String answerStr,
                           final String picurls,
                           final String answertype,
                           final long endTime_L) {
        // A null description is sent as an empty string.
        String desStr = depict == null ? "" : depict;
        // The user id and token are read from UserSession at call time. The end time is formatted
        // from epoch milliseconds with TimeFormatUtils.formatDateTimeSeconds.
        Observable observable = ApiClient.getAppRetrofit().create(BallotApi.class).createBallot(
                UserSession.uid,
                "-1",
                title,
                desStr,
                "",
                bgUrl,
                0,
                answerStr,
                picurls,
                answertype,
                TimeFormatUtils.formatDateTimeSeconds(new Date(endTime_L)),
                "",
                UserSession.token);
        RxUtil.subscribe(observable, new ResponseSubscriber<AddBallotInfo>(7) {
            @Override
            public void onCompleted() {

            }

            @Override
            protected void onSuccess(AddBallotInfo addBallotInfo) {
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "addBallot onHandleNext");
                }
                uploading = false;
                // The background URL is attached to the result, so that BallotDetailPresenter can
                // pass it to the navigator as the upload URL.
                addBallotInfo.setUploadUrl(bgUrl);
                RxEvent rxTag = new RxEvent();
                // The event carries the request type as its code and the new ballot id, and it is
                // posted before the callback hears of the result.
                rxTag.code = requestType;
                rxTag.stringArg1 = addBallotInfo.getBallotid();
                if (rxBus != null) {
                    rxBus.post("RxEvent", rxTag);
                }
                notifyResult(requestType, addBallotInfo);
            }

            @Override
            protected void onFailure(Throwable e) {
                uploading = false;
                if (AppConfig.DEBUG) {
                    Log.e(TAG, "addBallot onHandleError: " + e.getMessage());
                }
                notifyFailure(requestType);
            }
        });
    }

    private void notifyResult(int type, Object item) {
        if (callback != null) {
            callback.onItemChanged(type, item);
        }
    }

    /**
     * Every failure path reports only the request type; the callback receives no error detail.
     */
    private void notifyFailure(int type) {
        if (callback != null) {
            callback.onItemRemoved(type);
        }
    }

    /**
     * Only the event manager is released; callback and imageUploader keep their references.
     */
    public void release() {
        if (rxBus != null) {
            rxBus.unsubscribeAll();
            rxBus = null;
        }
    }
}
