/*
 * Runs the feedback screen: text watchers copy the content and community fields and enable or
 * disable submit, and the picture click either opens ImageChooseActivity or, once a picture
 * exists, previews it in a BlurDialog with a change button. The chosen path returns through
 * onActivityResult, which the hosting activity must forward. Submit validates again with messages
 * and creates a FeedbackModel on first use, which reports back here through ItemCallback. release
 * dismisses the preview, drops the view and activity and releases the model.
 */
package com.bralerix.main.android.core.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.customview.dialog.BlurDialog;
import com.bralerix.main.android.customview.special.ChangeIconLayout;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.view.ScreenUtils;

/**
 * 意见反馈
 */
public class FeedbackPresenter implements ItemCallback {

    /**
     * Request code for the image chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_UPLOAD_AVATAR = 650;

    /**
     * Passed through the model and returned as the type in onItemChanged.
     */
    private static final int REQUEST_COMMITFEEDBACK = 651;

    private FeedbackView view;

    private FeedbackModel feedbackModel;

    private Activity activity;

    private BlurDialog previewDialog;

    private ChangeIconLayout iconLayout;

    /**
     * Null or empty until a picture is chosen; decides whether a tap opens the chooser or the
     * preview.
     */
    private String imagePath;

    /**
     * Null before the first edit; TextUtils.isEmpty treats that the same as empty text.
     */
    private String content;

    private String community;

    public FeedbackPresenter(FeedbackView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void bindImageClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imagePath)) {
                    openImageChooser();
                } else {
                    showImagePreview();
                }
            }
        });
    }

    private void openImageChooser() {
        Bundle bundle = new Bundle();
        // Asks for a crop height of 0.666 of the screen width while NO_NEED_CUT turns cutting off.
        bundle.putInt("CUT_HEIGHT", ScreenUtils.percentOfWidth(0.666f));
        bundle.putBoolean("NO_NEED_CUT", true);
        ActivityLauncher.startActivityForResultWithExtras(activity, ImageChooseActivity.class, REQUEST_UPLOAD_AVATAR, bundle);
    }

    private void showImagePreview() {
        // Closes any earlier preview so only one dialog is shown at a time.
        dismissPreview();
        previewDialog = new BlurDialog(activity);
        iconLayout = (ChangeIconLayout) LayoutInflater.from(activity).inflate(R.layout.layout_change_icon_img, null);
        iconLayout.loadImg(imagePath);
        iconLayout.setIsShowChange(true);
        iconLayout.setChangeTxt(R.string.change_img);
        // The change button reopens the chooser; the preview stays up until onActivityResult
        // dismisses it.
        bindChangeImageClick(iconLayout.getChangeIconView());
        previewDialog.init(activity, iconLayout);
        previewDialog.show();
    }

    private void bindChangeImageClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageChooser();
            }
        });
    }

    public void bindContentWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = s.toString();
                // Silent check: typing only updates the submit button and never shows a message.
                validateInputs(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void bindCommunityWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                community = s.toString();
                validateInputs(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void bindSubmitClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs returns true when something is missing, and then shows one
                // message for the first empty field, checking content before community.
                if (!validateInputs(true)) {
                    if (feedbackModel == null) {
                        // Created on the first valid submit and reused afterwards, so its
                        // submitting flag keeps blocking double taps.
                        feedbackModel = new FeedbackModel(FeedbackPresenter.this);
                    }
                    feedbackModel.submitFeedback(REQUEST_COMMITFEEDBACK, content, community, imagePath);
                }
            }
        });
    }

    public void bindCloseClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips finish when the activity is already gone or finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    private void dismissPreview() {
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
            previewDialog = null;
        }
    }

    /**
     * Example: content "abc" and community "" give checkContentEmpty false, then
     * checkCommunityEmpty true, so invalid is true and submit is disabled.
     */
    private boolean validateInputs(boolean shouldNotify) {
        boolean invalid = false;
        if (checkContentEmpty(shouldNotify)) {
            invalid = true;
        } else if (checkCommunityEmpty(shouldNotify)) {
            invalid = true;
        }
        setViewBusy(!invalid);
        return invalid;
    }

    private boolean checkContentEmpty(boolean shouldNotify) {
        if (TextUtils.isEmpty(content)) {
            if (shouldNotify) {
                showMessage(R.string.content_not_empty);
            }
            return true;
        }
        return false;
    }

    private boolean checkCommunityEmpty(boolean shouldNotify) {
        if (TextUtils.isEmpty(community)) {
            if (shouldNotify) {
                showMessage(R.string.communi_not_empty);
            }
            return true;
        }
        return false;
    }

    private void showMessage(int resId) {
        if (view != null) {
            view.showMessage(resId);
        }
    }

    /**
     * true enables the submit button, false disables it.
     */
    private void setViewBusy(boolean valid) {
        if (view != null) {
            view.setSubmitEnabled(valid);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Accepts the standard RESULT_OK as well as the custom result code 1000.
        if (resultCode == 1000 || resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPLOAD_AVATAR:
                    // An empty path clears imagePath without updating the view, so the next tap
                    // opens the chooser again.
                    imagePath = data.getStringExtra("IMAGE_PATH");
                    if (!TextUtils.isEmpty(imagePath)) {
                        view.showImage(imagePath);
                    }
                    // Closes the preview after a change, so the user sees the new picture in the
                    // screen's own image view.
                    dismissPreview();
                    break;
            }
        }
    }

    public void release() {
        dismissPreview();
        // With view null, later callbacks skip every view call through the null checks.
        view = null;
        activity = null;
        if (feedbackModel != null) {
            feedbackModel.release();
            feedbackModel = null;
        }
    }

    /**
     * Only the submit type is handled; it ends the loading toast and tells the view the submission
     * succeeded.
     */
    @Override
    public void onItemChanged(int type, Object data) {
        switch (type) {
            case REQUEST_COMMITFEEDBACK:
                ToastHelper.showLoading();
                if (view != null) {
                    view.onSubmitSuccess();
                }
                break;
        }
    }

    /**
     * Nothing is done on failure; the model has already lowered its submitting flag, so submit can
     * be tapped again.
     */
    @Override
    public void onItemRemoved(int type) {

    }
}
