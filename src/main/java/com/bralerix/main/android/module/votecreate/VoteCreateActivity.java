/*
 * Runs a poll-creation screen in three steps: the title, content and category form, an options
 * list, and a preview with upload. The activity only draws the screen. Clicks, text edits, tag
 * taps, list callbacks and preview scrolling go to a VoteCreatePresenter, which calls back through
 * the VoteCreateContract.View methods to switch steps, refresh widgets and open or close overlays.
 * The step-two and step-three headers, and their adapters, are inflated on the first showStep2 or
 * showStep3 call, so their view fields stay null until then. Several overlays hide the bottom next
 * button while they are visible and bring it back when they close.
 */
package com.bralerix.main.android.module.votecreate;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.CategoryAdapter;
import com.bralerix.main.android.adapter.UploadSuccessAdapter;
import com.bralerix.main.android.adapter.VoteCreateStep2Adapter;
import com.bralerix.main.android.adapter.VoteCreateStep2ChoiceNumAdapter;
import com.bralerix.main.android.adapter.VotePreAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.customview.NumberLineProgress;
import com.bralerix.main.android.customview.ShareItemView;
import com.bralerix.main.android.customview.WordWrapView;
import com.bralerix.main.android.databean.ClassficationDataBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.VoteCreateChoiceNumBean;
import com.bralerix.main.android.databean.VoteCreateStep2Bean;
import com.bralerix.main.android.manager.DataManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.customview.timeselector.TimeSelector;
import com.bralerix.main.android.util.AnimationUtil;
import com.bralerix.main.android.util.BitmapUtils;
import com.bralerix.main.android.util.BlurUtils;
import com.bralerix.main.android.util.DateUtils;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.ResUtils;
import com.bralerix.main.android.util.SharedPreferencesUtils;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.TimeUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Description:发起投票页
 */
