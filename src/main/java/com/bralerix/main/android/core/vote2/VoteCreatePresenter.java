/*
 * Drives a vote-creation form. It binds listeners to fields that the screen hands it, keeps the
 * entered background image, title, description, end time and options in fields, and re-validates
 * and saves a draft after most edits. Options live in two parallel lists, one for text mode and
 * one for image mode, and option text is copied into both so switching modes keeps it. Each draft
 * save writes the current state as BallotDetailBean JSON into AppPrefs, and initOptions reads that
 * JSON back. Submitting opens VotePreActivity; its result, or a confirmed exit, sets exitConfirmed
 * so that release deletes the draft.
 */
package com.bralerix.main.android.core.vote2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.VotePreActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.core.callback.EditTextCallback;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.databean.BallotContentBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Implements both binder interfaces so the option views send their clicks, text changes and focus
 * changes back into this one holder of form state.
 */
public class VoteCreatePresenter implements FieldBinder,EditTextCallback{
    /**
     * Request codes for image picks; onActivityResult uses them to tell a background pick from an
     * option pick, while the preview uses the literal 350.
     */
    private static final int REQUEST_CODE_BG_IMAGE = 100;
    private static final int REQUEST_CODE_OPTION_IMAGE = 101;

    private Activity activity;
    private OptionPickerView view;
    /**
     * Set only when leaving is deliberate: the preview finished, there was nothing to lose, or the
     * exit dialog was confirmed. release deletes the stored draft only when this is true, so any
     * other teardown keeps the draft for the next visit.
     */
    private boolean exitConfirmed;

    private String bgImagePath;
    private String title;
    private String depict;
    private long endTime;

    /**
     * Number of slots created in each list; it also bounds clickedOptionIndex and sets which slot
     * counts as the last option for the focus check.
     */
    private int optionCount = 2;
    private volatile int optionType;  // 1:文字 2:图片
    private List<OptionBean> textOptions = new ArrayList<>();
    private List<OptionBean> imageOptions = new ArrayList<>();
    
    /**
     * Written by bindItem before the picker launches and read in onActivityResult to know which
     * image option the returned picture belongs to.
     */
    private int clickedOptionIndex;

    private TimeSelector timeSelector;
    /**
     * Most recent draft-save subscription, kept so the next saveDraft can remove it from
     * subscriptionManager before adding its own.
     */
    private Subscription saveSubscription;
    private RxEventManager subscriptionManager = new RxEventManager();

    private boolean lastOptionFocused;

    public VoteCreatePresenter(OptionPickerView optionView, Activity activity) {
        this.view = optionView;
        this.activity = activity;
    }

    public void initOptions() {
        // Read before the option views are built: building them fires their text watchers, whose
        // draft saves would otherwise replace the stored draft first.
        String json = AppPrefs.getVoteCreateLastJson();
        // One text option (type 3) and one image option (type 0) are created per slot, so both
        // modes have optionCount entries from the start.
        for (int i = 0; i < optionCount; i++) {
            OptionBean textOption = new OptionBean();
            textOption.setType(3);
            textOptions.add(textOption);

            OptionBean imageOption = new OptionBean();
            imageOption.setType(0);
            imageOptions.add(imageOption);
        }
        // Renders text mode first so the view has options even when no draft exists; loadDraft may
        // then replace both lists and switch modes.
        switchToTextOptions();

        loadDraft(json);
    }

