/*
 * Shows one funny item's detail page: a header image, title and options, a result panel after an
 * answer, and a comment list with reply, menu and share panels. The item id from the launching
 * intent goes to FunnyPresenter for the details and to CommentPresenter for comments, and both
 * call back through the FunnyView and CommentView2 methods. SharePresenter reads the title,
 * content, image and link from the ShareContentProvider getters, which return values saved by
 * showBallotHeader. A network error layer retries both presenters on confirm. Scrolling the outer
 * NestedScrollView fades the title bar to white over the header image's height and slides the bar
 * away or back depending on direction.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.h5.ArchiveH5Activity;
import com.bralerix.main.android.adapter.VoteCommentAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.comment.CommentPresenter;
import com.bralerix.main.android.core.comment.CommentView2;
import com.bralerix.main.android.core.funny.FunnyPresenter;
import com.bralerix.main.android.core.funny.FunnyView;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.customview.ScaleXNestedScrollView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.customview.special.FunnyAnswerHint;
import com.bralerix.main.android.customview.special.FunnyChoiceLayout;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.customview.viewhelper.OpenAnimViewHelper;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.List;

public class FunnyActivity extends BaseSwipeBackActivity implements CommentView2, FunnyView, ShareContentProvider {
    private NetHintController netErrorHelper;
    private View netErrorLayer;
    private SharePresenter shareHandler;
    /**
     * Confirming on the error layer retries both loads, the details request and comment action
     * 101, while cancelling just hides the layer.
     */
    private ConfirmCallback netErrorListener = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            if (funnyPresenter != null) {
                funnyPresenter.requestDetails();
            }
            if (commentPresenter != null) {
                commentPresenter.dispatchAction(101);
            }
        }

        @Override
        public void onCancel() {
            if (netErrorHelper != null) {
                netErrorHelper.showHint(false);
            }
        }
    };

    private XRefreshView refreshView;
    private ScaleXNestedScrollView scrollView;

    private View coverView;
    private View titleBar;
    private View blackBackIcon;
    private View whiteBackIcon;
    private View rightBlackIcon;
    private View rightWhiteIcon;
    private View titleDivider;

    private View joinNumContainer;
    private ImageView bgImage;
    private TextView joinInText;
    private TextView titleText;
    private TextView contentText;
    private FunnyChoiceLayout choiceLayout;

    private RecyclerView commentList;
    private SendCommentView sendCommentView;

    private View bottomBar;
    private ImageView commentIcon;
    private TextView commentNumText;
    private View bottomWrite;
    private View bottomShare;

    private TextView writeHint;
    private View commentNumLayout;
    private TextView commentNumLabel;

    private View resultContainer;
    private FunnyAnswerHint resultUserHint;
    private UserIconLayout resultIconLayout;
    private TextView resultTypeName;
    private TextView resultTypeContent;

    private TextView majorTagContent;
    private View majorMore;

    private FucView commentFunc;

    private ShareView shareContainer;

    /**
     * Read from the FUNNY_ID intent extra; without it the activity finishes before any presenter
     * is created.
     */
    private String funnyId;
    /**
     * Last count from showCommentCount; CommentScrollListener ignores taps while it is zero.
     */
    private int commentCount;
    /**
     * Number of comments reported as visible by showComments; clearInput uses it to find the last
     * such comment.
     */
    private int visibleCommentCount;

    private VoteCommentAdapter commentAdapter;

    private int redColor;

    private EditText commentEdit;

    private CommentPresenter commentPresenter;
    private FunnyPresenter funnyPresenter;

    /**
     * Pull-to-refresh is turned off in initViews, so load-more is the only event this listener
     * acts on.
     */
    private XRefreshView.SimpleXRefreshListener loadMoreListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onLoadMore(boolean isSilence) {
            loadMoreComments();
        }
    };

    /**
     * Saved by showBallotHeader and returned by the share getters; they stay null until the
     * details arrive.
     */
    private String title;
    private String content;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_main);
        initViews();
    }

    @Override
    protected void overrideOpenAnimation() {
        // The same index_exit animation is passed for both the entering and the exiting side of
        // the transition.
        overridePendingTransition(R.anim.index_exit, R.anim.index_exit);
    }

    private void initViews() {
        titleBar = findViewById(R.id.layout_funny_titlebar);
        bottomBar = findViewById(R.id.funny_bottom);
        // The open animation starts before the id check, so it runs even when the activity then
        // finishes at once.
        OpenAnimViewHelper.startAnim(this, titleBar, bottomBar);
        funnyId = getIntent().getStringExtra("FUNNY_ID");
        // Returning here leaves every presenter and most view fields null, which is why onDestroy
        // and onActivityResult check for null.
        if (TextUtils.isEmpty(funnyId)) {
            finish();
            return;
        }

        netErrorLayer = findViewById(R.id.net_error_layer);
        netErrorLayer.setBackgroundColor(getResources().getColor(R.color.common_bg));
        netErrorHelper = new NetHintController(netErrorLayer, netErrorListener);
        netErrorHelper.setLoading(true);
        refreshView = (XRefreshView) findViewById(R.id.refresh_funny);
        scrollView = (ScaleXNestedScrollView) findViewById(R.id.scroll_funny);
        scrollView.setOnScrollChangeListener(new TitleScrollListener());

        blackBackIcon = findViewById(R.id.img_funny_titlebar_black);
        whiteBackIcon = findViewById(R.id.img_funny_titlebar_white);
        rightBlackIcon = findViewById(R.id.img_funny_titlebar_right_b);
        rightWhiteIcon = findViewById(R.id.img_funny_titlebar_right_w);
        // The right-hand title icons are hidden on this page; only the back icons are used.
        rightBlackIcon.setVisibility(View.GONE);
        rightWhiteIcon.setVisibility(View.GONE);
        titleDivider = findViewById(R.id.divider_funny_titlebar);

        // At scroll 0 the white back icon shows alone and the divider is hidden, matching what
        // updateTitleAlpha sets when the fraction is 0.
        blackBackIcon.setAlpha(0f);
        titleDivider.setAlpha(0f);

        whiteBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        blackBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coverView = findViewById(R.id.view_bg_cover);
        bgImage = (ImageView) findViewById(R.id.img_funny_bg);
        joinNumContainer = findViewById(R.id.container_funny_joinnum);
        joinInText = (TextView) findViewById(R.id.txt_funny_join_in);
        titleText = (TextView) findViewById(R.id.txt_funny_title);
        contentText = (TextView) findViewById(R.id.txt_funny_content);
        choiceLayout = (FunnyChoiceLayout) findViewById(R.id.choice_funny);

        // The header image is registered as the view ScaleXNestedScrollView scales.
        scrollView.setScaleView(bgImage);

        resultContainer = findViewById(R.id.container_funny_result);
        resultUserHint = (FunnyAnswerHint) findViewById(R.id.view_funny_result_user);
        resultIconLayout = (UserIconLayout) findViewById(R.id.typeicon_funny_result);
        resultTypeName = (TextView) findViewById(R.id.txt_funny_result_typename);
        resultTypeContent = (TextView) findViewById(R.id.txt_funny_result_typecont);

        majorTagContent = (TextView) findViewById(R.id.txt_funny_majortag_content);
        majorMore = findViewById(R.id.txt_funny_major_more);

        commentList = (RecyclerView) findViewById(R.id.comment_list);
        // With nested scrolling off, the list does not scroll on its own and moves with the outer
        // scroll view, which the scroll offsets in clearInput and CommentScrollListener depend on.
        ViewCompat.setNestedScrollingEnabled(commentList, false);

        commentIcon = (ImageView) findViewById(R.id.bot_comm_icon);
        commentNumText = (TextView) findViewById(R.id.bot_comm_num);

        bottomWrite = findViewById(R.id.bottom_write);
        bottomShare = findViewById(R.id.bottom_share);

        // One listener object serves both the icon and the count, so taps on either advance the
        // same click counter.
        CommentScrollListener listener = new CommentScrollListener();
        commentIcon.setOnClickListener(listener);
        commentNumText.setOnClickListener(listener);

        writeHint = (TextView) findViewById(R.id.write_hint);
        commentNumLayout = findViewById(R.id.layout_comment_num);
        commentNumLabel = (TextView) commentNumLayout.findViewById(R.id.votedetail_comment_num);

        commentEdit = (EditText) findViewById(R.id.send_comment_edit);

        funnyPresenter = new FunnyPresenter(this, this);
        // The choice layout hands option picks straight to the funny presenter.
        choiceLayout.registerChoiceHandler(funnyPresenter);
        funnyPresenter.bindSharePicClick(bgImage);

        commentFunc = (FucView) findViewById(R.id.comment_item_func);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentList.setLayoutManager(manager);
        commentAdapter = new VoteCommentAdapter();
        commentAdapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        commentList.setAdapter(commentAdapter);

        sendCommentView = (SendCommentView) findViewById(R.id.container_write_comment);
        commentEdit = (EditText) findViewById(R.id.send_comment_edit);

        // Pull-to-refresh and auto-refresh are turned off and load-more is made silent, so the
        // refresh view only pages in more comments.
        refreshView.setTopSpringBack(false);
        refreshView.setPullRefreshEnable(false);
        refreshView.setSlienceLoadMore();
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(loadMoreListener);

        shareContainer = (ShareView) findViewById(R.id.container_share_func);
        shareHandler = new SharePresenter(this, this, 0);
        // The share presenter gets the item id as its only share-images entry.
        shareHandler.setShareImages(new String[]{funnyId});
        shareHandler.bindShareButton(bottomShare);
        shareContainer.setItemHandler(shareHandler);

        commentPresenter = new CommentPresenter(this, this);
        // Comments are requested before the adapter gets its handler; the details load is issued
        // last, once every view and presenter it may call back into is set up.
        commentPresenter.loadComments(funnyId);
        commentPresenter.onViewClick(bottomWrite);
        commentAdapter.setCommentHandler(commentPresenter);

        redColor = ColorUtil.getColor(this, R.color.red_icon);
        // consumes clicks on the cover so they do not reach the views below
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        funnyPresenter.load(funnyId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is released and cleared; the null checks also cover the early finish when
        // no id was passed.
        if (funnyPresenter != null) {
            funnyPresenter.release();
            funnyPresenter = null;
        }
        if (commentPresenter != null) {
            commentPresenter.release();
            commentPresenter = null;
        }
        if (shareHandler != null) {
            shareHandler.release();
            shareHandler = null;
        }
    }

    @Override
    public void getPageName() {
        // Any call here reveals the network error layer.
        netErrorHelper.showHint(true);
    }

    @Override
    public void showBallotHeader(String imageUrl, String title, String content, int joinCount) {
        ImageLoader.getInstance().loadImage(imageUrl, bgImage);
        titleText.setText(title);
        contentText.setText(content);

        // With no participants the join counter is hidden rather than showing 0.
        if (joinCount == 0) {
            joinNumContainer.setVisibility(View.GONE);
        } else {
            joinNumContainer.setVisibility(View.VISIBLE);
            joinInText.setText(String.valueOf(joinCount));
        }
        // The error and loading layer is hidden once the header data has arrived.
        netErrorHelper.showHint(false);

        // These values feed getShareTitle, getContent and getImageUrl for the share presenter.
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
    }

    @Override
    public void showOptions(List<OptionBean> options, boolean choiceType) {
        choiceLayout.setData(options, choiceType);
    }

    @Override
    public void showCommentCount(int count) {
        // Stored so CommentScrollListener can ignore taps when there are no comments.
        commentCount = count;

        if (commentNumLabel != null) {
            String allComment = getString(R.string.svote_all_comment);
            commentNumLabel.setText(allComment + " " + count);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentIcon.getLayoutParams();
        // With zero comments the number is hidden, the zero-case hint string is shown and the
        // icon's right margin widens from dp_2 to dp_16 to fill the space.
        if (count == 0) {
            commentNumText.setVisibility(View.GONE);
            writeHint.setText(R.string.activity_votedetail_first_sofa);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        } else {
            commentNumText.setVisibility(View.VISIBLE);
            writeHint.setText(R.string.activity_votedetail_write_comment_hint);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        }
        commentIcon.setLayoutParams(layoutParams);
        commentNumText.setText(String.valueOf(count));
    }

    @Override
    public void showLoading(boolean loading) {
        // The bottom bar is visible while the loading flag is true and gone when it is false.
        int visibility = loading ? View.VISIBLE : View.GONE;
        bottomBar.setVisibility(visibility);
    }

    @Override
    public void showSendPanel(boolean visible, boolean enabled, View.OnClickListener listener) {
    }

    @Override
    public void showEmptyState() {
        refreshView.f();
    }

    @Override
    public void showError() {
        refreshView.g();
    }

    @Override
    public void hideLoading() {
        refreshView.f();
    }

    @Override
    public void clearInput() {
        // Scrolls to the comment header, plus the bottom of the last visible comment when there is
        // one. For example, with the header at y 1200 and the last visible comment ending 500
        // pixels into the list, the target is 1700.
        if (visibleCommentCount > 0) {
            scrollView.smoothScrollTo(0, (int) commentNumLayout.getY() + getLastCommentBottom());
        } else {
            scrollView.smoothScrollTo(0, (int) commentNumLayout.getY());
        }
    }

    /**
     * Precondition: visibleCommentCount is at least 1, which clearInput checks before calling. It
     * takes the layout manager's child at that index and adds its top offset within the list to
     * its height.
     */
    private int getLastCommentBottom() {
        LinearLayoutManager manager = (LinearLayoutManager) commentList.getLayoutManager();
        View child = manager.getChildAt(visibleCommentCount - 1);
        float y = child.getY();
        return (int) (y + child.getHeight());
    }

    @Override
    public void showComments(List<CommentItemBean> comments, int visibleCount) {
        // An empty list hides both the comment header and the list.
        ViewUtils.setVisibleOrGone(commentNumLayout, !comments.isEmpty());
        ViewUtils.setVisibleOrGone(commentList, !comments.isEmpty());
        // The visible count is kept for clearInput and also passed to the adapter as its highlight
        // position.
        visibleCommentCount = visibleCount;
        commentAdapter.setHighlightPosition(visibleCount);
        commentAdapter.setData2(comments);
    }

    @Override
    public void hideMenu() {
        refreshView.g();
    }

    @Override
    public void showReplyBox(boolean show, String hint, SendCommentView.OnSendClickListener sendListener, View.OnClickListener cancelListener, SendCommentView.OnHideListener hideListener) {
        // Showing the box wires its listeners and hint before raising the keyboard on the comment
        // field; hiding it also hides the keyboard.
        if (show) {
            sendCommentView.setVisibility(View.VISIBLE);
            sendCommentView.setOnClickListener(cancelListener);
            sendCommentView.setSendClickListener(sendListener);
            sendCommentView.setOnHideListener(hideListener);
            sendCommentView.setHint(hint);
            KeyboardUtil.showKeyboard(commentEdit);
        } else {
            sendCommentView.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(commentEdit);
        }
    }

    @Override
    public void showAnswer(String winString, int ballotProgress, String imageUrl, String result, String major, String archiveUrl, boolean playAnimation) {
        // The result panel is shown before the animation so it has a layout for the deferred
        // height measurement.
        resultContainer.setVisibility(View.VISIBLE);
        resultUserHint.setShowNick(winString, ballotProgress);
        ImageLoader.getInstance().loadImage(imageUrl, resultIconLayout.getHeadIconView(), -1);
        resultTypeName.setText(result);
        resultTypeContent.setText(major);
        majorTagContent.setText(archiveUrl);
        if (playAnimation) {
            playResultAnimation();
        }
        // Each call installs a new click listener on the more link, replacing the one from any
        // earlier call.
        majorMore.setOnClickListener(view -> ActivityLauncher.startActivity2(this, ArchiveH5Activity.class));
    }

    private void playResultAnimation() {
        // Set transparent at once so the panel does not flash at its final position before the
        // posted runnable runs.
        resultContainer.setAlpha(0f);
        // Posting defers the work until after layout, when getHeight returns the panel's measured
        // height.
        resultContainer.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls down by the panel's height so the newly shown result is brought into
                // view while it slides up from that same distance.
                scrollView.scrollBy(0, resultContainer.getHeight());
                int startY = resultContainer.getHeight();
                resultContainer.setAlpha(0f);
                resultContainer.setTranslationY(startY);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator alpha = ObjectAnimator.ofFloat(resultContainer, "alpha", 0f, 1f);
                ObjectAnimator translation = ObjectAnimator.ofFloat(resultContainer, "translationY", startY, 0f);

                set.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // A damped sine that runs from 0 to 1 with overshoot. At 0 the sine term
                        // is sin(-π/2), giving 0; at 0.3 it is 0.125 × sin(π/4) + 1, about 1.09;
                        // at 1 the sine is sin(2π), giving 1.
                        return (float) (Math.pow(2, -10 * input) * Math.sin((input - 0.2) * (2 * Math.PI) / 0.8) + 1);
                    }
                });

                set.play(alpha).with(translation);
                set.setDuration(720);
                set.start();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (shareHandler != null) {
            // The share dialog is closed whenever the activity stops.
            shareHandler.hideDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHandler != null) {
            shareHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showMenu(boolean isShow, int[] resId, int[] idArray, ICommentInfo commentInfo, ICommentInfo replyInfo, boolean isZan, boolean isSub) {
        // The comment menu and the share menu both use the commentFunc view, so hiding either one
        // hides the other.
        if (!isShow) {
            commentFunc.setVisibility(View.GONE);
        } else {
            commentFunc.setVisibility(View.VISIBLE);
            commentFunc.setShowData(resId, idArray);
            // The action bound to each icon slot depends on the reply level and isZan. A top-level
            // comment with isZan gets praise, report and delete in slots 0 to 2. Without isZan it
            // gets report, more, delete and share in slots 0 to 3. A sub-comment gets praise and
            // delete, or delete and share. These indices assume resId and idArray list the actions
            // in the same order.
            if (!isSub) {
                if (isZan) {
                    commentPresenter.onCommentPraise(commentFunc.getIconView(0), isSub, commentInfo, replyInfo);
                    commentPresenter.onCommentReport(commentFunc.getIconView(1), commentInfo);
                    commentPresenter.onCommentDelete(commentFunc.getIconView(2), commentInfo);
                } else {
                    commentPresenter.onCommentReport(commentFunc.getIconView(0), commentInfo);
                    commentPresenter.onCommentMore(commentFunc.getIconView(1), commentInfo);
                    commentPresenter.onCommentDelete(commentFunc.getIconView(2), commentInfo);
                    commentPresenter.onCommentShare(commentFunc.getIconView(3), commentInfo);
                }
            } else {
                if (isZan) {
                    commentPresenter.onCommentPraise(commentFunc.getIconView(0), true, commentInfo, replyInfo);
                    commentPresenter.onCommentDelete(commentFunc.getIconView(1), commentInfo);
                } else {
                    commentPresenter.onCommentDelete(commentFunc.getIconView(0), commentInfo);
                    commentPresenter.onCommentShare(commentFunc.getIconView(1), commentInfo);
                }
            }
        }
    }

    @Override
    public void showShareMenu(boolean isShow, int[] resId, int[] idArray, boolean closeAccount) {
        if (!isShow) {
            commentFunc.setVisibility(View.GONE);
        } else {
            commentFunc.setVisibility(View.VISIBLE);
            commentFunc.setShowData(resId, idArray);
            // Slot 0 is always share; the report action in slot 1 is bound only when closeAccount
            // is false.
            if (closeAccount) {
                shareHandler.bindShareButton(commentFunc.getIconView(0));
            } else {
                shareHandler.bindShareButton(commentFunc.getIconView(0));
                funnyPresenter.bindReportClick(commentFunc.getIconView(1));
            }
        }
    }

    private void loadMoreComments() {
        if (commentPresenter != null) {
            commentPresenter.dispatchAction(102);
        }
    }

    @Override
    public void updateShareItems(boolean isShow, List<SharePresenter.ShareItem> shareList) {
        if (!isShow) {
            shareContainer.setVisibility(View.GONE);
        } else {
            // The function menu is hidden first so only the share panel is visible.
            showShareMenu(false, null, null, false);
            shareContainer.setVisibility(View.VISIBLE);
            shareContainer.setShowData(shareList);
        }
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        // The link is built from the item id alone, so it is available even before the details
        // load.
        return ShareUtil.buildDetailUrl(funnyId);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Drives the title bar from the scroll position: its background and icon fade are set by
     * updateTitleAlpha, and it slides out or back by direction.
     */
    private class TitleScrollListener implements NestedScrollView.OnScrollChangeListener {
        /**
         * Starts as fully transparent white, matching the title bar at scroll 0.
         */
        private int bgColor = 0x00ffffff;
        private ValueAnimator titleAnimator;
        /**
         * Direction of the running translation, so a repeat request for the same direction is
         * ignored.
         */
        private boolean titleShowing;

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // True only when scrollY decreased, that is, when moving back toward the top; an
            // unchanged position counts as false.
            boolean scrollFast = (scrollY - oldScrollY) < 0;
            updateTitleAlpha(scrollY);
            // Moving toward the top brings a hidden bar back; any other movement hides a bar that
            // is fully shown. The translation checks stop the same animation from restarting on
            // every scroll event.
            if (scrollFast && titleBar.getTranslationY() != 0) {
                animateTitleTranslation(true);
            }
            if (!scrollFast && titleBar.getTranslationY() == 0) {
                animateTitleTranslation(false);
            }
        }

        private void animateTitleTranslation(final boolean show) {
            // A running animation in the same direction is left alone; one in the opposite
            // direction is cancelled and replaced.
            if (titleAnimator != null && titleAnimator.isRunning()) {
                if (titleShowing == show) {
                    return;
                }
                titleAnimator.cancel();
            }
            titleShowing = show;
            // The animator is used only for its 0 to 1 fraction over 200 ms; the update listener
            // applies the translation itself.
            ValueAnimator animator = ObjectAnimator.ofFloat(this, "", 0f, 1f)
                    .setDuration(200);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = animation.getAnimatedFraction();
                    float y;
                    // Showing moves the bar from minus its height up to 0; hiding moves it from 0
                    // to minus its height. The divider follows so the two stay aligned.
                    if (show) {
                        y = -titleBar.getHeight() * (1 - f);
                    } else {
                        y = -titleBar.getHeight() * f;
                    }
                    titleBar.setTranslationY(y);
                    titleDivider.setTranslationY(y);
                }
            });
            titleAnimator = animator;
            animator.start();
        }

        private void animateTitleBackground(final boolean reduce) {
            ValueAnimator animator = ObjectAnimator.ofFloat(this, "", 0f, 1f)
                    .setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = animation.getAnimatedFraction();
                    if (reduce) {
                        bgColor = blendColor(f, 0xffffffff, 0x00ffffff);
                    } else {
                        bgColor = blendColor(f, 0x00ffffff, 0xffffffff);
                    }
                    titleBar.setBackgroundColor(bgColor);
                }
            });
            animator.start();
        }

        private void updateTitleAlpha(int scrollY) {
            // Before layout the image height is 0; returning early avoids dividing by it.
            if (bgImage.getHeight() == 0) {
                return;
            }
            // Fraction of the header image scrolled past. With a 600-pixel image and scrollY 150,
            // f is 0.25: the white icon's alpha is 0.75, the black icon's is 0.25 and the
            // background alpha is 64.
            float f = (float) (scrollY * 1.0 / bgImage.getHeight());
            if (f < 1) {
                whiteBackIcon.setAlpha(1 - f);
                blackBackIcon.setAlpha(f);
                titleDivider.setAlpha(0f);

                bgColor = blendColor(f, 0x00ffffff, 0xffffffff);
                titleBar.setBackgroundColor(bgColor);
            } else {
                whiteBackIcon.setAlpha(0);
                blackBackIcon.setAlpha(1f);
                titleDivider.setAlpha(1f);

                bgColor = 0xffffffff;
                titleBar.setBackgroundColor(bgColor);
            }
        }

        /**
         * Blends each ARGB channel linearly and rounds by adding 0.5 before truncating. With alpha
         * 0.5 from 0x00ffffff to 0xffffffff, alpha is (int)(0 + 127.5 + 0.5) = 128 and each colour
         * channel stays 255.
         */
        private int blendColor(float alpha, int startColor, int endColor) {
            int sa = Color.alpha(startColor);
            int sr = Color.red(startColor);
            int sb = Color.blue(startColor);
            int sg = Color.green(startColor);

            int ea = Color.alpha(endColor);
            int er = Color.red(endColor);
            int eb = Color.blue(endColor);
            int eg = Color.green(endColor);

            return Color.argb((int) (sa + ((ea - sa) * alpha + 0.5)),
                    (int) ((er - sr) * alpha + 0.5 + sr),
                    (int) (sg + ((eg - sg) * alpha + 0.5)),
                    (int) (sb + ((eb - sb) * alpha + 0.5)));
        }
    }

    /**
     * Alternates the scroll target on each counted tap: odd taps go to the comment list and even
     * taps go back to the top.
     */
    private class CommentScrollListener implements View.OnClickListener {
        private int clickCount;

        @Override
        public void onClick(View view) {
            // Taps while there are no comments neither scroll nor advance the counter, so the next
            // tap after comments appear still goes to the list first.
            if (commentCount != 0) {
                clickCount++;
                if (clickCount % 2 != 0) {
                    float y = commentList.getY();
                    scrollView.smoothScrollTo(0, (int) y);
                } else {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }
    }
}
