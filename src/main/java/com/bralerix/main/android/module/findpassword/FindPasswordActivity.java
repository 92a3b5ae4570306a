/*
 * Multi-step account recovery screen. In step one the user types a phone number and can pick an
 * area code from an overlay that sits on a blurred snapshot of the screen. Each edit goes to the
 * presenter, which drives changeNextBtnState, and Next sends the number. Step two shows either a
 * vertical list of text choices or a horizontal list of users. An item click records its position
 * and tells the presenter, and the choose button submits that position. The third panel is toggled
 * by changeShowSendMail. Back presses go to the presenter first.
 */
package com.bralerix.main.android.module.findpassword;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.bralerix.main.android.adapter.FindFollowChooseAdapter;
import com.bralerix.main.android.adapter.FindPassChooseAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.PhoneAreaLayout;
import com.bralerix.main.android.customview.VerifyContainer;
import com.bralerix.main.android.databean.UserBean;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

public class FindPasswordActivity extends BaseActivity<FindPasswordPresenter> implements FindPasswordContract.View
, BaseListDataAdapter.OnListItemClickListener{

    /**
     * Intent extra holding a string resource id for the title. When it is absent,
     * activity_find_title is used.
     */
    public final static String TITLE_KEY = "TITLE_KEY";

    @BindView(R.id.container_findpass_first)
    RelativeLayout firstStepContainer;
    @BindView(R.id.container_findpass_second)
    RelativeLayout secondStepContainer;
    @BindView(R.id.container_findpass_third)
    RelativeLayout thirdStepContainer;

    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.edit_phoneverify_account)
    EditText accountEdit;
    @BindView(R.id.container_phoneverify_verify)
    VerifyContainer verifyContainer;
    @BindView(R.id.btn_phoneverify)
    TextView nextBtn;
    @BindView(R.id.list_findpass_ballot)
    RecyclerView chooseList;
    @BindView(R.id.btn_findpass_choose)
    TextView chooseButton;

    @BindView(R.id.list_findpass_user)
    RecyclerView userList;

    @BindView(R.id.container_phoneverify_phonearea)
    PhoneAreaLayout phoneAreaLayout;

    @BindView(R.id.txt_error_tip)
    TextView errorTipFirst;

    @BindView(R.id.txt_find_problem)
    TextView problemText;

    @BindView(R.id.btn_findpass_backtoindex)
    TextView backToIndexBtn;

    @BindView(R.id.img_findpass_refresh)
    ImageView refreshView;

    @BindView(R.id.list_forget_area)
    RecyclerView areaList;

    @BindView(R.id.container_forget_blur)
    RelativeLayout blurRelativeLayout;

    /**
     * Mirrors the last changeNextBtnState value and gates Next clicks. It starts false.
     */
    private boolean mIsEnableNext;
    /**
     * Starts true and gates the verify_send click case.
     */
    private boolean mIsEnableVerify = true;

    /**
     * Adapters are created the first time their list is shown, then reused.
     */
    private FindPassChooseAdapter mFindPassChooseAdapter;
    private FindFollowChooseAdapter mFindFollowChooseAdapter;

    private AreaListAdapter areaListAdapter;

    /**
     * The last clicked item position; -1 until any item is clicked, and that -1 is what
     * chooseSelection gets if choose is pressed first.
     */
    private int mFindChooseIndex = -1;
    /**
     * Kept so a new error tip can cancel the one still animating.
     */
    private AnimatorSet mAnimatorSet;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_findpassword_main;
    }

    @Override
    protected void initView() {

        int titleId = getIntent().getIntExtra(TITLE_KEY, R.string.activity_find_title);
        titleText.setText(titleId);

        nextBtn.setText(R.string.activity_register_next);
        // Step one here needs only the number, so the verify row is hidden.
        verifyContainer.setVisibility(View.GONE);
        //去掉滑动时的背景
        chooseList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        userList.setOverScrollMode(View.OVER_SCROLL_NEVER);


        //设置错误状态下的y轴为错误提示的高度
        int height = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // Moves the tip up by its own height so it starts out of view; with a 40px dimension it
        // sits at translationY -40 until animated.
        errorTipFirst.setTranslationY(-height);

        accountEdit.setHint(R.string.activity_find_phone_hint);
        accountEdit.addTextChangedListener(mFirstWatcher);


        nextBtn.setOnClickListener(mOnClickListener);
        phoneAreaLayout.setOnClickListener(mOnClickListener);
        chooseButton.setOnClickListener(mOnClickListener);
        problemText.setOnClickListener(mOnClickListener);
        backToIndexBtn.setOnClickListener(mOnClickListener);
        iconBack.setOnClickListener(mOnClickListener);


        refreshView.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container_phoneverify_phonearea:
                    // The keyboard is dropped so it does not cover the area list.
                    mPresenter.showAreaChoose();
                    KeyBoardUtil.downKeyBoard(accountEdit);
                    break;
                case R.id.btn_phoneverify:
                    if (mIsEnableNext) {
                        // Sends the current text as it is; the presenter validates it.
                        mPresenter.onClickBottom(accountEdit.getText().toString());
                    }
                    break;
                case R.id.btn_findpass_choose:
                    // Sent whatever its value, including -1.
                    mPresenter.chooseSelection(mFindChooseIndex);
                    break;
                case R.id.img_findpass_refresh:
                    mPresenter.onClickRefresh();
                    break;
                case R.id.txt_find_problem:
                    mPresenter.showSendMail();
                    break;
                case R.id.btn_findpass_backtoindex:
                    finish();
                    break;
                case R.id.img_title_back:
                    // Goes through onBackPressed so the presenter can step back instead of the
                    // screen closing.
                    onBackPressed();
                    break;
                case R.id.verify_send:
                    if (mIsEnableVerify) {
                        mPresenter.sendVerifyCode();
                    }
                default:
                    break;
            }
        }
    };


    private TextWatcher mFirstWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            //手机号码时间变化影响下一步按钮
            mPresenter.changeNextButtonState(accountEdit.getText().toString());
            mPresenter.onAccountChange(accountEdit.getText().toString());

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void showVerifyText(String verifyContent) {
    }

    @Override
    public void showSendVerifyText() {
    }

    @Override
    public void showErrorMessage(String errorMessage) {

    }

    @Override
    public void showErrorMessage(int errorId) {
        errorTipFirst.setText(errorId);
        if (mAnimatorSet != null) {
            // Cancelled first so two tip animations never drive the same view at once.
            mAnimatorSet.cancel();
        }
        // The returned set is kept for the next call to cancel.
        mAnimatorSet = AnimationUtil.showErrorTips(errorTipFirst, 2000);
    }

    @Override
    public void changeEnableVerifyState(boolean isEnable) {
    }

    @Override
    public void changeNextBtnState(boolean isEnable) {
        // Stored before the styling, so clicks and the button's look stay in step.
        mIsEnableNext = isEnable;
        if (isEnable) {
            nextBtn.setBackgroundResource(R.drawable.enable_button_bg);
            nextBtn.setTextColor(Color.BLACK);
        } else {
            nextBtn.setBackgroundResource(R.drawable.white_button_bg);
            nextBtn.setTextColor(getResources().getColor(R.color.disable_color));
        }
    }

    @Override
    public void showChooseListData(List<String> choosesList) {
        // Leaves step one; the choice list and the user list share the second container, and only
        // one of them is shown.
        firstStepContainer.setVisibility(View.GONE);
        secondStepContainer.setVisibility(View.VISIBLE);

        chooseList.setVisibility(View.VISIBLE);
        userList.setVisibility(View.GONE);

        // The null check keeps the layout manager and divider from being added again; each
        // addItemDecoration call adds one more decoration.
        if (mFindPassChooseAdapter == null) {
            mFindPassChooseAdapter = new FindPassChooseAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(FindPasswordActivity.this);
            chooseList.setLayoutManager(layoutManager);
            chooseList.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(this)
                            .sizeProvider(mFindPassChooseAdapter)
                            .drawableProvider(mFindPassChooseAdapter).build());
            chooseList.setAdapter(mFindPassChooseAdapter);
            mFindPassChooseAdapter.setOnListItemClickListener(this);
        }
        // Replaces the shown data on every call.
        mFindPassChooseAdapter.setDataList(choosesList);
    }

    @Override
    public void showUserListData(List<UserBean> userBeanList) {
        firstStepContainer.setVisibility(View.GONE);
        secondStepContainer.setVisibility(View.VISIBLE);

        chooseList.setVisibility(View.GONE);
        userList.setVisibility(View.VISIBLE);
        if (mFindFollowChooseAdapter == null) {
            mFindFollowChooseAdapter = new FindFollowChooseAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(FindPasswordActivity.this);
            // Horizontal layout, which is why this list uses vertical dividers.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            userList.setLayoutManager(layoutManager);

            userList.addItemDecoration(
                    new VerticalDividerItemDecoration.Builder(this)
                            .sizeProvider(mFindFollowChooseAdapter)
                            .drawableProvider(mFindFollowChooseAdapter).build());
            userList.setAdapter(mFindFollowChooseAdapter);
            mFindFollowChooseAdapter.setOnListItemClickListener(this);
        }
        mFindFollowChooseAdapter.setDataList(userBeanList);
    }

    @Override
    public void changeChooseButtonState(boolean isEnable) {
        // Only the background changes; clicks on chooseButton reach the presenter in either state.
        if (isEnable) {
            chooseButton.setBackgroundResource(R.drawable.enable_button_bg);
        } else {
            chooseButton.setBackgroundResource(R.drawable.white_button_bg);
        }
    }

    @Override
    public void changeShowSendMail(boolean isShow) {
        // true hides steps one and two and shows the third panel. false hides only the third panel
        // and leaves the other two as they are.
        int visibility = isShow ? View.VISIBLE : View.GONE;

        if (isShow) {
            firstStepContainer.setVisibility(View.GONE);
            secondStepContainer.setVisibility(View.GONE);
        }
        thirdStepContainer.setVisibility(visibility);
    }

    @Override
    public void clearBallotChoose() {

    }

    @Override
    public void problemFinish() {
        finish();
    }

    @Override
    public void onItemClick(Object data, int position) {
        // Both choice adapters use this listener, so the index refers to whichever list is
        // visible; the presenter gets it at once to update the selection.
        mFindChooseIndex = position;
        mPresenter.changeSelection(mFindChooseIndex);
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when it handled the back press; only false lets the activity
        // take its default back action.
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void showBlur() {
        // Snapshots the view with id bg_find and passes the bitmap and the overlay container to
        // BlurUtils.blur.
        View view = getWindow().getDecorView().findViewById(R.id.bg_find);
        Bitmap bitmap = BitmapUtils.convertViewToBitmap(view);
        BlurUtils.blur(this, bitmap, blurRelativeLayout);
    }

    @Override
    public void closeAreaChoose() {
        // Only hides the overlay; the area list keeps its adapter and data.
        blurRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAreaList(List<String> areaList) {
        // Blurred on every show, so the backdrop matches the current screen.
        showBlur();

        if (areaListAdapter == null) {
            areaListAdapter = new AreaListAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(FindPasswordActivity.this);
            // Inside this method, areaList is the List parameter; the RecyclerView field has to be
            // reached as this.areaList.
            this.areaList.setLayoutManager(layoutManager);
            this.areaList.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(this)
                            .sizeProvider(areaListAdapter)
                            .marginProvider(areaListAdapter)
                            .drawableProvider(areaListAdapter).build());
            this.areaList.setAdapter(areaListAdapter);
            // Only the position is passed to the presenter; the clicked string is not used.
            areaListAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<String>() {
                @Override
                public void onItemClick(String data, int position) {
                    mPresenter.chooseAreaIndex(position);
                }
            });
        }
        // Uses the parameter list, not the RecyclerView field.
        areaListAdapter.setDataList(areaList);
    }

    @Override
    public void changeAreaShow(String num, String area) {

        // Updates the area code number and the area name shown beside the phone field.
        phoneAreaLayout.setNumText(num);
        phoneAreaLayout.setAreaText(area);

    }

    @Override
    public void showSecondStep() {
        // Shows the second container without hiding the first or third.
        secondStepContainer.setVisibility(View.VISIBLE);

    }
}
