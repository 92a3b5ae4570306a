/*
 * Runs the screen for replacing the account's bound phone number, which moves between three
 * panels: the current number with a change button, a code check on the old number, and a new
 * number with area and code. Every click and every edit of either verification code goes to the
 * presenter. The presenter answers through the View methods below to switch panels, set button
 * states, show send-button text, slide in errors and open the area list. The enable flags kept
 * here stop clicks on greyed buttons from reaching the presenter. The area chooser is shown over a
 * blurred snapshot of the screen.
 */
package com.bralerix.main.android.module.changeBindPhone;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.AreaListAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.VerifyContainer;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ChangeBindPhoneActivity extends BaseActivity<ChangeBindPhonePresenter> implements ChangeBindPhoneContract.View, BaseListDataAdapter.OnListItemClickListener<String> {

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;

    @BindView(R.id.txt_change_bind_phone_show)
    TextView numberShow;
    @BindView(R.id.txt_change_bind_change)
    TextView changeBtn;

    @BindView(R.id.container_change_bind_step_verify)
    RelativeLayout containerOldVerify;
    @BindView(R.id.container_change_bind_verify)
    VerifyContainer oldVerifyView;
    @BindView(R.id.txt_change_bind_step_verify_next)
    TextView oldVerifyNext;

    @BindView(R.id.container_change_bind_step_new)
    RelativeLayout newContainer;
    @BindView(R.id.container_change_bind_step_new_area)
    PhoneAreaLayout areaContainer;
    @BindView(R.id.edit_change_bind_step_new_phone)
    EditText newPhone;
    @BindView(R.id.container_change_bind_step_new_verify)
    VerifyContainer newVerifyView;
    @BindView(R.id.txt_change_bind_step_new_verify_upload)
    TextView uploadView;



    @BindView(R.id.container_login_blur)
    RelativeLayout blurRelativeLayout;
    @BindView(R.id.list_login_area)
    RecyclerView areaList;
    @BindView(R.id.empty_area)
    View emptyArea;
    @BindView(R.id.txt_login_areacancel)
    TextView cancelArea;

    @BindView(R.id.txt_error_tip)
    TextView errorTipFirst;

    private int mDefaultColor;
    /**
     * Set only by changeOldNextBtnState, so a tap on the greyed next button is ignored rather than
     * sent to the presenter.
     */
    private boolean mIsOldNextEnable;
    /**
     * Mirror of mIsOldNextEnable for the upload button, set only by changeNewNextBtnState.
     */
    private boolean mIsUploadEnable;

    private AreaListAdapter areaListAdapter;
    /**
     * Holds the error tip animation still running, so a new error can cancel it before starting
     * its own.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Gates send-code clicks from both verify views; it starts true.
     */
    private boolean mIsEnableVerify = true;

    /**
     * One listener serves every clickable view and dispatches on the view id, so a view wired in
     * initView needs a case here to do anything.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:
                    finish();
                    break;
                case R.id.txt_change_bind_change:
                    mPresenter.onChangeClick();
                    break;
                // Both verify containers get this listener through setOnVerifyClickListener, so a
                // send click from either arrives with no sign of which one; the presenter gets no
                // argument and must tell from its own state which number the code is for.
                case R.id.verify_send:
                    if (mIsEnableVerify) {
                        mPresenter.onClickVerifySend();
                    }
                    break;
                case R.id.txt_change_bind_step_verify_next:
                    if (mIsOldNextEnable) {
                        // The old code is read at click time, not cached from the text watcher.
                        mPresenter.onClickOldVerifyNext(oldVerifyView.getVerifyText());
                    }
                    break;
                case R.id.container_change_bind_step_new_area:
                    mPresenter.showAreaChoose();
                    break;
                case R.id.txt_change_bind_step_new_verify_upload:
                    if (mIsUploadEnable) {
                        mPresenter.onClickUpload();
                    }
                    break;
                // The cancel text and the empty area around the list both close the chooser the
                // same way.
                case R.id.txt_login_areacancel:
                case R.id.empty_area:
                    mPresenter.clickCancelArea();
                    break;
            }
        }
    };

    /**
     * Shared by both verify views: an edit in either sends both current codes, so the presenter
     * can decide button states from the pair.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPresenter.checkVerifyState(oldVerifyView.getVerifyText(), newVerifyView.getVerifyText());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_changebindphone_main;
    }

    @Override
    protected void initView() {
        int height = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // Moves the tip up by its own height, so it sits out of its slot until showErrorTips
        // animates it.
        errorTipFirst.setTranslationY(-height);

        iconBack.setOnClickListener(mOnClickListener);
        changeBtn.setOnClickListener(mOnClickListener);
        oldVerifyView.setOnVerifyClickListener(mOnClickListener);
        newVerifyView.setOnVerifyClickListener(mOnClickListener);
        emptyArea.setOnClickListener(mOnClickListener);
        cancelArea.setOnClickListener(mOnClickListener);
        areaContainer.setOnClickListener(mOnClickListener);
        oldVerifyView.addTextChangedListener(mTextWatcher);
        newVerifyView.addTextChangedListener(mTextWatcher);
        oldVerifyNext.setOnClickListener(mOnClickListener);
        uploadView.setOnClickListener(mOnClickListener);

        titleText.setText(R.string.activity_setting_change_bind_phone);
        // Called after all listeners are attached, so any view callbacks the presenter makes
        // during setup reach a fully wired screen.
        mPresenter.initData();
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when it handled the back press itself; only on false does the
        // activity take the default back action.
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void showCurrent() {
        // Hides both step panels, so only the current number and change button remain.
        changeBtn.setVisibility(View.VISIBLE);
        newContainer.setVisibility(View.GONE);
        containerOldVerify.setVisibility(View.GONE);
    }

    @Override
    public void showVerify() {
        changeBtn.setVisibility(View.GONE);
        newContainer.setVisibility(View.GONE);
        containerOldVerify.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNew() {
        // Unlike the other two steps this leaves changeBtn alone, so after showVerify it stays
        // hidden.
        newContainer.setVisibility(View.VISIBLE);
        containerOldVerify.setVisibility(View.GONE);
    }

    @Override
    public void showOldPhone(String oldPhone) {
        numberShow.setText(oldPhone);
    }

    @Override
    public void setVerifyButtonState(int type, int state) {
        // 1: verification of the old number, 2: verification of the new number
        switch (type) {
            // Type values other than 1 and 2 are ignored.
            case 1:
                oldVerifyView.setVerifyButtonState(state);
                break;
            case 2:
                newVerifyView.setVerifyButtonState(state);
                break;
        }
    }

    @Override
    public void showOldVerifyText(String verifyText) {
        oldVerifyView.setVerifyButtonText(verifyText);
    }

    @Override
    public void showNewVerifyText(String verifyText) {
        newVerifyView.setVerifyButtonText(verifyText);
    }

    @Override
    public void changeOldNextBtnState(boolean enable) {
        this.mIsOldNextEnable = enable;
        // Enabled is black text on enable_button_bg; disabled is white text on gray_btn_bg.
        if (enable) {
            this.oldVerifyNext.setTextColor(0xff000000);
            this.oldVerifyNext.setBackgroundResource(R.drawable.enable_button_bg);
        } else {
            this.oldVerifyNext.setTextColor(0xFFFFFFFF);
            this.oldVerifyNext.setBackgroundResource(R.drawable.gray_btn_bg);
        }
    }

    @Override
    public void changeNewNextBtnState(boolean enable) {
        this.mIsUploadEnable = enable;
        if (enable) {
            this.uploadView.setTextColor(0xff000000);
            this.uploadView.setBackgroundResource(R.drawable.enable_button_bg);
        } else {
            this.uploadView.setTextColor(0xFFFFFFFF);
            this.uploadView.setBackgroundResource(R.drawable.gray_btn_bg);
        }
    }

    @Override
    public void showErrorMessage(int resId) {
        errorTipFirst.setText(resId);
        // Cancelling first keeps two runs from fighting over the tip's translation when errors
        // come quickly.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // 2000 is passed to showErrorTips as the display time.
        mAnimatorSet = AnimationUtil.showErrorTips(errorTipFirst, 2000);
    }

    @Override
    public void showBlur() {
        // Draws the changebindphone_bg view into a bitmap and blurs it into blurRelativeLayout as
        // the chooser's backdrop.
        View view = getWindow().getDecorView().findViewById(R.id.changebindphone_bg);
        Bitmap bitmap = BitmapUtils.convertViewToBitmap(view);
        BlurUtils.blur(this, bitmap, blurRelativeLayout);
    }

    @Override
    public void showAreaList(List<String> list) {
        // The snapshot is taken on every call, so the backdrop shows the screen as it is at that
        // moment.
        showBlur();
        // Adapter, layout manager and divider are set up only once; adding the decoration on every
        // call would stack extra dividers.
        if (areaListAdapter == null) {
            areaListAdapter = new AreaListAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            areaList.setLayoutManager(linearLayoutManager);
            areaList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(areaListAdapter)
                    .marginProvider(areaListAdapter)
                    .drawableProvider(areaListAdapter)
                    .build());
            areaList.setAdapter(areaListAdapter);
            // The activity itself receives item clicks, see onItemClick.
            areaListAdapter.setOnListItemClickListener(this);
        }
        // Each call replaces the adapter's list with the new one.
        areaListAdapter.setDataList(list);
    }

    @Override
    public void changeAreaShow(String areaNum, String areaName) {
        areaContainer.setNumText(areaNum);
        areaContainer.setAreaText(areaName);
    }

    @Override
    public void closeAreaChoose() {
        // Only hides the overlay; the adapter and its data stay for the next showAreaList.
        blurRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(String data, int position) {
        // The item string is ignored and only the position is sent, so the list given to
        // showAreaList must be in the same order the presenter uses to look up the chosen area.
        mPresenter.chooseAreaIndex(position);
    }
}
