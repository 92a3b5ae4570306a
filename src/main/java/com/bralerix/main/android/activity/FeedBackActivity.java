/*
 * Runs the feedback form: an optional image, a content box, a contact box and a submit button.
 * Each of these views is handed to FeedbackPresenter, which watches the input and handles the
 * clicks. The presenter reports back through the FeedbackView methods to show the chosen image,
 * flash a message, restyle the submit button or reveal the finish panel. Activity results are
 * passed on to the presenter until onDestroy releases it and clears the field.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.feedback.FeedbackPresenter;
import com.bralerix.main.android.core.feedback.FeedbackView;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.animation.AnimationHelper;

public class FeedBackActivity extends BaseSwipeBackActivity implements FeedbackView {
    private TitleBarHelper titleBarController;

    private View imageContainer;
    private ImageView imageDisplay;
    private EditText contentEdit;
    private EditText contactEdit;
    private View uploadButton;

    private TextView errorTip;
    private AnimatorSet errorTipAnimator;

    private View finishContainer;
    private View finishButton;

    private FeedbackPresenter feedbackPresenter;

    /**
     * Given to the title bar as its left-click action, so the back icon behaves like the system
     * back key.
     */
    private ActionCallback backListener = new ActionCallback() {
        @Override
        public void onAction() {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfeedback_main);
        initViews();
    }

    private void initViews() {
        View titleBar = findViewById(R.id.title_bar);
        titleBarController = new TitleBarHelper(titleBar, backListener);
        titleBarController.setLeftVisibility(View.VISIBLE);
        titleBarController.setLeftIcon(R.drawable.back_left);
        titleBarController.bindLeftClick();
        titleBarController.setTitle(getString(R.string.feedback));

        errorTip = (TextView) findViewById(R.id.error_tip);
        // The tip starts shifted up by its own height, out of its normal slot, and stays there
        // until showMessage animates it.
        int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTip.setTranslationY(-errorTipHeight);

        contentEdit = (EditText) findViewById(R.id.edit_feedback_content);
        imageContainer = findViewById(R.id.feedback_img_container);
        imageDisplay = (ImageView) findViewById(R.id.feedback_img_display);
        contactEdit = (EditText) findViewById(R.id.edit_feedback_contact);
        uploadButton = findViewById(R.id.txt_feedback_upload);
        finishContainer = findViewById(R.id.container_feedback_finish);
        finishButton = findViewById(R.id.txt_feedback_finish);

        // Built only after every view is found, because each bind call below registers the
        // presenter on a view that must already exist.
        feedbackPresenter = new FeedbackPresenter(this, this);
        feedbackPresenter.bindImageClick(imageContainer);
        feedbackPresenter.bindContentWatcher(contentEdit);
        feedbackPresenter.bindCommunityWatcher(contactEdit);
        feedbackPresenter.bindSubmitClick(uploadButton);
        feedbackPresenter.bindCloseClick(finishButton);
    }

    @Override
    public void showImage(String url) {
        // A null or empty URL hides the image view entirely instead of leaving an empty frame.
        if (TextUtils.isEmpty(url)) {
            imageDisplay.setVisibility(View.GONE);
        } else {
            imageDisplay.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(url, imageDisplay);
        }
    }

    @Override
    public void showMessage(int resId) {
        errorTip.setText(resId);
        // A tip that is still animating is cancelled first, so a quick second message restarts
        // cleanly instead of two animator sets driving the same view.
        if (errorTipAnimator != null) {
            errorTipAnimator.cancel();
        }
        errorTipAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Only the background changes here; the button is never disabled, so taps still reach the
        // presenter's submit listener in both states.
        if (enabled) {
            uploadButton.setBackgroundResource(R.drawable.enable_button_bg);
        } else {
            uploadButton.setBackgroundResource(R.drawable.gray_radius_bg);
        }
    }

    @Override
    public void onSubmitSuccess() {
        finishContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results that arrive after onDestroy has released and cleared the
        // presenter.
        if (feedbackPresenter != null) {
            feedbackPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedbackPresenter != null) {
            feedbackPresenter.release();
            feedbackPresenter = null;
        }
    }
}
