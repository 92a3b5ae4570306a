/*
 * Holds the state of a KOL application form and drives its submission. The chosen type decides
 * which image slots and name fields count. chooseImage starts an image picker with the slot as the
 * request code, and onImageResult stores the returned path, then refreshes the view and the submit
 * button. submit uploads the type's images through a FileUploadController that uses this class as
 * its listener, and onAllUploaded then posts the form with the returned URLs. The submitting flag
 * blocks a second submit until the upload or the request fails or ends.
 */
package com.bralerix.main.android.module.kolapply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.KeyValueStore;
import com.bralerix.main.android.common.FileUploadController;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.databean.info.KOLQualificationInfo;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.KolApi;
import com.bralerix.main.android.network.ResponseSubscriber;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KOLApplyModel extends BaseModel<KOLApplyContract.Presenter>
        implements FileUploadController.UploadListener, KOLApplyContract.Model {

    public static final String TAG = "KOLApplyModel";

    /**
     * Maps a slot number to the local path of the image picked for it, one path per slot; a new
     * pick replaces the old one.
     */
    private HashMap<Integer, String> imagePaths;
    /**
     * Slots cropped at the tall ratio; isShortCut treats every other slot as short, including
     * unknown slot numbers.
     */
    private int[] tallCutIds;
    private int[] shortCutIds;
    private FileUploadController uploader;
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_ID = 3;
    public static final int SLOT_IDENTITY_FRONT = 0;
    public static final int SLOT_IDENTITY_BACK = 1;
    public static final int SLOT_IDENTITY_HAND = 2;
    public static final int SLOT_PERSONAL_FIRST = 3;
    public static final int SLOT_ADDITIONAL_1 = 4;
    public static final int SLOT_ADDITIONAL_2 = 5;
    public static final int SLOT_PERSONAL_SECOND = 6;
    public static final int SLOT_PERSONAL_THIRD = 7;
    public static final int SLOT_COMPANY_FIRST = 8;
    public static final int SLOT_COMPANY_SECOND = 9;
    public static final int SLOT_COMPANY_THIRD = 10;
    public static final int SLOT_COMPANY_FOURTH = 11;
    public static final int SLOT_COMPANY_FIFTH = 12;
    /**
     * Crop height as a fraction of screen width, handed to ScreenUtils.percentOfWidth.
     */
    public static final float CUT_RATIO_TALL = .666f;
    public static final float CUT_RATIO_SHORT = .474f;
    /**
     * Holds TYPE_PERSONAL, TYPE_COMPANY or TYPE_ID once setType runs, and -1 until then.
     */
    private int type;
    /**
     * Only setName assigns these two and it writes both together, so they always hold the same
     * value; getName and updateSubmitState read one or the other depending on type.
     */
    private String primaryName;
    private String secondaryName;
    private String identityName;
    private String identityNumber;
    /**
     * Set by submit and cleared on upload failure and on request failure or completion; while set,
     * further submit calls do nothing.
     */
    private boolean submitting;

    private static boolean DEBUG = AppConfig.DEBUG;

    public KOLApplyModel(KOLApplyContract.Presenter tPresenter, KeyValueStore prefs) {
        super(tPresenter, prefs);

        imagePaths = new HashMap<>();
        tallCutIds = new int[] { SLOT_IDENTITY_BACK, SLOT_IDENTITY_HAND, SLOT_ADDITIONAL_1, SLOT_ADDITIONAL_2,
                SLOT_COMPANY_SECOND, SLOT_COMPANY_THIRD };
        shortCutIds = new int[] {SLOT_IDENTITY_FRONT, SLOT_PERSONAL_FIRST, SLOT_PERSONAL_SECOND, SLOT_PERSONAL_THIRD,
                SLOT_COMPANY_FIRST, SLOT_COMPANY_FOURTH, SLOT_COMPANY_FIFTH};
        type = -1;
    }

    @Override
    public void chooseImage(Activity activity, int iSlot) {
        // company slots follow the five personal slots
        if (type == TYPE_COMPANY) {
            // Example: personal first slot 3 becomes 8 (SLOT_COMPANY_FIRST), and 4 becomes 9
            // (SLOT_COMPANY_SECOND).
            iSlot += 5;
        }

        int maxHeight;
        Bundle extras = new Bundle();
        // The shifted slot picks the crop: slot 9 is in tallCutIds, so it gets CUT_RATIO_TALL, and
        // slot 8 is not, so it gets CUT_RATIO_SHORT.
        if (isShortCut(iSlot)) {
            maxHeight = ScreenUtils.percentOfWidth(CUT_RATIO_SHORT);
        } else {
            maxHeight = ScreenUtils.percentOfWidth(CUT_RATIO_TALL);
        }
        extras.putInt("CUT_HEIGHT", maxHeight);
        Intent intent = new Intent(activity, ImageChooseActivity.class);
        intent.putExtras(extras);
        // The shifted slot is the request code, and onImageResult adds no offset of its own, so it
        // must receive this code unchanged.
        activity.startActivityForResult(intent, iSlot);
    }

    /**
     * Linear scan of tallCutIds; a slot is tall only if it appears there.
     */
    private boolean isShortCut(int iSlot) {
        for (int i = 0; i < tallCutIds.length; i++) {
            if (tallCutIds[i] == iSlot) {
                return false;
            }
        }
        return true;
    }

    //如果要删除个人，公司要有偏移问题
    @Override
    public void removeImage(int iSlot) {
        if (type == TYPE_COMPANY) {
            iSlot += 5;
        }
        // Removing a slot that holds no image leaves the map as it was, but the button state is
        // still recomputed.
        imagePaths.remove(iSlot);
        updateSubmitState();
    }

    @Override
    public void setType(int apply) {
        // Images picked under another type stay in imagePaths; the view and button are refreshed
        // for the new type.
        type = apply;
        model.updateImages(type, imagePaths, getName());
        updateSubmitState();
    }

    @Override
    public void setIdentity(String name, String identity) {
        this.identityName = name;
        this.identityNumber = identity;
        updateSubmitState();
    }

    /**
     * Falls back to primaryName for TYPE_ID and for an unset type.
     */
    private String getName() {
        switch (type) {
            case TYPE_PERSONAL: { return primaryName; }
            case TYPE_COMPANY : { return secondaryName; }
            default: return primaryName;
        }
    }

    @Override
    public void setName(String name) {
        this.primaryName = name;
        this.secondaryName = name;
        updateSubmitState();
    }

    @Override
    public void onImageResult(int slot, int resultCode, Intent data) {
        // Both 1000 and RESULT_OK count as success, and data is read without a check in that case;
        // any other code, such as a cancel, leaves the state unchanged.
        if (resultCode == 1000 || resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("IMAGE_PATH");
            imagePaths.put(slot, path);
            model.updateImages(type, imagePaths, getName());
            updateSubmitState();
        }
    }

    @Override
    public void submit() {
        // Only the upload starts here; the application request goes out later, from onAllUploaded.
        if (!submitting) {
            submitting = true;
            ToastHelper.showDelayed(R.string.uploading);
            uploadImages();
        }
    }

    @Override
    public void fetchQualification() {
        // Asks the base Retrofit client whether this user already holds a KOL qualification, and
        // keeps the subscription in subscriptions.
        KolApi api = ApiClient.getBaseRetrofit().create(KolApi.class);
        subscriptions.add(RxUtil.prepare(api.getKolAuditing(UserSession.token, UserSession.uid),
                new ResponseSubscriber<KOLQualificationInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override protected void onFailure(Throwable e) {
                model.showError();
            }

            @Override
            protected void onSuccess(KOLQualificationInfo info) {
                if (info.isNetSuccess()) {
                    // A successful response with no info or no kolQualification means not
                    // qualified; if both are present, the user counts as qualified.
                    if (info.info == null || info.info.kolQualification == null) {
                        model.showNotQualified();
                    } else {
                        model.showQualified();
                    }
                } else {
                    model.showError();
                }
            }
        }));
    }

    /**
     * Turns uploaded URLs into the application request. urls is keyed by local path, so each
     * slot's path is first looked up in imagePaths and then its entry's url is read. Required
     * slots, the ones updateSubmitState demands, are read without checks. Optional slots are read
     * only if present and otherwise stay empty strings.
     */
    private void submitApplication(Map<String, FileUploadController.UploadEntry> urls) {

        String realName = "";
        String idNumber = "";
        String positiveUrl = "";
        String negativeUrl = "";
        String handheldUrl = "";
        String additional1Url = "";
        String additional2Url = "";

        switch (type) {
            case TYPE_PERSONAL : {
                realName = primaryName;
                // Personal mapping: the first slot becomes positiveUrl, additional 1 becomes
                // handheldUrl and additional 2 becomes negativeUrl, while the second and third
                // slots fill the optional extras.
                positiveUrl = urls.get(imagePaths.get(SLOT_PERSONAL_FIRST)).url;
                handheldUrl = urls.get(imagePaths.get(SLOT_ADDITIONAL_1)).url;
                negativeUrl = urls.get(imagePaths.get(SLOT_ADDITIONAL_2)).url;
                if (imagePaths.containsKey(SLOT_PERSONAL_SECOND)) {
                    additional1Url = urls.get(imagePaths.get(SLOT_PERSONAL_SECOND)).url;
                }
                if (imagePaths.containsKey(SLOT_PERSONAL_THIRD)) {
                    additional2Url = urls.get(imagePaths.get(SLOT_PERSONAL_THIRD)).url;
                }

            } break;
            case TYPE_COMPANY : {
                realName = primaryName;
                positiveUrl = urls.get(imagePaths.get(SLOT_COMPANY_FIRST)).url;
                handheldUrl = urls.get(imagePaths.get(SLOT_COMPANY_SECOND)).url;
                negativeUrl = urls.get(imagePaths.get(SLOT_COMPANY_THIRD)).url;
                if (imagePaths.containsKey(SLOT_COMPANY_FOURTH)) {
                    additional1Url = urls.get(imagePaths.get(SLOT_COMPANY_FOURTH)).url;
                }
                if (imagePaths.containsKey(SLOT_COMPANY_FIFTH)) {
                    additional2Url = urls.get(imagePaths.get(SLOT_COMPANY_FIFTH)).url;
                }

            } break;
            case TYPE_ID : {
                // Only this type sends the name from setIdentity and an ID number; the other types
                // send an empty idNumber.
                realName = identityName;
                idNumber = identityNumber;
                positiveUrl = urls.get(imagePaths.get(SLOT_IDENTITY_FRONT)).url;

                if (imagePaths.containsKey(SLOT_IDENTITY_BACK)) {
                    additional1Url = urls.get(imagePaths.get(SLOT_IDENTITY_BACK)).url;
                }
                if (imagePaths.containsKey(SLOT_IDENTITY_HAND)) {
                    additional2Url = urls.get(imagePaths.get(SLOT_IDENTITY_HAND)).url;
                }

            } break;
        }

        // Posted through the application Retrofit client; in the argument order, negativeUrl comes
        // before positiveUrl.
        KolApi api = ApiClient.getApplicationRetrofit().create(KolApi.class);
        subscriptions.add(RxUtil.prepare(api.applyKol(UserSession.uid,
                realName, idNumber, UserSession.token,
                type, negativeUrl, positiveUrl, additional1Url, additional2Url, handheldUrl),
                new ResponseSubscriber<UserCountResponse>() {
            @Override protected void onFailure(Throwable e) {
                model.setLoading(false);
                submitting = false;
                if (DEBUG) {
                    Log.e(TAG, "kolApply onHandleError:" + e.getMessage());
                }
            }

            @Override
            public void onCompleted() {
                // Clears the flag and the loading state when the request stream ends; onSuccess on
                // its own does not clear submitting.
                submitting = false;
                model.setLoading(false);
                ToastHelper.showLoading();
            }

            @Override protected void onSuccess(UserCountResponse userCountResponse) {
                if (DEBUG) {
                    Log.e(TAG, "kolApply onHandleNext");
                }
                // A success status shows the qualified state; a failed status shows a server-error
                // toast instead.
                if (userCountResponse.isNetSuccess()) {
                    model.showQualified();
                } else {
                    ToastHelper.showServerError();
                }
                model.setLoading(false);
            }
        }));
    }

    /**
     * Collects the type's image paths in slot order. HashMap.get yields null for an optional slot
     * left empty, so the list can carry null entries, and an unset type adds nothing.
     */
    private void uploadImages() {
        model.setLoading(true);
        List<String> files = new ArrayList<>();
        switch (type) {
            case TYPE_PERSONAL: {
                files.add(imagePaths.get(SLOT_PERSONAL_FIRST));
                files.add(imagePaths.get(SLOT_ADDITIONAL_1));
                files.add(imagePaths.get(SLOT_ADDITIONAL_2));
                files.add(imagePaths.get(SLOT_PERSONAL_SECOND));
                files.add(imagePaths.get(SLOT_PERSONAL_THIRD));

            } break;
            case TYPE_COMPANY: {
                files.add(imagePaths.get(SLOT_COMPANY_FIRST));
                files.add(imagePaths.get(SLOT_COMPANY_SECOND));
                files.add(imagePaths.get(SLOT_COMPANY_THIRD));
                files.add(imagePaths.get(SLOT_COMPANY_FOURTH));
                files.add(imagePaths.get(SLOT_COMPANY_FIFTH));

            } break;
            case TYPE_ID: {
                files.add(imagePaths.get(SLOT_IDENTITY_FRONT));
                files.add(imagePaths.get(SLOT_IDENTITY_BACK));
                files.add(imagePaths.get(SLOT_IDENTITY_HAND));

            } break;
        }

        // Created on the first submit and reused afterwards, with this model receiving its
        // callbacks.
        if (uploader == null) {
            uploader = new FileUploadController(this);
        }
        uploader.uploadAll(files);
    }

    /**
     * Enables submit only when the type's required images and text are present. Personal needs
     * slots 3, 4 and 5 plus primaryName, company needs 8, 9 and 10 plus secondaryName, and ID
     * needs slot 0 plus a name and a number. An unset type matches no case and falls through to
     * enabling.
     */
    private void updateSubmitState() {
        switch (type) {
            case TYPE_PERSONAL: {
                if (!imagePaths.containsKey(SLOT_PERSONAL_FIRST) || !imagePaths.containsKey(SLOT_ADDITIONAL_1)
                        || !imagePaths.containsKey(SLOT_ADDITIONAL_2)) {
                    model.setButtonEnabled(false);
                    return;
                }
                if (TextUtils.isEmpty(primaryName)) {
                    model.setButtonEnabled(false);
                    return;
                }

            } break;
            case TYPE_COMPANY: {
                if (!imagePaths.containsKey(SLOT_COMPANY_FIRST) || !imagePaths.containsKey(SLOT_COMPANY_SECOND)
                        || !imagePaths.containsKey(SLOT_COMPANY_THIRD)) {
                    model.setButtonEnabled(false);
                    return;
                }
                if (TextUtils.isEmpty(secondaryName)) {
                    model.setButtonEnabled(false);
                    return;
                }

            } break;
            case TYPE_ID: {
                if (!imagePaths.containsKey(SLOT_IDENTITY_FRONT)) {
                    model.setButtonEnabled(false);
                    return;
                }
                if (TextUtils.isEmpty(identityName) || TextUtils.isEmpty(identityNumber)){
                    model.setButtonEnabled(false);
                    return;
                }

            } break;
        }

        model.setButtonEnabled(true);
    }

    @Override
    public void onAllUploaded(Map<String, FileUploadController.UploadEntry> urls) {
        // The uploader calls this once every file is uploaded, passing the map from local path to
        // uploaded entry.
        submitApplication(urls);
    }

    @Override
    public void onFailed() {
        // An upload failure resets the flag and the loading state, so the user can submit again.
        submitting = false;
        ToastHelper.showLoading();
        model.setLoading(false);
    }

}
