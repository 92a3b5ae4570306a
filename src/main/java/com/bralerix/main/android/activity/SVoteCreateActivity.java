/*
 * Runs the vote-creation form by finding its views, handing each one to a VoteCreatePresenter for
 * click, text and length handling, and implementing OptionPickerView so the presenter can push
 * state back. Control goes from a view event to the presenter and then to one of the callbacks
 * here, which set the title, description, end-time label, choice mode and data, error tip, preview
 * button, blurred overlay and background image. The field previewEnabled is written only by
 * setLoading, and both the keyboard callback and setLoading read it to decide when to scroll the
 * form by scrollOffset. The back key and the title bar's left button both reach
 * presenter.handleBack instead of finishing the activity directly.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.vote2.OptionPickerView;
import com.bralerix.main.android.core.vote2.VoteCreatePresenter;
import com.bralerix.main.android.customview.BlurLayout;
import com.bralerix.main.android.customview.special.VoteCreateChoiceLayout;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.view.KeyboardListener;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.KeyboardUtil;

import java.util.List;

public class SVoteCreateActivity extends BaseSwipeBackActivity implements OptionPickerView {
	private ScrollView scrollView;
	private View imageContainer;
	private ImageView imageDisplay;
	private EditText titleEdit, descEdit;
	private VoteCreateChoiceLayout choiceLayout;
	private View timeContainer;
	private TextView timeText;
	private TextView previewButton, previewCover;
	private TextView errorTip;
	private AnimatorSet errorAnimator;
	private BlurLayout blurLayout;
	private ImageView blurImage;
	private TextView blurChangeText;
	private TitleBarHelper titleBarHelper;
	
	/**
	 * Created at the end of initViews, then released and set to null in onDestroy. Every callback
	 * that might run later checks it for null first.
	 */
	private VoteCreatePresenter presenter;
	
	private int disabledColor;
	private int mainColor;
	/**
	 * Mirrors the last value passed to setLoading. While true, the preview button uses mainColor
	 * and its cover is visible.
	 */
	private boolean previewEnabled;
	/**
	 * The pixel distance that scrollToChoices scrolls, read from the dp_45 dimension.
	 */
	private int scrollOffset;
	
	/**
	 * Any subscriptions it holds are dropped in onDestroy, and the field is then set to null.
	 */
	private RxEventManager uiHandler = new RxEventManager();
	/**
	 * Given to TitleBarHelper, so a tap on the left side of the title bar goes through
	 * onBackPressed and on to the presenter.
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
		// Swipe-back is turned off, so the screen is left through the back key or the title bar,
		// both of which go to the presenter.
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_newcreate_main);
		initViews();
	}
	
	private void initViews() {
		disabledColor = getResources().getColor(R.color.txt_disable);
		mainColor = getResources().getColor(R.color.main_color);
		
		View titlebar = findViewById(R.id.title_bar);
		titleBarHelper = new TitleBarHelper(titlebar, backListener);
		titleBarHelper.bindLeftClick();
		titleBarHelper.setTitle(getString(R.string.activity_votecreate_title));
		titleBarHelper.setRightTextVisibility(View.VISIBLE);
		titleBarHelper.setRightText(R.string.cancel);
		
		errorTip = (TextView) findViewById(R.id.vcreate_error_tip);
		int offset = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
		// The tip starts shifted up by error_tip_height pixels, away from its laid-out place,
		// until AnimationHelper.showTipAnimation animates it in setMaxLength.
		errorTip.setTranslationY(-offset);
		
		scrollView = (ScrollView) findViewById(R.id.vcreate_scroll);
		scrollOffset = getResources().getDimensionPixelOffset(R.dimen.dp_45);
		
		imageContainer = findViewById(R.id.vcreate_img_container);
		imageDisplay = (ImageView) findViewById(R.id.vcreate_img_display);
		
		titleEdit = (EditText) findViewById(R.id.vcreate_title_edit);
		descEdit = (EditText) findViewById(R.id.vcreate_decipt_edit);
		choiceLayout = (VoteCreateChoiceLayout) findViewById(R.id.vcreate_choice_container);
		timeContainer = findViewById(R.id.vcreate_time_container);
		timeText = (TextView) findViewById(R.id.vcreate_time_txt);
		previewButton = (TextView) findViewById(R.id.vcreate_preview_btn);
		previewCover = (TextView) findViewById(R.id.vcreate_preview_btn_cover);
		
		blurLayout = (BlurLayout) findViewById(R.id.vcreate_blur);
		// The blur layout is given the background view it works from.
		blurLayout.setBlurBgView(findViewById(R.id.vcreate_bg));
		blurImage = (ImageView) findViewById(R.id.vcreate_blur_img);
		blurChangeText = (TextView) findViewById(R.id.vcreate_blur_img_change);
		
		blurLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap anywhere on the overlay hides it. setFieldValid(true) shows it again.
				blurLayout.setVisibility(View.GONE);				
			}
		});
		
		new KeyboardListener(this).setKeyboardCallback(new KeyboardListener.KeyboardChangeCallback() {
			@Override
			public void onKeyboardChanged(boolean visible, int keyboardHeight) {
				// When the keyboard appears while preview is enabled, the form scrolls down by
				// scrollOffset. With preview disabled, nothing happens.
				if (visible && previewEnabled) {
					scrollToChoices();
				}
			}
		});
		
		// Must exist before the bind calls below, because each call hands it a view to handle.
		presenter = new VoteCreatePresenter(this, this);
		//事件监听
		presenter.bindBgImageClick(imageContainer, imageDisplay);
		presenter.bindBgImagePreviewClick(blurChangeText, imageDisplay);
		presenter.bindTitleWatcher(titleEdit);
		presenter.bindDepictWatcher(descEdit);
		presenter.bindTextModeClick(choiceLayout.getTxtChooseView());
		presenter.bindImageModeClick(choiceLayout.getImgChooseView());
		presenter.bindEndTimeClick(timeContainer);
		presenter.bindSubmitClick(previewButton);
		// The cover is bound to the same submit handler as the button, so taps still submit while
		// setLoading(true) lays the cover over the button.
		presenter.bindSubmitClick(previewCover);
		presenter.bindBackClick(titleBarHelper.getRightText());
		choiceLayout.setChoiceHandler(presenter);
		//长度监听
		presenter.bindEditText(titleEdit, -1);
		presenter.bindEditText(descEdit, -1);
		choiceLayout.setEditHandler(presenter);
		
		// Runs last, once every view field and binding above has been set up.
		presenter.initOptions();
	}
	
	@Override
	public void finish() {
		// Sets the close enter/exit animation pair for this exit, then finishes.
		super.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		super.finish();
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only while the presenter exists. After onDestroy they are dropped.
		if (presenter != null) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		if (uiHandler != null) {
			uiHandler.unsubscribeAll();
			uiHandler = null;
		}
	}	
	
	@Override
	public String getInputText() {
		// Returns the title field's text, not any other input.
		return titleEdit.getText().toString();
	}
	
	@Override
	public String getPageName() {
		// Returns the description field's text.
		return descEdit.getText().toString();
	}

	@Override
	public void setTitle(String title) {
		// Null or empty clears the title. Otherwise the cursor goes to the end, so "abc" leaves
		// the selection at 3.
		if (TextUtils.isEmpty(title)) {
			titleEdit.setText("");
		}
		else {
			titleEdit.setText(title);
			titleEdit.setSelection(title.length());
		}
	}

	@Override
	public void setHint(String hint) {
		// Unlike setTitle, null or empty input leaves the description untouched instead of
		// clearing it.
		if (!TextUtils.isEmpty(hint)) {
			descEdit.setText(hint);
			descEdit.setSelection(hint.length());
		}
	}

	@Override
	public void setValue(String value) {
		timeText.setText(value);
	}

	@Override
	public void showMessage(int messageId) {
		// Switches the choice layout to its text-choice display using the given id.
		choiceLayout.showTxtChoice(messageId);
	}

	@Override
	public void setSelectedIndex(int index) {
		choiceLayout.showImgChoice(index);
	}

	@Override
	public void showOptions(List<OptionBean> options) {
		choiceLayout.showChoiceData(options);
	}

	@Override
	public void setMaxLength(final int messageId) {
		// Posted to the tip's message queue, so it runs on the UI thread. A running animation is
		// cancelled first, so a new message restarts the 2000 ms tip instead of overlapping the
		// old one.
		errorTip.post(new Runnable() {
			@Override
			public void run() {
				errorTip.setText(messageId);
				if (errorAnimator != null) {
					errorAnimator.cancel();
				}
				errorAnimator = AnimationHelper.showTipAnimation(errorTip, 2000);				
			}
		});
	}

	@Override
	public void setLoading(boolean loading) {
		// True shows the button in mainColor with the cover visible. It scrolls only on a change
		// from disabled to enabled, because previewEnabled still holds the old value here. False
		// restores disabledColor and hides the cover. The text stays white in both cases.
		if (loading) {
			previewButton.setBackgroundColor(mainColor);
			previewButton.setTextColor(Color.WHITE);
			previewCover.setVisibility(View.VISIBLE);
			if (!previewEnabled) {
				scrollToChoices();
			}
		}
		else {
			previewButton.setBackgroundColor(disabledColor);
			previewButton.setTextColor(Color.WHITE);
			previewCover.setVisibility(View.GONE);
		}
		// Updated last, so that the check above sees the previous state.
		previewEnabled = loading;
	}

	@Override
	public void setFieldValid(boolean imgTip, String imgUrl) {
		// False hides the overlay and leaves blurImage as it was. True shows the overlay and loads
		// imgUrl into blurImage.
		int visibility =  imgTip ? View.VISIBLE : View.GONE;
		blurLayout.setVisibility(visibility);
		if (imgTip) {
			ImageLoader.getInstance().displayImage(imgUrl, blurImage);
		}
	}

	@Override
	public void setEnabledState(boolean enabled) {
		// Only true has an effect. False is ignored.
		if (enabled) {
			scrollToChoices();
		}
	}
	
	private void scrollToChoices() {
		// Captures the current offset for the delayed task. The scroll runs 400 ms later on the
		// scroll view's queue.
		final int offset = scrollOffset;
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollBy(0, offset);
			}
		}, 400);		
	}

	@Override
	public void clearInput() {
		// Only hides the keyboard, using titleEdit as the anchor. No text is cleared.
		KeyboardUtil.hideKeyboard(titleEdit);
	}

	@Override
	public void showTip(String imgUrl) {
		// An empty or null URL hides the background image. Any other URL shows the view and loads
		// the image into it.
		if (TextUtils.isEmpty(imgUrl)) {
			imageDisplay.setVisibility(View.GONE);
		}
		else {
			imageDisplay.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgUrl, imageDisplay);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		if (presenter != null) {
			// Each time the base class reports onShow, the presenter is told that exit is
			// confirmed.
			presenter.setExitConfirmed(true);
		}
	}

	@Override
	public void onBackPressed() {
		// super is never called, so whether the screen closes is decided entirely by
		// presenter.handleBack.
		if (presenter != null) {
			presenter.handleBack();
		}
	}
}
