/*
 * Shows a practice test either as an introduction with a start button or as the user's result with
 * an optional retest button, with comments and sharing underneath. BallotDetailPresenter drives
 * the page, calling showBallot or showTestResult to pick the mode, and showPointChange to store
 * the retest cost. CommentController handles the comment list and refresh state, and
 * SharePresenter builds share data from the title, intro, image and URL fields that those show
 * methods set. Starting a test opens MultiTestActivity for a result; any result for that request
 * closes this page. The page also closes when a matching RxEvent arrives.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.contract.CommentPresenterFactory;
import com.bralerix.main.android.config.WebUrls;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.core.multitest.BallotDetailPresenter;
import com.bralerix.main.android.core.multitest.BallotDetailView;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.MajorResultLayout;
import com.bralerix.main.android.customview.NumLineIndicator;
import com.bralerix.main.android.customview.PicDetailView;
import com.bralerix.main.android.customview.SaveImgFuncView;
import com.bralerix.main.android.customview.ScaleXNestedScrollView;
import com.bralerix.main.android.customview.ScrollChangeTitleBar;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.customview.viewhelper.OpenAnimViewHelper;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.cache.CommentController;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.List;

/**
 * 练习测试的说明或结果页面
 *
 */

public class MultiTestDetailActivity extends BaseViewActivity implements BallotDetailView, ShareContentProvider {
    /**
     * Request code for MultiTestActivity; onActivityResult finishes this page whenever this code
     * comes back.
     */
    private static final int REQUEST_CODE = 100;
    private ScrollChangeTitleBar titleBar;
    private XRefreshView refreshView;
    private ScaleXNestedScrollView scrollView;
    private ImageView bgImage;
    private TextView joinNumText;
    private TextView titleText;
    private UserIconLayout headIcon;
    private TextView nameText;
    private NumLineIndicator numIndicator;
    private TextView answerTitle;
    private TextView answerContent;
    private MajorResultLayout majorResult;
    private View reTestButton;
    private BallotDetailPresenter detailPresenter;
    private CommentController commentController;
    private String ballotId;
    private SharePresenter sharePresenter;
    private View rootView;
    private ShareView shareView;
    private PicDetailView picDetailView;
    private SaveImgFuncView saveImgFuncView;
    private String title;
    private String intro;
    private String imageUrl;
    private TextDialog retestDialog;
    private boolean retest;//是否是重做
    private int point;//需要的练习点数
    /**
     * True after showTestResult and false after showBallot; getUrl uses it to choose between the
     * record URL and the topic URL.
     */
    private boolean isResult;
    private String resultUrl;
    private TextView introText;
    private View contentView;
    private View startTestButton;
    private View startTestCover;
    private View introLayout;
    private View joinNumLayout;
    private View answerLayout;
    private View dividerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_muititest_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        OpenAnimViewHelper.startAnim(this, null, null);
        attachNetErrorView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightVisibility(View.VISIBLE);
        refreshView = findViewById(R.id.refresh_multitest);
        scrollView =  findViewById(R.id.scroll_multitest);
        bgImage = findViewById(R.id.img_multitest_bg);
        joinNumText = findViewById(R.id.txt_multitest_join_num);
        titleText = findViewById(R.id.txt_multitest_title);
        headIcon = findViewById(R.id.img_multitest_head);
        nameText = findViewById(R.id.txt_multitest_name);
        numIndicator = findViewById(R.id.numindicator_multitest);
        answerTitle = findViewById(R.id.txt_multitest_answer_title);
        answerContent = findViewById(R.id.txt_multitest_answer_content);
        reTestButton = findViewById(R.id.txt_multitest_re_test);
        rootView = findViewById(R.id.root_multitest);

        //禁下拉
        refreshView.setPullRefreshEnable(false, false);
        scrollView.setScaleView(bgImage);
        contentView = findViewById(R.id.content);
        // The content is made at least one screen tall, minus the status bar, so the page can
        // scroll even when the intro is short.
        contentView.setMinimumHeight(ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight(this));
        joinNumLayout = findViewById(R.id.joinnum_layout);