    /**
     * Restores the form from the draft JSON, or starts fresh. With no draft, the end time defaults
     * to now plus 604800000 ms (seven days). A parse or restore failure is printed and stops the
     * restore at that point, keeping the fields already set.
     */
    private void loadDraft(String json) {
        if (TextUtils.isEmpty(json)) {
            endTime = System.currentTimeMillis() + 604800000L;
            view.setValue(TimeFormatUtils.formatTime(endTime, "yyyy/MM/dd  HH:mm"));
        } else {
            try {
                BallotDetailBean bean = JsonUtil.getGson().fromJson(json, BallotDetailBean.class);

                // The background is restored only if its file still exists, so a deleted picture
                // leaves the field empty and checkBgEmpty fails.
                if (FileUtil.fileExists(bean.ballot.getData())) {
                    bgImagePath = bean.ballot.getData();
                    view.showTip(bgImagePath);
                }

                title = bean.ballot.getHead();
                view.setTitle(title);

                depict = bean.ballot.getDepict();
                view.setHint(depict);

                optionType = bean.optionType;
                // The draft's lists replace the freshly built ones outright, so their length is
                // whatever was saved.
                textOptions = bean.lastTxt;
                imageOptions = bean.lastImg;

                // Any optionType other than 1, including 0, lands in image mode.
                if (optionType == 1) {
                    switchToTextOptions();
                } else {
                    // Picture paths whose files are gone are cleared, which makes checkOptions
                    // report that option as missing its image.
                    for (int i = 0; i < imageOptions.size(); i++) {
                        OptionBean bean1 = imageOptions.get(i);
                        if (!FileUtil.fileExists(bean1.getPicurl())) {
                            bean1.setPicurl(null);
                        }
                    }
                    switchToImageOptions();
                }

                endTime = Long.parseLong(bean.endtime);
                // The label is updated only when the saved end is more than 10800000 ms (three
                // hours) ahead, the earliest time showTimeSelector offers; endTime keeps the saved
                // value either way.
                if ((this.endTime - System.currentTimeMillis()) > 10800000L) {
                    view.setValue(TimeFormatUtils.formatTime(endTime, "yyyy/MM/dd  HH:mm"));
                }

                // Runs silently here only to set the submit state for the restored fields.
                validateForm(false);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * With no background yet, a click opens the picker; once one is set, the click shows it
     * through view.setFieldValid(true, path) instead.
     */
    public void bindBgImageClick(View clickView, final ImageView bgImage) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.clearInput();

                if (TextUtils.isEmpty(bgImagePath)) {
                    pickBgImage(bgImage);
                } else {
                    previewBgImage();
                }
            }
        });
    }

    private void pickBgImage(ImageView bgImage) {
        Bundle bundle = new Bundle();
        // The picker receives CUT_HEIGHT from ScreenUtils.percentOfWidth(0.6f); bindItem derives
        // the same extra from the option image's own aspect ratio.
        bundle.putInt("CUT_HEIGHT", ScreenUtils.percentOfWidth(0.6f));
        ActivityLauncher.startActivityForResultWithExtras(activity, ImageChooseActivity.class, REQUEST_CODE_BG_IMAGE, bundle);
    }

    private void previewBgImage() {
        view.setFieldValid(true, this.bgImagePath);
    }

    /**
     * Re-picks from the preview and, 200 ms after the click, calls view.setFieldValid(false,
     * path), the counterpart of the call in previewBgImage.
     */
    public void bindBgImagePreviewClick(final View clickView, final ImageView bgImage) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBgImage(bgImage);

                clickView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setFieldValid(false, bgImagePath);
                    }
                }, 200);
            }
        });
    }

    /**
     * A mode switch re-renders the chosen list, then re-checks and saves, because optionType feeds
     * both validation and the draft.
     */
    public void bindTextModeClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToTextOptions();
                validateForm(false);
                saveDraft();
            }
        });
    }

    public void bindImageModeClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToImageOptions();
                validateForm(false);
                saveDraft();
            }
        });
    }

    public void bindTitleWatcher(EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String theNewText = s.toString();

                // Clearing the field clears the stored title. This branch needs a non-empty stored
                // title, so a repeated empty notification falls through to the last branch
                // instead.
                if (TextUtils.isEmpty(theNewText) && !TextUtils.isEmpty(title)) {
                    title = "";
                    view.setTitle(title);

                    saveDraft();
                    validateForm(false);

                } else if(!TextUtils.isEmpty(theNewText) && s.toString().lastIndexOf("\n") == s.length() -1){
                    if(theNewText.length() == 1){
                        title ="";
                    }else{
                        title = theNewText.substring(0, s.length()-1);
                    }
                    view.setTitle(title);
                }else if (!TextUtils.isEmpty(theNewText) && checkTitle(theNewText,true)) {
                    view.setTitle(title);
                } else {
                    // Accepted text becomes the title, then the form is re-checked and saved.
                    title = theNewText;
                    validateForm(false);
                    saveDraft();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void bindDepictWatcher(EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over-long text shows a message and passes the last accepted description to
                // view.setHint. Otherwise the text is stored and saved without re-validating,
                // because validateForm does not look at the description.
                if (checkDepictLength(s.toString(), true)) {
                    view.setHint(depict);
                } else {
                    depict = s.toString();
                    saveDraft();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void bindEndTimeClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelector();
            }
        });
    }

    /**
     * Offers times from now plus 10800000 ms (three hours) to now plus 2592000000 ms (thirty
     * days). The selector starts on the current end time or, if none is set, on now plus seven
     * days.
     */
    private void showTimeSelector() {
        long now = System.currentTimeMillis();
        String begin = TimeFormatUtils.formatTime(10800000L + now, "yyyy-MM-dd HH:mm");
        String end = TimeFormatUtils.formatTime(2592000000L + now, "yyyy-MM-dd HH:mm");
        String selected;
        if (endTime == 0) {
            selected = TimeFormatUtils.formatTime(now + 604800000L, "yyyy-MM-dd HH:mm");
        } else {
            selected = TimeFormatUtils.formatTime(endTime, "yyyy-MM-dd HH:mm");
        }

        timeSelector = new TimeSelector(activity, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time1, String time) {
                // The first string is shown as is; the second is parsed with the same pattern the
                // range was formatted with, giving endTime in milliseconds.
                view.setValue(time1);
                endTime = TimeFormatUtils.parseTimeMillis(time, "yyyy-MM-dd HH:mm");

                validateForm(false);
                saveDraft();
            }
        }, begin, end, selected);

        timeSelector.setOnTimeSelctorStateListener(new TimeSelector.OnTimeSelctorStateListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onBackPress() {
                // Back only dismisses the selector, leaving endTime unchanged.
                timeSelector.dismiss();
            }
        });
        timeSelector.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both RESULT_OK and result code 1000 count as success; any other result code changes
        // nothing.
        if (resultCode == 1000 || resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_BG_IMAGE: {
                    bgImagePath = data.getStringExtra("IMAGE_PATH");
                    if (!TextUtils.isEmpty(bgImagePath)) view.showTip(bgImagePath);
                    validateForm(false);
                    saveDraft();
                    break;
                }
                case REQUEST_CODE_OPTION_IMAGE: {
                    String imagePath = data.getStringExtra("IMAGE_PATH");
                    // The picture is stored only for an index inside the option count. The image
                    // list is then re-rendered, which also puts the form in image mode.
                    if (!TextUtils.isEmpty(imagePath) && this.clickedOptionIndex < optionCount) {
                        imageOptions.get(clickedOptionIndex).setPicurl(imagePath);
                        switchToImageOptions();
                    }
                    validateForm(false);
                    saveDraft();
                    break;
                }
                // 350 is the request code goToPreview uses. Returning from the preview counts as a
                // deliberate exit, so release clears the draft, and BACK_TO_INDEX also reports
                // RESULT_OK to the caller.
                case 350:
                    exitConfirmed = true;
                    if (data != null && data.getBooleanExtra("BACK_TO_INDEX", false)) {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    finishActivity();
                    break;
            }
        }
    }

    public void setExitConfirmed(boolean exitConfirmed) {
        this.exitConfirmed = exitConfirmed;
    }

    public void bindSubmitClick(View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm returns true when something is invalid, so the preview opens only
                // when every check passes; otherwise the first failing check shows its message.
                if (!validateForm(true)) {
                    goToPreview();
                }
            }
        });
    }

    private void switchToTextOptions() {
        optionType = 1;
        // The view is null after release, so late callbacks skip rendering but still change the
        // mode.
        if (null != view) {
            view.showMessage(optionCount);
            view.showOptions(textOptions);
        }
    }

    private void switchToImageOptions() {
        optionType = 2;
        if (null != view) {
            view.setSelectedIndex(optionCount);
            view.showOptions(imageOptions);
        }
    }

    /**
     * Returns true when invalid. The checks run in order (background, title, options, end time)
     * and stop at the first failure, so with checkMax only one message appears. The submit state
     * follows through view.setLoading; a missing background alone, for example, gives
     * setLoading(false).
     */
    private boolean validateForm(boolean checkMax) {
        boolean invalid = checkBgEmpty(checkMax)
                || checkTitle(this.title, checkMax)
                || checkOptions(checkMax)
                || checkEndTime(checkMax);
        setSubmitEnabled(!invalid);
        return invalid;
    }

    private void setSubmitEnabled(boolean enabled) {
        if (null != view) {
            view.setLoading(enabled);
        }
    }

    @Override
    public void bindItem(View clickView, final ImageView imageView, final int position) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedOptionIndex = position;
                Bundle bundle = new Bundle();
                // The crop extra comes from the option image view's height over its width; for
                // example, 200 over 400 gives percentOfWidth(0.5f).
                bundle.putInt("CUT_HEIGHT", ScreenUtils.percentOfWidth(imageView.getHeight() * 1.0f / imageView.getWidth()));
                ActivityLauncher.startActivityForResultWithExtras(activity, ImageChooseActivity.class, REQUEST_CODE_OPTION_IMAGE, bundle);
            }
        });
    }

    @Override
    public void bindInput(EditText edit, final int position) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text goes to the handler for the current mode, and both handlers copy
                // accepted text into the two lists. Afterwards the form is re-checked and saved
                // even when the text was rejected.
                switch (optionType) {
                    case 1:
                        applyTextOption(s.toString(), position);
                        break;
                    case 2:
                        applyImageOption(s.toString(), position);
                        break;
                }

                validateForm(false);
                saveDraft();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void applyTextOption(String text, int position) {
        // Only over-long text is rejected; in that case text mode is re-rendered from the stored
        // list instead of taking the new text.
        if (checkOptionText(text, position)) {
            switchToTextOptions();
        } else {
            if (textOptions != null && position < textOptions.size()) {
                textOptions.get(position).setChoicecontent(text);
            }
            if (imageOptions != null) {
                imageOptions.get(position).setChoicecontent(text);
            }
        }
    }

    private void applyImageOption(String text, int position) {
        if (checkOptionText(text, position)) {
            switchToImageOptions();
        } else {
            if (imageOptions != null) {
                imageOptions.get(position).setChoicecontent(text);
            }
            if (textOptions != null && position < textOptions.size()) {
                textOptions.get(position).setChoicecontent(text);
            }
        }
    }

    /**
     * Returns true only for text too long for FOURTEEN_CHARS_BYTES. A duplicate just shows a
     * message and is still accepted, leaving checkOptions to block submission.
     */
    private boolean checkOptionText(String text, int position) {
        boolean invalid;
        if (StringUtils.isStringTooLong(text, AppConstants.FOURTEEN_CHARS_BYTES)) {
            showMessage(R.string.vote_create_edit_too_long);
            invalid = true;
        } else {
            List<OptionBean> options = null;
            // A mode other than 1 or 2 leaves the list null, so no duplicate check runs.
            switch (optionType) {
                case 1:
                    options = textOptions;
                    break;
                case 2:
                    options = imageOptions;
                    break;
            }

            if (isDuplicateOption(text, position, options)) {
                showMessage(R.string.vote_create_edit_equal);
            }

            invalid = false;
        }
        return invalid;
    }

    /**
     * Compares against every other slot, skipping the edited one and any empty entries, so two
     * blank options do not count as duplicates.
     */
    private boolean isDuplicateOption(String text, int position, List<OptionBean> options) {
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                if (i == position) continue;

                String theNewText = options.get(i).getChoicecontent();
                if (!TextUtils.isEmpty(theNewText) && TextUtils.equals(text, theNewText)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean checkBgEmpty(boolean checkMax) {
        if (TextUtils.isEmpty(bgImagePath)) {
            if (checkMax) {
                showMessage(R.string.vote_create_bg_not_empty);
            }
            return true;
        }
        return false;
    }

    private boolean checkTitle(String value, boolean checkMax) {
        if (StringUtils.isStringTooLong(value, AppConstants.THIRTY_CHARS_BYTES)) {
            if (checkMax) {
                showMessage(R.string.vote_create_title_too_long);
            }
        } else if (TextUtils.isEmpty(value)) {
            if (checkMax) {
                showMessage(R.string.vote_create_title_not_empty);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the text is too long; empty text passes.
     */
    private boolean checkDepictLength(String value, boolean checkMax) {
        if (StringUtils.isStringTooLong(value, AppConstants.TWO_FIFTY_CHARS_BYTES)) {
            if (checkMax) {
                showMessage(R.string.vote_create_title_too_long);
            }
            return true;
        }
        return false;
    }

    /**
     * Picks the list for the current mode; any other mode value counts as invalid. Each option in
     * turn must have text, text not seen in an earlier slot, and in image mode a picture; the
     * first failure returns true. For example, texts "Yes" and "Yes" pass on the first option and
     * fail on the second as a duplicate.
     */
    private boolean checkOptions(boolean checkMax) {
        List<OptionBean> options = null;
        switch (optionType) {
            case 1:
                options = this.textOptions;
                break;
            case 2:
                options = imageOptions;
                break;
        }
        if (null == options) return true;

        Set<String> last = new HashSet<>();
        for (int i = 0; i < options.size(); i++) {
            String input = options.get(i).getChoicecontent();
            if (TextUtils.isEmpty(input)) {
                if (checkMax) {
                    showMessage(R.string.vote_create_edit_not_empty);
                }

                return true;
            }

            if (last.contains(input)) {
                if (checkMax) {
                    showMessage(R.string.vote_create_edit_equal);
                }

                return true;
            }

            last.add(input);

            if (optionType == 2 && TextUtils.isEmpty(options.get(i).getPicurl())) {
                if (checkMax) {
                    showMessage(R.string.vote_create_img_equal);
                }

                return true;
            }
        }

        return false;
    }

    private boolean checkEndTime(boolean checkMax) {
        // An endTime of 0 means no time was chosen; loadDraft sets a default only when there is no
        // draft.
        if (endTime == 0) {
            if (checkMax) {
                showMessage(R.string.vote_create_endtime_empty);
            }
            return true;
        }
        return false;
    }

    /**
     * Every validation message goes to view.setMaxLength with its string resource id, and is
     * dropped once the view has been released.
     */
    private void showMessage(int message) {
        if (null != view) view.setMaxLength(message);
    }

    /**
     * Builds the bean the preview screen shows. It holds the current mode's list as all answers, a
     * single instant for the start, create and now times, and creator fields copied from the
     * signed-in user in UserSession. The bean travels as JSON under VOTE_C_PRE_INFO with request
     * code 350, which onActivityResult handles.
     */
    private void goToPreview() {
        BallotDetailBean detailBean = new BallotDetailBean();
        BallotContentBean ballotBean = new BallotContentBean();
        OtherUserInfoBean creatorBean = new OtherUserInfoBean();

        detailBean.ballot = ballotBean;
        detailBean.user = creatorBean;
        detailBean.allAnswer = optionType == 1 ? this.textOptions : this.imageOptions;

        long now = System.currentTimeMillis();
        ballotBean.setStarttime(String.valueOf(now));
        ballotBean.setType(0);
        ballotBean.setData(bgImagePath);
        ballotBean.setHead(title);
        ballotBean.setDepict(depict);
        ballotBean.setCreatetime(String.valueOf(now));
        detailBean.nowtime = String.valueOf(now);
        detailBean.endtime = String.valueOf(endTime);

        UserInfoBean user = UserSession.getInstance().getUser();
        creatorBean.uid = user.getUid();
        creatorBean.nickname = user.getNickname();
        creatorBean.sex = user.getSex();
        creatorBean.note3 = user.getNote3();
        creatorBean.headpicurl = user.getHeadpicurl();

        String json = JsonUtil.getGson().toJson(detailBean, BallotDetailBean.class);
        Intent intent = new Intent(activity, VotePreActivity.class);
        intent.putExtra("VOTE_C_PRE_INFO", json);
        activity.startActivityForResult(intent, 350);
    }

    public void bindBackClick(final View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * With nothing entered, leaving finishes at once and marks the exit confirmed, so release
     * discards the draft; if anything was entered, the user is asked first.
     */
    public void handleBack() {
        if (hasUnsavedContent()) {
            showExitDialog();
        } else {
            this.exitConfirmed = true;
            finishActivity();
        }
    }

    private void showExitDialog() {
        final TextDialog dialog = new TextDialog(activity, R.style.dialog_transparent);
        dialog.showTitle(true);
        dialog.setNewTitle(R.string.activity_votecreate_exit_title);
        dialog.setContent(R.string.activity_votecreate_exit_hint);
        dialog.setSureText(R.string.ok);
        dialog.setCanceledText(R.string.cancel);
        // The dialog is 78 percent of ScreenUtils.screenWidth wide.
        dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));

        dialog.registerSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConfirmed = true;
                finishActivity();
            }
        });

        dialog.registerCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true as soon as the background, title or description is non-empty; otherwise it
     * looks for text in either option list or a picture in the image list.
     */
    private boolean hasUnsavedContent() {
        if (TextUtils.isEmpty(bgImagePath) && TextUtils.isEmpty(title) && TextUtils.isEmpty(depict)) {
            for (int i = 0; i < textOptions.size(); i++) {
                if (!TextUtils.isEmpty(textOptions.get(i).getChoicecontent())) return true;
            }
            for (int i = 0; i < imageOptions.size(); i++) {
                OptionBean option = imageOptions.get(i);
                if (!TextUtils.isEmpty(option.getChoicecontent()) || !TextUtils.isEmpty(option.getPicurl()))
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Skips finishing when the activity has been released or is already finishing, since both the
     * exit dialog and the preview result lead here.
     */
    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Removes the previous save from subscriptionManager before subscribing a new one. The
     * snapshot is built when the observable runs, from the live fields, and the option lists go in
     * as the same objects. The draft holds exactly what loadDraft reads back: background path,
     * title, description, optionType, both lists and endtime.
     */
    private void saveDraft() {
        if (saveSubscription != null) {
            subscriptionManager.removeSubscription(saveSubscription);
        }

        saveSubscription = RxUtil.subscribe(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                persistDraft((Subscriber) subscriber);
            }

            public void persistDraft(Subscriber<? super Object> subscriber) {
                BallotDetailBean detailBean = new BallotDetailBean();
                BallotContentBean ballotBean = new BallotContentBean();
                detailBean.ballot = ballotBean;
                detailBean.optionType = optionType;

                ballotBean.setData(bgImagePath);
                ballotBean.setHead(title);
                ballotBean.setDepict(depict);
                detailBean.lastTxt = textOptions;
                detailBean.lastImg = imageOptions;
                detailBean.endtime = String.valueOf(endTime);

                AppPrefs.setVoteCreateLastJson(JsonUtil.getGson().toJson(detailBean, BallotDetailBean.class));
            }
        }, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });

        subscriptionManager.addSubscription(saveSubscription);
    }

    /**
     * Drops the view and activity, so later callbacks skip the view. The draft is deleted only
     * after a deliberate exit; otherwise it survives for the next initOptions.
     */
    public void release() {
        view = null;
        activity = null;

        if (exitConfirmed) {
            AppPrefs.setVoteCreateLastJson("");
        }
    }

    @Override
    public void bindEditText(EditText editText, final int position) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, when the form passes silent validation and this is the last option
                // (index optionCount - 1, which is 1 with two options), view.setEnabledState(true)
                // is called.
                if (hasFocus && !validateForm(false)) {
                    if (position == optionCount - 1) {
                        view.setEnabledState(true);
                        lastOptionFocused = true;
                    }
                }
            }
        });
    }

    @Override
    public void bindEditText(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action submits the same way the submit button does and consumes the
                // event; other actions return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!validateForm(true)) {
                        goToPreview();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