public class VoteCreateActivity extends BaseActivity<VoteCreatePresenter> implements VoteCreateContract.View,
        CategoryAdapter.OnCategoryItemClickListener, WordWrapView.OnTagClickListener,
        BaseListDataAdapter.OnListItemClickListener<VoteCreateStep2Bean>,
        VoteCreateStep2Adapter.OnItemFunctionListener, TimeSelector.OnTimeSelctorStateListener,
        VoteCreateStep2Adapter.OnEditInputListener {

    //打开草稿箱标识
    public static final String IS_OPEN_DRAFT = "IS_OPEN_DRAFT";
    //草稿id
    public static final String DRAFT_ID = "DRAFT_ID";

    /**
     * Butter Knife fills the fields annotated with BindView from the content layout, and initView
     * expects them to be set already.
     */
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;
    @BindView(R.id.txt_title_left)
    TextView leftText;
    @BindView(R.id.txt_title_right)
    TextView rightText;
    @BindView(R.id.progress_votecreate_step1)
    NumberLineProgress progressStep1;
    @BindView(R.id.btn_votecreate_next)
    TextView nextBtn;
    @BindView(R.id.edit_votecreate_title)
    EditText titleEdit;
    @BindView(R.id.edit_votecreate_content)
    EditText contentEdit;
    /**
     * Starts hidden above its normal place because initView shifts it up by its own height;
     * showErrorMessage animates it into view.
     */
    @BindView(R.id.txt_error_tip)
    TextView errorTip;
    @BindView(R.id.wrap_votecreate_category)
    WordWrapView categoryWord;
    @BindView(R.id.container_votecreate_step1)
    ScrollView containerStep1;
    @BindView(R.id.container_votecreate_step2)
    RelativeLayout containerStep2;
    @BindView(R.id.container_votecreate_step3)
    RelativeLayout containerStep3;
    @BindView(R.id.list_votecreate_step2)
    RecyclerView listStep2;
    @BindView(R.id.list_votecreate_step3)
    RecyclerView mVotePreviewList;
    @BindView(R.id.btn_votecreate_cancel)
    Button cancelExitButton;
    @BindView(R.id.btn_votecreate_cancel_exit)
    Button exitButton;
    @BindView(R.id.btn_votecreate_cancel_save)
    Button saveButton;
    @BindView(R.id.container_votecreate_cancel)
    RelativeLayout cancelLayout;
    @BindView(R.id.img_votecreate_image)
    ImageView imageView;
    @BindView(R.id.img_votecreate_video)
    ImageView videoView;
    @BindView(R.id.img_votecreate_voice)
    ImageView recordView;
    @BindView(R.id.container_votecreate_upload_failed)
    RelativeLayout uploadFailedLayout;
    @BindView(R.id.txt_votecreate_upload_failed_refresg)
    TextView uploadFailedRefresh;
    @BindView(R.id.txt_votecreate_upload_failed_savedraft)
    TextView uploadFailedSaveDraft;
    @BindView(R.id.list_votecreate_area)
    RecyclerView voteNumList;
    @BindView(R.id.txt_votecreate_areacancel)
    TextView cancelNumChoice;
    @BindView(R.id.container_votecreate_time)
    RelativeLayout timeLayout;
    @BindView(R.id.container_votecreate_image_video)
    RelativeLayout imageVideoContainer;
    @BindView(R.id.img_votecreate_image_video_close)
    ImageView imageVideoClose;
    @BindView(R.id.img_votecreate_image_video)
    ImageView imageVideoPreView;
    @BindView(R.id.txt_votecreate_video_time)
    TextView imageVideoTimeText;
    @BindView(R.id.cover_votecreate_video)
    View imageVideoCoverView;
    @BindView(R.id.img_votecreate_video_icon)
    ImageView imageVideoPlayIcon;
    @BindView(R.id.empty_area)
    View emptyView;
    @BindView(R.id.txt_votecreate_deadtime)
    TextView deadTime;
    @BindView(R.id.container_votecreate_record)
    RelativeLayout recordContainer;
    @BindView(R.id.img_votecreate_record_close)
    ImageView recordCloseTime;
    @BindView(R.id.txt_votecreate_record_time)
    TextView recordTime;
    @BindView(R.id.container_votecreate_blur)
    RelativeLayout blurRelativeLayout;
    @BindView(R.id.container_votecreate_upload_success)
    RelativeLayout uploadSuccessLayout;
    @BindView(R.id.list_votecreate_upload_success)
    RecyclerView uploadSuccessList;
    @BindView(R.id.container_votecreate_title_cover)
    RelativeLayout voteDetailTitleCover;
    @BindView(R.id.container_votedetail_share_weixin)
    ShareItemView weixinShare;
    @BindView(R.id.container_votedetail_share_weixin_friend)
    ShareItemView weixinFriendShare;
    @BindView(R.id.container_votedetail_share_weibo)
    ShareItemView weiboShare;
    @BindView(R.id.container_votedetail_share_qq)
    ShareItemView qqShare;
    @BindView(R.id.container_votedetail_share_copy)
    ShareItemView copyLink;
    @BindView(R.id.container_share_layout)
    RelativeLayout shareContainer;
    @BindView(R.id.btn_votedetail_share_cancel)
    Button cancelShareBtn;
    @BindView(R.id.container_new_user)
    ViewGroup newUserLayout;
    @BindView(R.id.img_new_user)
    ImageView newUserImage;
    @BindView(R.id.txt_vote_detail_cover_category)
    TextView coverCategory;
    //步骤2头部
    FrameLayout txtStep2Head;
    /**
     * These step-two header views are found by initStep2Header in the header inflated on the first
     * showStep2 call, and they are null before that call.
     */
    FrameLayout imageStep2Head;
    RelativeLayout numChooseLayout;
    TextView numChoiceText;
    ImageView imgHeadIcon;
    ImageView txtHeadIcon;
    NumberLineProgress progressStep2;
    //步骤3头部
    TextView preTimeText;
    /**
     * These step-three header views are found by initStep3Header in the header inflated on the
     * first showStep3 call, and they are null before that call.
     */
    TextView preTitleText;
    TextView categoryView;
    TextView contentText;
    WordWrapView tagWordWrap;
    RelativeLayout step3imageVideoContainer;
    RelativeLayout step3RecordContainer;
    NumberLineProgress progressStep3;
    TextView userName;
    TextView preChoiceNumText;
    TextView step3TimeText;
    ScrollView containerUserImage;
    ImageView userImage;
    RelativeLayout titleContainer;
    ImageView userHeadIcon;
    ImageView kolIcon;
    ImageView vipIcon;
    ImageView step3ImageVideoClose;
    View step3ImageVideoCoverView;
    ImageView step3ImageVideoPreView;
    ImageView step3ImageVideoPlayIcon;
    TextView step3ImageVideoTimeText;
    RelativeLayout countDownContainer;
    TextView countDay, countHour, countMin, countSec;
    TextView step3CoverTitleText;
    TextView step3CoverTimeText;
    /**
     * Created on the first showUploadSuccess call and kept for later calls.
     */
    UploadSuccessAdapter mUploadSuccessAdapter;

    private CategoryAdapter mCategoryAdapter;
    /**
     * Set only through changeNextBtnState. The next button always accepts clicks, but the click
     * handler forwards them only while this flag is true. The disabled state is shown by colour
     * alone.
     */
    private boolean mIsNextEnable;
    /**
     * Non-null only while a selector opened by showTimeSelector is live. onDismiss and
     * closeTimeSelector set it back to null.
     */
    private TimeSelector mTimeSelector;
    private VoteCreateStep2ChoiceNumAdapter mNumAdapter;
    /**
     * Holds the running error-tip animation so that a newer message can cancel it first.
     */
    private AnimatorSet mAnimatorSet;
    private VoteCreateStep2Adapter mVoteCreateStep2Adapter;
    private VotePreAdapter mVotePreAdapter;
    private int mTagHeight;
    private int mTagWidth;
    //Step3页标题是否变透明
    private int mStep3ScrollDy = 0;
    /**
     * Scroll threshold in pixels, read from a dimension in initView. mStep3ScrollDy, the running
     * sum of the preview list's vertical scroll, is compared against it to tell the presenter
     * whether the list has scrolled past the step-three top area.
     */
    private int mStep3TopPx;
    /**
     * Latches once the countdown reports it is over. It is never cleared in this class, so later
     * countdown updates are ignored for the rest of the activity's life.
     */
    private boolean mIsOver;
    /**
     * A colour resource id picked by ResUtils.getTitleBgColor() from
     * ColorResIDContant.titleColorResId when the activity object is built. Each use resolves it
     * through getResources().getColor, and it is also passed to the presenter when an
     * upload-success item is clicked.
     */
    private int titleColor = ColorResIDContant.titleColorResId[ResUtils.getTitleBgColor()];

    @Override
    protected int getContentViewId() {
        return R.layout.activity_votecreate_main;
    }

    @Override
    protected void initView() {
        // Moves the tip up by exactly its configured height so it sits out of view until an error
        // is shown.
        int height = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        errorTip.setTranslationY(-height);
        // Hides the back icon. The left text becomes the back control from step two onward, and
        // the right text opens the cancel dialog through the presenter.
        iconBack.setVisibility(View.GONE);
        titleText.setText(R.string.activity_votecreate_title);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(mOnClickListener);
        categoryWord.setOnTagClickListener(this);
        categoryWord.setChildSetSize(true);
        // Sets up the step-one indicator and marks its first big segment as done.
        // changeSmallProgress and the init*ProgressShow helpers later walk three small segments
        // per big one.
        progressStep1.setNum(3, new int[]{3, 3, 0});
        progressStep1.setBigFinishState(0, true);
        titleEdit.addTextChangedListener(mTextWatcherStep1);
        contentEdit.addTextChangedListener(mTextWatcherStep1);
        nextBtn.setText(R.string.next);
        nextBtn.setOnClickListener(mOnClickListener);
        // The page opens with next disabled. Text edits and tag taps ask the presenter to
        // re-evaluate it.
        changeNextBtnState(false);
        // The presenter loads the categories and hands them back through showCategoryList.
        mPresenter.initCategoryList();
        Resources resources = getResources();
        // Tag and step-three sizes come from dimension resources in pixels. They are read once,
        // here.
        mTagWidth = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_tag_width);
        mTagHeight = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_tag_height);
        mStep3TopPx = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_step3_top);
        leftText.setOnClickListener(mOnClickListener);
        cancelExitButton.setOnClickListener(mOnClickListener);
        exitButton.setOnClickListener(mOnClickListener);
        saveButton.setOnClickListener(mOnClickListener);
        imageView.setOnClickListener(mOnClickListener);
        videoView.setOnClickListener(mOnClickListener);
        recordView.setOnClickListener(mOnClickListener);
        cancelNumChoice.setOnClickListener(mOnClickListener);
        timeLayout.setOnClickListener(mOnClickListener);
        imageVideoContainer.setOnClickListener(mOnClickListener);
        imageVideoClose.setOnClickListener(mOnClickListener);
        recordCloseTime.setOnClickListener(mOnClickListener);
        uploadFailedRefresh.setOnClickListener(mOnClickListener);
        uploadFailedSaveDraft.setOnClickListener(mOnClickListener);
        recordContainer.setOnClickListener(mOnClickListener);
        emptyView.setOnClickListener(mOnClickListener);
        uploadSuccessLayout.setOnClickListener(mOnClickListener);
        uploadFailedLayout.setOnClickListener(mOnClickListener);
        //设置默认结束时间
        deadTime.setText(DateUtils.getDeadDateString());
        //设置标题栏背景
        voteDetailTitleCover.setBackgroundColor(getResources().getColor(titleColor));
        //设置标题栏内容
        step3CoverTitleText = (TextView) voteDetailTitleCover.findViewById(R.id.txt_votepre_title);
        // The floating cover's title and time views come from the cover layout itself, not from
        // the step-three header. changeStep3CoverShow copies the header texts into them.
        step3CoverTimeText = (TextView) voteDetailTitleCover.findViewById(R.id.txt_votepre_title_time);
        // Tracks how far the step-three preview list has scrolled so the presenter can switch the
        // floating title cover.
        mVotePreviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Subtracting the negated dy is the same as adding dy. For example, with
                // mStep3TopPx at 150, scrolls of 120 and then 80 give a sum of 200, and the
                // presenter gets true. A later scroll of -60 brings it to 140, and the presenter
                // gets false.
                mStep3ScrollDy = mStep3ScrollDy - (-dy);
                mPresenter.setStep3ScrollOver(mStep3ScrollDy > mStep3TopPx);
            }
        });
        // Every share item gets its icon and label here and uses the shared click listener. The
        // listener passes indices 0 to 4 to the presenter in this order.
        weixinShare.setIconView(R.drawable.weixin_share);
        weixinShare.setNameView(R.string.activity_votedetail_share_weixin);
        weixinFriendShare.setIconView(R.drawable.weixin_friend_share);
        weixinFriendShare.setNameView(R.string.activity_votedetail_share_weixin_friend);
        weiboShare.setIconView(R.drawable.weibo_share);
        weiboShare.setNameView(R.string.activity_votedetail_share_weibo);
        qqShare.setIconView(R.drawable.qq_share);
        qqShare.setNameView(R.string.activity_votedetail_share_qq);
        copyLink.setIconView(R.drawable.copy_link);
        copyLink.setNameView(R.string.activity_votedetail_share_link);
        weixinShare.setOnClickListener(mOnClickListener);
        weixinFriendShare.setOnClickListener(mOnClickListener);
        weiboShare.setOnClickListener(mOnClickListener);
        qqShare.setOnClickListener(mOnClickListener);
        copyLink.setOnClickListener(mOnClickListener);
        cancelShareBtn.setOnClickListener(mOnClickListener);
        //初次使用新手引导
        if (SharedPreferencesUtils.getIsFirstCreate()) {
            // On the first creation the guide overlay is shown and the window switches to
            // ADJUST_PAN. Tapping the overlay clears the first-create flag and sets the input mode
            // back to STATE_UNSPECIFIED.
            newUserLayout.setVisibility(View.VISIBLE);
            newUserLayout.setOnClickListener(mOnClickListener);
            newUserImage.setImageResource(R.drawable.new_user_creaet_vote);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        //打开草稿
        Intent intent = getIntent();
        // A draft is loaded only when the caller set IS_OPEN_DRAFT. The presenter then fills the
        // fields through showDraftData and the other View methods.
        boolean isDraft = intent.getBooleanExtra(IS_OPEN_DRAFT, false);
        if (isDraft) {
            // If DRAFT_ID is missing, -1 is passed on, and the presenter decides what that means.
            mPresenter.initDraftData(intent.getIntExtra(DRAFT_ID, -1));
        }
    }

    @Override
    public void showCategoryList(List<ClassficationDataBean> categoryList) {
        // Clears earlier tags first so that a repeated call does not add the same categories
        // twice.
        categoryWord.removeAllViews();
        for (int i = 0; i < categoryList.size(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_category_tag, null);
            view.setText(categoryList.get(i).getCalssifyname());
            // The tag index equals the list position. onTagClick sends this same index to
            // presenter.clickCategoryIndex, so the presenter must keep its list in this order.
            categoryWord.addTagView(i, view);
        }
    }

    @Override
    public void changeNextBtnState(boolean isEnable) {
        // Stores the flag that the next-button click checks, then repaints the button. Black on
        // the login background colour means enabled; white on next_btn_disable means disabled.
        mIsNextEnable = isEnable;
        if (isEnable) {
            nextBtn.setTextColor(Color.BLACK);
            nextBtn.setBackgroundColor(getResources().getColor(R.color.activity_login_main_bg));
        } else {
            nextBtn.setTextColor(Color.WHITE);
            nextBtn.setBackgroundColor(getResources().getColor(R.color.next_btn_disable));
        }
    }

    @Override
    public void onCategoryItemClickListener(String content, int position) {

    }

    @Override
    public void showStep1() {
        // Step three is not touched here because the presenter returns to step one only from step
        // two, where step three is already hidden. progressStep2 must already exist, which holds
        // once showStep2 has run.
        containerStep1.setVisibility(View.VISIBLE);
        containerStep2.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        nextBtn.setText(R.string.next);
        progressStep2.setBigFinishState(1, false);
    }

    @Override
    public void showStep2() {
        containerStep1.setVisibility(View.GONE);
        containerStep2.setVisibility(View.VISIBLE);
        containerStep3.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(R.string.pre);
        // Each entry into step two disables the next button again, and the button now reads
        // preview. The presenter enables it once the options are valid.
        changeNextBtnState(false);
        nextBtn.setText(R.string.preview);
        // On the first call progressStep2 is still null. initStep2Header then sets the progress
        // itself, so the refresh here covers only later returns to step two.
        if (progressStep2 != null) {
            initStep2ProgressShow();
        }
        // The adapter, divider, header and listeners are built only once, and later calls reuse
        // them. The adapter acts as the size and drawable provider for its own divider.
        if (mVoteCreateStep2Adapter == null) {
            mVoteCreateStep2Adapter = new VoteCreateStep2Adapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            listStep2.setLayoutManager(layoutManager);
            listStep2.setAdapter(mVoteCreateStep2Adapter);
            listStep2.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(mVoteCreateStep2Adapter)
                    .drawableProvider(mVoteCreateStep2Adapter)
                    .build());
            View headerView = LayoutInflater.from(this).inflate(R.layout.layout_votecreate_step2_head, null);
            mVoteCreateStep2Adapter.setHeaderView(headerView);
            mVoteCreateStep2Adapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<VoteCreateStep2Bean>() {
                @Override
                public void onItemClick(VoteCreateStep2Bean data, int position) {
                }
            });
            // Image taps, option close buttons and text edits from the rows come back through
            // onClickImage, onClickClose, onItemTextEdit and onEditOverLimit, which forward the
            // position to the presenter.
            mVoteCreateStep2Adapter.setOnItemFunctionListener(this);
            mVoteCreateStep2Adapter.setOnEditInputListener(this);
            initStep2Header(headerView);
        }
    }

    @Override
    public void showStep3(List<VoteCreateStep2Bean> dataList, String imgUrl, int type, Bitmap videoPreBitmap, String time, String category) {
        containerStep2.setVisibility(View.GONE);
        containerStep3.setVisibility(View.VISIBLE);
        leftText.setText(R.string.activity_votecreate_preview_back);
        nextBtn.setText(R.string.activity_votecreate_step3_upload);
        // Closes the soft keyboard that may still be open from the step-one fields.
        KeyBoardUtil.downKeyBoard(titleEdit);
        // Null only on the first call, when initStep3Header sets up the progress instead.
        if (progressStep3 != null) {
            initStep3ProgressShow();
        }
        // The preview is a two-column grid under a header inflated once. Its views are stored by
        // initStep3Header.
        if (mVotePreAdapter == null) {
            mVotePreAdapter = new VotePreAdapter();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mVotePreviewList.setLayoutManager(gridLayoutManager);
            mVotePreviewList.setAdapter(mVotePreAdapter);
            View headerView = LayoutInflater.from(this).inflate(R.layout.layout_votecreate_step3_head, null);
            mVotePreAdapter.setHeaderView(headerView);
            initStep3Header(headerView);
        }
        //判断显示头像layout或者VideoLayout
        boolean isChangeCover = false;
        // The type codes follow changeMediaIconState: 100 image, 101 video, 102 recording, -1 no
        // media. Any other value leaves the step-three media views as they were.
        switch (type) {
            case 102:
                changeStep3TitleLayout(false);
                changeStep3VideoShowState(false, videoPreBitmap, time);
                changeStep3RecordShowState(true);
                break;
            case 101:
                changeStep3TitleLayout(false);
                changeStep3VideoShowState(true, videoPreBitmap, time);
                changeStep3RecordShowState(false);
                break;
            case 100:
                changeStep3TitleLayout(true);
                changeStep3VideoShowState(false, videoPreBitmap, time);
                changeStep3RecordShowState(false);
                isChangeCover = true;
                break;
            case -1:
                changeStep3TitleLayout(false);
                changeStep3VideoShowState(false, videoPreBitmap, time);
                changeStep3RecordShowState(false);
                break;
            default:
                break;
        }
        //设置标题时间
        preTitleText.setText(titleEdit.getText());
        // The creation-time text is built from the current time each time the preview opens, so
        // going back and previewing again refreshes it.
        preTimeText.setText("创建时间: " + DateUtils.getCurrentPreTime());
        //设置内容
        contentText.setText(contentEdit.getText());
        //设置选项数
        preChoiceNumText.setText("共" + dataList.size() + "个选项");
        //设置分类
        categoryView.setText(category);
        //设置占位文字
        if (isChangeCover) {
            // Only the image type hides the category placeholder on the cover. Every other type
            // shows it with the category text.
            coverCategory.setVisibility(View.GONE);
        } else {
            coverCategory.setVisibility(View.VISIBLE);
            coverCategory.setText(category);
        }
        //设置用户信息
        UserInfoBean userInfoBean = DataManager.getInstance().getUserInfoBean();
        // Expects DataManager to hold a user, because its fields are read without a null check.
        GlideUtil.getInstance().loadUserHead(userInfoBean.getHeadpicurl(), userHeadIcon, userInfoBean.getSex());
        // "v3" shows only the kol icon, "v1" and "v2" show the vip icon with two different
        // drawables, and any other value, or null, hides both.
        if (userInfoBean.getNote3() != null) {
            switch (userInfoBean.getNote3()) {
                case "v3":
                    kolIcon.setVisibility(View.VISIBLE);
                    vipIcon.setVisibility(View.GONE);
                    break;
                case "v1":
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.media_vip);
                    break;
                case "v2":
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.drawable.enterprise_vip);
                    break;
                default:
                    kolIcon.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            kolIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }
        // Tags are taken from the content text, not from the title.
        showTags(contentEdit.getText().toString());
        //设置投票
        mVotePreAdapter.setDataList(dataList);
        //设置图片
        if (TextUtils.isEmpty(imgUrl)) {
            // This block runs after the type switch, so whether imgUrl is empty decides the final
            // visibility of containerUserImage and the title background. It wins over
            // changeStep3TitleLayout.
            titleContainer.setBackgroundDrawable(new ColorDrawable(getResources().getColor(titleColor)));
            containerUserImage.setVisibility(View.GONE);
        } else {
            titleContainer.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
            containerUserImage.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(imgUrl, userImage);
        }
    }

    private void showTags(String content) {
        // StringUtils.getTagSet returns a LinkedHashSet, so the tags keep their first-seen order
        // and never repeat. Each tag is indexed from 0 in that order.
        LinkedHashSet<String> mTagSet = StringUtils.getTagSet(content);
        Iterator<String> it = mTagSet.iterator();
        int i = 0;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        tagWordWrap.removeAllViews();
        while (it.hasNext()) {
            String tag = it.next();
            TextView textView = (TextView) layoutInflater.inflate(R.layout.item_votedetail_tag, null);
            textView.setText(tag);
            tagWordWrap.addTagView(i++, textView);
        }
        // When the content has no tags, the tag area is removed from layout instead of taking
        // empty space.
        if (i > 0) {
            tagWordWrap.setVisibility(View.VISIBLE);
        } else {
            tagWordWrap.setVisibility(View.GONE);
        }
    }

    private void changeStep3TitleLayout(boolean isChangeTitleBg) {
        // True uses a half-transparent title over the visible user image. False hides the image
        // and paints the title in titleColor.
        if (isChangeTitleBg) {
            containerUserImage.setVisibility(View.VISIBLE);
            titleContainer.setBackgroundColor(getResources().getColor(R.color.half_transparent));
        } else {
            containerUserImage.setVisibility(View.GONE);
            titleContainer.setBackgroundColor(getResources().getColor(titleColor));
        }
    }

    private void changeStep3VideoShowState(boolean isShow, Bitmap preBitmap, String time) {
        // The bitmap and time are applied even when the container is hidden, so they are ready
        // when it shows.
        int isVisible = isShow ? View.VISIBLE : View.GONE;
        step3imageVideoContainer.setVisibility(isVisible);
        step3ImageVideoPreView.setImageBitmap(preBitmap);
        step3ImageVideoTimeText.setText(time);
    }

    private void changeStep3RecordShowState(boolean isShow) {
        // Copies the text from the step-one recordTime label. showRecordLength must therefore have
        // set it before the preview opens.
        if (isShow) {
            step3RecordContainer.setVisibility(View.VISIBLE);
            step3TimeText.setText(recordTime.getText());
        } else {
            step3RecordContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSmallProgress(int titleCount, int bigProgressCount, int smallProgressCount) {
        // titleCount 1, 2 or 3 picks the indicator of that step. The first smallProgressCount
        // small segments of big segment bigProgressCount are marked done, and the rest up to three
        // are cleared.
        NumberLineProgress progress = null;
        switch (titleCount) {
            case 1:
                progress = progressStep1;
                break;
            case 2:
                progress = progressStep2;
                break;
            case 3:
                progress = progressStep3;
                break;
            default:
                break;
        }
        int progressCount = 0;
        // For example, smallProgressCount 2 marks segments 0 and 1 done, and the second loop then
        // clears segment 2. With 0, all three are cleared.
        for (int i = 0; i < smallProgressCount; i++) {
            progress.setSmallFinishState(bigProgressCount, i, true);
            progressCount++;
        }
        for (int i = progressCount; i < 3; i++) {
            progress.setSmallFinishState(bigProgressCount, i, false);
        }
    }

    @Override
    public void changeMediaIconState(int type) {
        // Redraws the image, video and voice buttons and their preview containers for the chosen
        // media. At most one of them is active at a time, and -1 turns all of them off.
        switch (type) {
            case -1:
                changeImageVideoState(false, false);
                changeVoiceState(false);
                break;
            case 100:
                changeImageVideoState(true, false);
                changeVoiceState(false);
                break;
            case 101:
                changeImageVideoState(false, true);
                changeVoiceState(false);
                break;
            case 102:
                changeImageVideoState(false, false);
                changeVoiceState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void showRecordLength(String recordLength) {
        recordTime.setText(recordLength);
    }

    @Override
    public void showImageVideoImg(Bitmap bitmap) {
        imageVideoPreView.setImageBitmap(bitmap);
    }

    @Override
    public void showImageVideoImg(String imageUrl) {
        // The overload taking a String loads the preview through Glide, while the overload taking
        // a Bitmap sets an image that is already decoded.
        GlideUtil.getInstance().loadImage(imageUrl, imageVideoPreView);
    }

    @Override
    public void showImageVideoTime(String timeLong) {
        imageVideoTimeText.setText(timeLong);
    }

    @Override
    public void closeTimeSelector() {
        // Dismisses a live selector and drops the reference, and does nothing when none is open.
        if (mTimeSelector != null) {
            mTimeSelector.dismiss();
            mTimeSelector = null;
        }
    }

    @Override
    public void changeStep3CoverShow(boolean coverShow, boolean transTitle) {
        // While the cover is shown, the header title is set INVISIBLE rather than GONE, so it
        // keeps its space and the list below does not jump.
        if (coverShow) {
            voteDetailTitleCover.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.INVISIBLE);
            step3CoverTitleText.setText(titleEdit.getText());
            step3CoverTimeText.setText(preTimeText.getText());
        } else {
            voteDetailTitleCover.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
        }
        // The transparency of the cover background is independent of whether the cover is shown.
        if (transTitle) {
            voteDetailTitleCover.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
        } else {
            voteDetailTitleCover.setBackgroundDrawable(new ColorDrawable(getResources().getColor(titleColor)));
        }
    }

    @Override
    public void showCountDownTime(String day, String hour, String min, String second, boolean over) {
        // Once over has been received the container stays hidden, and every later update returns
        // at once.
        if (!mIsOver) {
            if (over) {
                countDownContainer.setVisibility(View.GONE);
                mIsOver = true;
            } else {
                countDownContainer.setVisibility(View.VISIBLE);
                countDay.setText(day);
                countHour.setText(hour);
                countMin.setText(min);
                countSec.setText(second);
            }
        }
    }

    @Override
    public void showUploadSuccess() {
        // Hides the next button for good, because only changeUploadFailedShowState in this class
        // shows it again. The presenter receives the position of the clicked list row together
        // with titleColor.
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        if (mUploadSuccessAdapter == null) {
            mUploadSuccessAdapter = new UploadSuccessAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            uploadSuccessList.setLayoutManager(layoutManager);
            uploadSuccessList.setAdapter(mUploadSuccessAdapter);
            uploadSuccessList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(mUploadSuccessAdapter)
                    .drawableProvider(mUploadSuccessAdapter)
                    .build());
            mUploadSuccessAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<String>() {
                @Override
                public void onItemClick(String data, int position) {
                    mPresenter.onClickUploadSuccessList(VoteCreateActivity.this, position, titleColor);
                }
            });
        }
    }

    @Override
    public void changeUploadFailedShowState(boolean isShow) {
        // The failure panel and the next button are mutually exclusive.
        if (isShow) {
            uploadFailedLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else {
            uploadFailedLayout.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDraftData(String title, String content) {
        // setText fires mTextWatcherStep1, so loading a draft also re-checks the next button
        // state.
        titleEdit.setText(title);
        contentEdit.setText(content);
    }

    @Override
    public void showDeadLine(Date date) {
        // TimeUtil formats the date that the presenter chose as the deadline.
        deadTime.setText(TimeUtil.getEndShowTime(date));
    }

    @Override
    public void onItemClick(VoteCreateStep2Bean data, int position) {

    }

    @Override
    public void onClickImage(int position) {
        // Row-level callbacks from the step-two adapter are passed to the presenter as they
        // arrive.
        mPresenter.onClickImage(this, position);
    }

    @Override
    public void onClickClose(int position) {
        mPresenter.onClickClose(position);
    }

    @Override
    public void onItemTextEdit(int position, String content) {
        mPresenter.onItemTextEdit(position, content);
    }

    @Override
    public void showStep2Image(List<VoteCreateStep2Bean> dataList) {
        // Highlights the image option and its icon while dimming the text option. showStep2Txt is
        // the mirror of this method.
        imageStep2Head.setBackgroundResource(R.drawable.enable_button_bg);
        txtStep2Head.setBackgroundResource(R.drawable.white_button_bg);
        numChooseLayout.setVisibility(View.VISIBLE);
        mVoteCreateStep2Adapter.setDataList(dataList);
        int size = dataList.size();
        numChoiceText.setText(size + "项");
        // The number chooser starts at two options, so its index is size minus 2. For example, 4
        // options select index 2. This stays in step with the position + 2 used when a row is
        // clicked. While the chooser is still null, nothing is pushed.
        if (mNumAdapter != null) {
            mNumAdapter.setOnChoosedIndex(size - 2);
        }
        imgHeadIcon.setImageResource(R.drawable.img_votecreate_choose);
        txtHeadIcon.setImageResource(R.drawable.txt_votecreate_not_choose);
    }

    @Override
    public void showStep2Txt(List<VoteCreateStep2Bean> dataList) {
        imageStep2Head.setBackgroundResource(R.drawable.white_button_bg);
        txtStep2Head.setBackgroundResource(R.drawable.enable_button_bg);
        numChooseLayout.setVisibility(View.VISIBLE);
        mVoteCreateStep2Adapter.setDataList(dataList);
        int size = dataList.size();
        numChoiceText.setText(size + "项");
        if (mNumAdapter != null) {
            mNumAdapter.setOnChoosedIndex(size - 2);
        }
        imgHeadIcon.setImageResource(R.drawable.img_votecreate_not_choose);
        txtHeadIcon.setImageResource(R.drawable.txt_votecreate_choose);
    }

    @Override
    public void showChoiceNumChoose(int choosedIndex) {
        // The chooser list is built on its first opening with seven rows. Each click is turned
        // back into a count by adding 2, so row 0 means 2 options.
        if (mNumAdapter == null) {
            mNumAdapter = new VoteCreateStep2ChoiceNumAdapter();
            mNumAdapter.setTotalNum(7);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            voteNumList.setLayoutManager(layoutManager);
            voteNumList.setAdapter(mNumAdapter);
            voteNumList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .sizeProvider(mNumAdapter)
                    .marginProvider(mNumAdapter)
                    .drawableProvider(mNumAdapter)
                    .build());
            mNumAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<VoteCreateChoiceNumBean>() {
                @Override
                public void onItemClick(VoteCreateChoiceNumBean data, int position) {
                    // The offset of 2 must match the size - 2 used in showStep2Image and
                    // showStep2Txt.
                    mPresenter.chooseChoiceNum(position + 2);
                }
            });
        }
        // Draws a blurred snapshot of the page into blurRelativeLayout. closeChoiceNumChoose hides
        // that layout again.
        showBlur();
        nextBtn.setVisibility(View.GONE);
    }

    @Override
    public void closeChoiceNumChoose() {
        // Closing the chooser hides the blur layer and brings the next button back.
        blurRelativeLayout.setVisibility(View.GONE);
        nextBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeTitleCancelDialog(boolean isShow) {
        // The cancel dialog and the next button are mutually exclusive.
        if (isShow) {
            cancelLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(int strId) {
        errorTip.setText(strId);
        // A message arriving while an earlier tip is still running cancels that tip first, so the
        // two animations never move the same view at once. AnimationUtil.showErrorTips is then
        // called with 2000.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = AnimationUtil.showErrorTips(errorTip, 2000);
    }

    @Override
    public void showTitleText(String content) {
        titleEdit.setText(content);
        // Puts the cursor after the new text. content must not be null, because its length is
        // read.
        titleEdit.setSelection(content.length());
    }

    @Override
    public void showContentText(String content) {
        contentEdit.setText(content);
        contentEdit.setSelection(content.length());
    }

    @Override
    public void changeLoadingShowState(boolean isShow) {
        if (isShow) {
            // Uses the app-wide loading toast with the uploading text.
            ToastManager.showLoading(R.string.uploading);
        } else {
            ToastManager.hideLoading();
        }
    }

    @Override
    public void changeShowShareLayoutState(boolean isShow) {
        if (isShow) {
            shareContainer.setVisibility(View.VISIBLE);
        } else {
            shareContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTagClick(int position) {
        // The tag tap updates the presenter's category first, so the next-button check sees the
        // new choice.
        mPresenter.clickCategoryIndex(position);
        checkNextButtonState();
    }

    private void checkNextButtonState() {
        // Passes the current title and content to the presenter, which decides whether the form is
        // complete.
        mPresenter.checkNextButtonState(titleEdit.getText().toString(), contentEdit.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true when it handled back itself, for example by closing an
        // overlay or going back a step. Otherwise the default behaviour runs.
        if (!mPresenter.onBackPress())
            super.onBackPressed();
    }

    private void changeImageVideoState(boolean showImage, boolean showVideo) {
        // The image flag only swaps the image-button icon. The video flag also controls the play
        // cover, icon and duration text, so an image preview shows the container without video
        // overlays.
        if (showImage) {
            imageView.setImageResource(R.drawable.img_enable);
        } else {
            imageView.setImageResource(R.drawable.img_disable);
        }
        //控制图片/视频
        int visible = 0;
        // The visibility is worked out here and used only when the container is shown below.
        if (showVideo) {
            videoView.setImageResource(R.drawable.video_enable);
            visible = View.VISIBLE;
        } else {
            videoView.setImageResource(R.drawable.video_disable);
            visible = View.GONE;
        }
        // With neither image nor video, the whole preview container is removed.
        if (!showImage && !showVideo) {
            imageVideoContainer.setVisibility(View.GONE);
        } else {
            imageVideoContainer.setVisibility(View.VISIBLE);
            imageVideoCoverView.setVisibility(visible);
            imageVideoPlayIcon.setVisibility(visible);
            imageVideoTimeText.setVisibility(visible);
        }
    }

    private void changeVoiceState(boolean showVideo) {
        // Shows or hides the recording container and swaps the voice button icon to match.
        if (showVideo) {
            recordContainer.setVisibility(View.VISIBLE);
            recordView.setImageResource(R.drawable.record_enable);
        } else {
            recordContainer.setVisibility(View.GONE);
            recordView.setImageResource(R.drawable.record_disable);
        }
    }

    private void showTimeSelector() {
        // A new selector is built on each tap. The displayed string goes to deadTime, and the
        // value string is converted by DateUtils before it reaches the presenter. The two
        // DateUtils values set its time bounds.
        mTimeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String showTimeStr, String valueTimeStr) {
                deadTime.setText(showTimeStr);
                mPresenter.setDeadLineDate(DateUtils.getVoteEndDate(valueTimeStr));
            }
        }, DateUtils.getVoteChooseTime(), DateUtils.getVoteEndTime());
        // onShow and onDismiss below tell the presenter whether the selector is open.
        mTimeSelector.setOnTimeSelctorStateListener(this);
        mTimeSelector.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded after the base class handles it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void initStep2ProgressShow() {
        // Step two shows step one as done: big segments 0 and 1 are done, and all three small
        // segments of segment 0 are done.
        progressStep2.setBigFinishState(0, true);
        progressStep2.setBigFinishState(1, true);
        for (int i = 0; i < 3; i++) {
            progressStep2.setSmallFinishState(0, i, true);
        }
    }

    private void initStep3ProgressShow() {
        // Step three shows all three big segments done, and all small segments of the first two
        // are done.
        progressStep3.setBigFinishState(0, true);
        progressStep3.setBigFinishState(1, true);
        progressStep3.setBigFinishState(2, true);
        for (int i = 0; i < 3; i++) {
            progressStep3.setSmallFinishState(0, i, true);
            progressStep3.setSmallFinishState(1, i, true);
        }
    }

    @Override
    public void onShow() {
        // Reports that the selector is open so the presenter can track it.
        mPresenter.changeTimeSelectorShowState(true);
    }

    @Override
    public void onDismiss() {
        mPresenter.changeTimeSelectorShowState(false);
        // Clears the reference so that closeTimeSelector will not dismiss a dialog that is already
        // gone.
        mTimeSelector = null;
    }

    private void showBlur() {
        // Renders the votecreate_bg view into a bitmap and lets BlurUtils blur it into the overlay
        // layout.
        View decorView = getWindow().getDecorView();
        View mainView = decorView.findViewById(R.id.votecreate_bg);
        Bitmap bitmap = BitmapUtils.convertViewToBitmap(mainView);
        BlurUtils.blur(this, bitmap, blurRelativeLayout);
    }

    private void createBlur() {
        View decorView = getWindow().getDecorView();
        View mainView = decorView.findViewById(R.id.votecreate_bg);
        // Captures the same view but does not draw it here. It leaves the bitmap in the static
        // BitmapUtils.sBitmap before the presenter acts on the voice button.
        BitmapUtils.sBitmap = BitmapUtils.convertViewToBitmap(mainView);
    }

    //初始化步骤2头部
    private void initStep2Header(View headerView) {
        // Stores the step-two header views and wires their clicks to the shared listener. It also
        // sets up the progress, since showStep2 skips that step while progressStep2 is still null.
        progressStep2 = (NumberLineProgress) headerView.findViewById(R.id.progress_votecreate_step2);
        progressStep2.setNum(3, new int[]{3, 3, 0});
        imageStep2Head = (FrameLayout) headerView.findViewById(R.id.container_votecreate_step2_img);
        txtStep2Head = (FrameLayout) headerView.findViewById(R.id.container_votecreate_step2_txt);
        numChooseLayout = (RelativeLayout) headerView.findViewById(R.id.container_votecreate_step2_time);
        numChoiceText = (TextView) headerView.findViewById(R.id.txt_votecreate_step2_choice_num);
        imgHeadIcon = (ImageView) headerView.findViewById(R.id.img_votecreate_step2_icon);
        txtHeadIcon = (ImageView) headerView.findViewById(R.id.txt_votecreate_step2_icon);
        initStep2ProgressShow();
        imageStep2Head.setOnClickListener(mOnClickListener);
        txtStep2Head.setOnClickListener(mOnClickListener);
        numChooseLayout.setOnClickListener(mOnClickListener);
    }

    //初始化步骤3头部
    private void initStep3Header(View headerView) {
        // Stores every step-three header view that showStep3 and the cover logic fill. It must run
        // before those methods touch the fields.
        progressStep3 = (NumberLineProgress) headerView.findViewById(R.id.progress_votecreate_step3);
        progressStep3.setNum(3, new int[]{3, 3, 0});
        initStep3ProgressShow();
        preTitleText = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_title);
        preTimeText = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_time);
        tagWordWrap = (WordWrapView) headerView.findViewById(R.id.tag_votedetail);
        userName = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_username);
        contentText = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_content);
        preChoiceNumText = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_choicenum);
        containerUserImage = (ScrollView) headerView.findViewById(R.id.container_votecreate_step3_userimg);
        userImage = (ImageView) headerView.findViewById(R.id.img_votecreate_step3_userimg);
        titleContainer = (RelativeLayout) headerView.findViewById(R.id.container_votecreate_step3_title_content);
        // The title starts in titleColor, and changeStep3TitleLayout or the imgUrl check in
        // showStep3 may replace it.
        titleContainer.setBackgroundColor(getResources().getColor(titleColor));
        categoryView = (TextView) headerView.findViewById(R.id.txt_vote_detail_category);
        countDownContainer = (RelativeLayout) headerView.findViewById(R.id.container_votedetail_countdown);
        countDay = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_day);
        countHour = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_hour);
        countMin = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_min);
        countSec = (TextView) headerView.findViewById(R.id.txt_votecreate_step3_second);
        FrameLayout userIconLayout = (FrameLayout) headerView.findViewById(R.id.container_votedetail_usericon);
        Resources resources = getResources();
        // The avatar is moved up by half of iconSize using integer division. For example, 96
        // pixels gives -48.
        int iconSize = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_usericon_dimen);
        int tagMargin = resources.getDimensionPixelOffset(R.dimen.activity_votecreate_tag_margin);
        //头像上移半个头像高度
        userIconLayout.setTranslationY(-iconSize / 2);
        tagWordWrap.setMargin(tagMargin);
        userHeadIcon = (ImageView) headerView.findViewById(R.id.img_usericon);
        kolIcon = (ImageView) headerView.findViewById(R.id.img_kol);
        vipIcon = (ImageView) headerView.findViewById(R.id.img_vip);
        step3imageVideoContainer = (RelativeLayout) headerView.findViewById(R.id.layout_votedetail_video);
        step3ImageVideoClose = (ImageView) headerView.findViewById(R.id.img_votecreate_image_video_close);
        step3ImageVideoCoverView = headerView.findViewById(R.id.cover_votecreate_video);
        step3ImageVideoPlayIcon = (ImageView) headerView.findViewById(R.id.img_votecreate_video_icon);
        step3ImageVideoPreView = (ImageView) headerView.findViewById(R.id.img_votecreate_image_video);
        step3ImageVideoTimeText = (TextView) headerView.findViewById(R.id.txt_votecreate_video_time);
        // In the preview the video overlays are always shown and the close button is hidden,
        // because the media cannot be removed from step three.
        step3ImageVideoCoverView.setVisibility(View.VISIBLE);
        step3ImageVideoPlayIcon.setVisibility(View.VISIBLE);
        step3ImageVideoTimeText.setVisibility(View.VISIBLE);
        step3ImageVideoClose.setVisibility(View.GONE);
        // These step-three containers share the click cases of their step-one counterparts in the
        // listener below.
        step3imageVideoContainer.setOnClickListener(mOnClickListener);
        step3RecordContainer = (RelativeLayout) headerView.findViewById(R.id.container_votecreate_step3_record);
        step3TimeText = (TextView) headerView.findViewById(R.id.txt_votecreate_record_time);
        step3RecordContainer.setOnClickListener(mOnClickListener);
        // The nickname is set once, when the header is built.
        userName.setText(DataManager.getInstance().getUserInfoBean().getNickname());
    }

    /**
     * One listener serves every clickable view and chooses the action from the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /** 点击空白区域 */
                case R.id.empty_area:
                    // Calls the View method onBackPress, which discards the presenter's result, so
                    // a tap on the empty area never falls back to finishing the activity.
                    onBackPress();
                    break;
                /** 跳过新手引导 */
                case R.id.container_new_user:
                    // Closes the guide for good by saving the flag, and sets back the input mode
                    // that was changed in initView.
                    newUserLayout.setVisibility(View.GONE);
                    SharedPreferencesUtils.setIsFirstCreate(false);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                    break;
                /** 下一步 */
                case R.id.btn_votecreate_next:
                    // Clicks are ignored while next is disabled. When enabled, the presenter
                    // advances, and the keyboard is closed afterwards.
                    if (mIsNextEnable) {
                        mPresenter.onClickBottom();
                        KeyBoardUtil.downKeyBoard(titleEdit);
                    }
                    break;
                /** 取消数量选择 */
                case R.id.txt_votecreate_areacancel:
                    // Goes through onBackPressed so the presenter can close the number chooser.
                    onBackPressed();
                    break;
                /** 取消退出容器弹窗 */
                case R.id.btn_votecreate_cancel:
                    mPresenter.onCancelExitShow();
                    break;
                /** 继续退出 */
                case R.id.btn_votecreate_cancel_exit:
                    // Leaves without saving. Saving is a separate button.
                    finish();
                    break;
                /** 保存草稿*/
                case R.id.btn_votecreate_cancel_save:
                    // The cancel dialog and the upload-failure panel both save a draft through the
                    // same presenter call.
                    mPresenter.onClickSaveDraft();
                    break;
                /** 保存草稿 */
                case R.id.txt_votecreate_upload_failed_savedraft:
                    mPresenter.onClickSaveDraft();
                    break;
                /** 稍后上传 */
                case R.id.txt_votecreate_upload_failed_refresg:
                    mPresenter.onClickRefreshUpload();
                    break;
                /** 微信分享 */
                case R.id.container_votedetail_share_weixin:
                    // Share indices passed to the presenter are 0 for the first item, 1 for the
                    // second, 2 for the third, 3 for the fourth and 4 for copy link.
                    mPresenter.onClickShareIcon(VoteCreateActivity.this, 0);
                    break;
                /** 微信朋友圈分享 */
                case R.id.container_votedetail_share_weixin_friend:
                    mPresenter.onClickShareIcon(VoteCreateActivity.this, 1);
                    break;
                /** 微博分享 */
                case R.id.container_votedetail_share_weibo:
                    mPresenter.onClickShareIcon(VoteCreateActivity.this, 2);
                    break;
                /** QQ分享 */
                case R.id.container_votedetail_share_qq:
                    mPresenter.onClickShareIcon(VoteCreateActivity.this, 3);
                    break;
                /** 复制链接 */
                case R.id.container_votedetail_share_copy:
                    mPresenter.onClickShareIcon(VoteCreateActivity.this, 4);
                    break;
                /** 取消分享 */
                case R.id.btn_votedetail_share_cancel:
                    mPresenter.onClickShareCancel();
                    break;
                /** 关闭容器 */
                case R.id.img_votecreate_image_video_close:
                case R.id.img_votecreate_record_close:
                    // The close buttons of the image or video preview and of the recording both
                    // clear the media through one presenter call.
                    mPresenter.onClickCloseMedia();
                    break;
                /** 点击图片 */
                case R.id.img_votecreate_image:
                    // The code 100 is sent for the image button, 101 for video and 102 for voice.
                    // changeMediaIconState and showStep3 use the same codes.
                    mPresenter.onClickMediaBtn(VoteCreateActivity.this, 100);
                    break;
                /** 点击视频 */
                case R.id.img_votecreate_video:
                    mPresenter.onClickMediaBtn(VoteCreateActivity.this, 101);
                    break;
                /** 点击声音 */
                case R.id.img_votecreate_voice:
                    // The page snapshot is taken before the presenter reacts to the voice button.
                    createBlur();
                    mPresenter.onClickMediaBtn(VoteCreateActivity.this, 102);
                    break;
                /** 点击容器 */
                case R.id.container_votecreate_image_video:
                case R.id.layout_votedetail_video:
                    // The step-one preview and the step-three preview open the same image or video
                    // viewer.
                    mPresenter.onClickImageVideo(VoteCreateActivity.this);
                    break;
                /** 点击录音 */
                case R.id.container_votecreate_record:
                case R.id.container_votecreate_step3_record:
                    mPresenter.onClickRecord();
                    break;
                /** 时间选择 */
                case R.id.container_votecreate_time:
                    // Opens a new deadline picker. Its result is handled in the callback of
                    // showTimeSelector.
                    showTimeSelector();
                    break;
                /** 选择图片主题 */
                case R.id.container_votecreate_step2_img:
                    mPresenter.chooseStep2Image();
                    break;
                /** 选择文本主题 */
                case R.id.container_votecreate_step2_txt:
                    mPresenter.chooseStep2Txt();
                    break;
                /** 选择数量 */
                case R.id.container_votecreate_step2_time:
                    mPresenter.onClickChoiceNumChoose();
                    break;
                /** 返回 */
                case R.id.txt_title_left:
                    // The left title text works like the system back key and lets the presenter go
                    // back a step.
                    onBackPressed();
                    break;
                /** 弹出取消提示框 */
                case R.id.txt_title_right:
                    // The right title text asks the presenter to show the cancel dialog, which it
                    // does through changeTitleCancelDialog.
                    mPresenter.onClickTitleCancel();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPress() {
        // Unlike onBackPressed, this ignores whether the presenter handled the event, so the
        // activity is never finished from here.
        mPresenter.onBackPress();
    }

    @Override
    public void onEditOverLimit() {
        // Shows the too-long message in the error tip and also writes it to the log.
        showErrorMessage(R.string.vote_create_edit_too_long);
        LogUtils.e("onEditOverLimit", "onEditOverLimit");
    }

    /**
     * Attached to both the title and the content fields in initView.
     */
    private TextWatcher mTextWatcherStep1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change to either field re-checks the next button, including text set by code
            // such as a draft load.
            checkNextButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