        introLayout = findViewById(R.id.layout_multitest_intro);
        answerLayout = findViewById(R.id.layout_multitest_answer);
        introText = findViewById(R.id.txt_multitest_intro_content);
        startTestButton = findViewById(R.id.txt_multitest_start_test);
        startTestCover = findViewById(R.id.txt_multitest_start_test_cover);

        // Places the cover button one button height above the bottom of the visible area. For
        // example, a 1920 px screen with a 60 px status bar and a 174 px button gives a top margin
        // of 1920 − 60 − 174 = 1686.
        int buttonHeight = getResources().getDimensionPixelOffset(R.dimen.dp_58);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startTestCover.getLayoutParams();
        params.topMargin = ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight(this) - buttonHeight;
        startTestCover.setLayoutParams(params);

        majorResult = findViewById(R.id.layout_multitest_major);
        shareView = findViewById(R.id.container_share_func);

        dividerView = findViewById(R.id.view_multitest_divider3);
    }

    @Override
    protected void initData() {
        View.OnClickListener clickListener = v -> {
            switch (v.getId()) {
                // Tapping the header image opens the full-size picture and attaches the save-image
                // view to it.
                case R.id.img_multitest_bg:
                    picDetailView = ViewUtils.showPicDetail(this,bgImage,imageUrl);
                    showSaveImgFunc();
                    break;
                case R.id.txt_multitest_start_test_cover:
                case R.id.txt_multitest_start_test:
                    // Passes the current retest flag, which becomes true only after a confirmed
                    // retest in the dialog.
                    MultiTestActivity.start(this,ballotId,retest,REQUEST_CODE);
                    break;
                case R.id.txt_multitest_re_test:
                    UserInfoBean infoBean = UserSession.getInstance().getUserInfo();
                    // Missing user info counts as not enough points. point stays 0 until
                    // showPointChange is called.
                    boolean enough = infoBean != null && infoBean.getPoint() >= point;
                    showRetestDialog(enough, point);
                    break;

                default:
                    break;

            }
        };
        startTestButton.setOnClickListener(clickListener);
        startTestCover.setOnClickListener(clickListener);
        bgImage.setOnClickListener(clickListener);
        reTestButton.setOnClickListener(clickListener);
        titleBar.setTitleClickListener(() -> {
            if (!isFinishing()) {
                finish();
            }
        });
        // Gives the title bar the scroll distance as a fraction of the header image height. For
        // example, scrollY 150 over a 300 px image gives 0.5.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float ratio = scrollY * 1.0f / bgImage.getHeight();
            titleBar.setScrollRatio(ratio);
        });
        // The network-error reload starts a full load through init again; the check skips it when
        // no presenter exists because the ballot id was missing.
        setReloadListener(v -> {
            if (detailPresenter != null) {
                detailPresenter.init(ballotId);
            }
        });
        subscriptions.subscribe("RxEvent", o -> {
            if (o instanceof RxEvent) {
                RxEvent event = (RxEvent) o;
                // Only events for this same ballot close the page; events for other ballots are
                // ignored.
                if (event.code == 2200 && TextUtils.equals(event.stringArg1, ballotId)) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Without a ballot id the page closes, and no presenter, comment controller or share
        // presenter is created.
        ballotId = getIntent().getStringExtra("BALLOT_ID");
        if (TextUtils.isEmpty(ballotId)) {
            finish();
        } else {
            // The comment presenter is made for this ballot and shares the subscriptions container
            // with the detail presenter.
            detailPresenter = new BallotDetailPresenter(this, CommentPresenterFactory.create(ballotId, subscriptions), subscriptions);
            commentController = new CommentController(rootView, refreshView, detailPresenter);
            commentController.refreshAdapter();
            commentController.clearBackground();
            commentController.setBottomVisibility(View.GONE);

            // The comment area's share view and both title bar variants trigger the same share
            // flow, and the share panel sends its item taps to the same presenter.
            sharePresenter = new SharePresenter(this,this, 0);
            sharePresenter.bindShareButton(commentController.getShareView());
            sharePresenter.bindShareButton(titleBar.getRightViewWhite());
            sharePresenter.bindShareButton(titleBar.getRightViewBlack());
            shareView.setItemHandler(sharePresenter);

            // The load comes last, so the comment controller and share bindings exist before the
            // presenter calls back into this view.
            detailPresenter.init(ballotId);
        }
    }

    @Override
    public void showComments(CommentCacheBean comments) {
        commentController.showComments(comments);
    }

    @Override
    public void showErrorCode(int code) {
        commentController.showErrorCode(code);
    }

    /**
     * Called when the presenter's load ends; it only stops the comment controller's refresh state.
     */
    @Override
    public void getRightView() {
        commentController.refreshComplete();
    }

    /**
     * Does nothing if the picture view failed to open. The save view is inflated once and reused,
     * and it is attached to the current picture view each time.
     */
    private void showSaveImgFunc() {
        if (picDetailView != null) {
            if (saveImgFuncView == null) {
                saveImgFuncView = (SaveImgFuncView) LayoutInflater.from(this).inflate(R.layout.layout_saveimg_func,picDetailView,false);
                saveImgFuncView.setBitmapProvider(picDetailView);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            picDetailView.addFuncView(saveImgFuncView, params);
        }
    }

    @Override
    public void updateShareItems(boolean success, List<SharePresenter.ShareItem> shareItems) {
        // On failure the share panel is hidden rather than shown empty.
        if (!success) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(shareItems);
        }
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return intro;
    }

    /**
     * A result page shares its record by the share hash from showTestResult; an intro page shares
     * the topic by ballot id.
     */
    @Override
    public String getUrl() {
        return isResult ? WebUrls.getExerciseRecordUrl(resultUrl) : WebUrls.getExerciseTopicUrl(ballotId);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    protected void overrideOpenAnimation() {
        // An intent without a nonzero JUMP_VIEW_POS_WIDTH gets the standard open transition;
        // otherwise index_exit is used for both enter and exit.
        if (getIntent().getIntExtra("JUMP_VIEW_POS_WIDTH", 0) == 0) {
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } else {
            overridePendingTransition(R.anim.index_exit, R.anim.index_exit);
        }
    }

    /**
     * Switches to intro mode: it hides the result block and the comment bottom bar, and stores the
     * share fields.
     */
    @Override
    public void showBallot(String imageUrl, String title, String intro, int joinNum) {
        isResult = false;
        introLayout.setVisibility(View.VISIBLE);
        answerLayout.setVisibility(View.GONE);
        commentController.setBottomVisibility(View.GONE);
        titleBar.setTitle(getString(R.string.test_intro));
        this.title = title;
        this.intro = intro;
        this.imageUrl = imageUrl;

        ImageLoader.getInstance().loadImage(imageUrl, bgImage, -1);
        titleText.setText(title);
        introText.setText(intro);
        // A join count of 0 hides the whole join-count row.
        if (joinNum == 0) {
            joinNumLayout.setVisibility(View.GONE);
        } else {
            joinNumLayout.setVisibility(View.VISIBLE);
            joinNumText.setText(String.valueOf(joinNum));
        }
        // Fixed bottom line, 78 dp above the bottom of the visible area, that the intro text is
        // tested against.
        int bottom = ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight(this) - getResources().getDimensionPixelOffset(R.dimen.dp_78);
        // Posted so that introText has a real position and height after layout. For example, with
        // a bottom line of 1626, intro text starting at y 1400 and 300 px tall ends at 1700, so
        // startTestButton is shown and the cover is hidden; shorter text shows the cover instead.
        titleText.post(() -> {
            int[] location = ViewUtils.getLocationInWindowWithoutStatusBar(introText);
            if (location[1] + introText.getHeight() > bottom) {//内容遮住按钮要显示固定按钮
                startTestButton.setVisibility(View.VISIBLE);
                startTestCover.setVisibility(View.GONE);
            } else {//按钮随着内容走动
                startTestButton.setVisibility(View.GONE);
                startTestCover.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Switches to result mode: it shows the answer block and the comment bottom bar, and hides the
     * intro, join count and cover button. title1 and title2 fill the answer title and content, and
     * congratulation becomes the result tag.
     */
    @Override
    public void showTestResult(String imageUrl, String title, String intro, String nickname, String headImageUrl,int headId,int firstChoice,int total,int selection,String title1, String title2, String congratulation, boolean showSelection,boolean showRetest,String shareHash,String record) {
        isResult = true;
        resultUrl = shareHash;
        commentController.setBottomVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        joinNumLayout.setVisibility(View.GONE);
        answerLayout.setVisibility(View.VISIBLE);
        startTestCover.setVisibility(View.GONE);
        titleBar.setTitle(getString(R.string.test_result));
        this.title = title;
        this.intro = intro;
        this.imageUrl = imageUrl;
        
        ImageLoader.getInstance().loadImage(imageUrl, bgImage, -1);
        titleText.setText(title);
        headIcon.loadHeadIcon(headImageUrl,headId);
        String name;
        // A non-empty record replaces the formatted "user's answer" line built from the nickname.
        if (TextUtils.isEmpty(record)) {
            name = getResources().getString(R.string.multitest_user_answer,nickname);
        } else {
            name = record;
        }
        nameText.setText(name);
        answerTitle.setText(title1);
        answerContent.setText(title2);
        majorResult.setTagText(congratulation);
        // The indicator gets firstChoice, total and selection only when showSelection is set;
        // otherwise it is hidden.
        if (showSelection) {
            numIndicator.setVisibility(View.VISIBLE);
            numIndicator.show(firstChoice,total,selection);
        } else {
            numIndicator.setVisibility(View.GONE);
        }
        if (showRetest) {
            reTestButton.setVisibility(View.VISIBLE);
        } else {
            reTestButton.setVisibility(View.GONE);
        }
        // Posted so the jump to the top happens after the new content is laid out, and the result
        // starts at the top of the page.
        scrollView.post(() -> scrollView.scrollTo(0,0));
    }

    /**
     * Stores the points a retest costs; the retest click compares it with the user's balance.
     */
    @Override
    public void showPointChange(int point) {
        this.point = point;
    }

    /**
     * Any open dialog is closed first, so at most one retest dialog exists. The first line always
     * states the cost with the number in red. When points are short, a second red line is added
     * and the confirm button text changes.
     */
    @Override
    public void showRetestDialog(boolean enough, int point) {
        dismissRetestDialog();
        retestDialog = new TextDialog(this, R.style.dialog_transparent);
        retestDialog.showTitle(true);
        retestDialog.setNewTitle(R.string.hint);
        Resources resources = getResources();
        String msg1 = resources.getString(R.string.retest_dialog_hint1,point);
        int numColor = ColorUtil.getColor(this, R.color.red_icon);
        retestDialog.setContentWithColorNum(msg1,numColor);
        if (!enough) {
            retestDialog.setSecondContentVisibility(View.VISIBLE);
            retestDialog.setSecondContent(resources.getString(R.string.retest_dialog_hint2));
            retestDialog.setSecondContentColor(numColor);
            retestDialog.setSureText(R.string.collect_star);
        }
        // With enough points, retest is set before refresh, so the next start passes the retest
        // flag to MultiTestActivity. Otherwise the user is sent to TaskHomeActivity.
        retestDialog.registerSureListener(v -> {
            if (enough) {
                retest = true;
                detailPresenter.refresh();
            } else {
                ActivityLauncher.startActivity2(this,TaskHomeActivity.class);
            }
            dismissRetestDialog();
        });
        retestDialog.registerCancelListener(v -> dismissRetestDialog());
        retestDialog.show();
    }

    /**
     * The reference is cleared only when the dialog is showing, so a dialog closed some other way
     * stays referenced until the next call.
     */
    @Override
    public void dismissRetestDialog() {
        if (retestDialog != null && retestDialog.isShowing()) {
            retestDialog.dismiss();
            retestDialog = null;
        }
    }

    /**
     * Scrolls to just below the third divider, plus the hot-comments block height when hot
     * comments exist, so the list starts at the top of the view.
     */
    @Override
    public void clearCommentInput() {
        if (commentController.getHotCount() > 0) {
            scrollView.smoothScrollTo(0, (int) (dividerView.getY() + dividerView.getHeight() + commentController.getHotHeight()));
        } else {
            scrollView.smoothScrollTo(0, (int) (dividerView.getY() + dividerView.getHeight()));
        }
    }

    /**
     * Any result for REQUEST_CODE closes this page, including the RESULT_CANCELED sent by the exit
     * dialog. Other request codes go to the share presenter, if one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            finish();
        } else if (sharePresenter != null) {
            sharePresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

}
