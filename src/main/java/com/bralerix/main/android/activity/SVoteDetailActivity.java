/*
 * Shows one ballot's detail page: it reads the ballot id from the launching intent and closes at
 * once if that id is empty. Otherwise it wires the views to four presenters: ballot loading,
 * praise and more actions; comment actions; sharing; and the egg display. It implements the view
 * interfaces those presenters call back into, and praiseHelper.loadBallot starts the flow, after
 * which callbacks such as showMessage, updateVoteState, showStatus and showComments fill and
 * reshape the page. The flags isVoting, isLoadingMore and isNoMoreData are shared by the footer,
 * bottom-bar and comment callbacks and decide which branch each one takes. scrollOffset feeds a
 * ScrollFadeController that exists only after showMessage. onDestroy cancels the egg timer,
 * releases and nulls each presenter and drops the event-bus subscriptions.
 */
package com.bralerix.main.android.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XNestedScrollView;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XSRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.VoteCommentAdapter;
import com.bralerix.main.android.login.ScrollFadeController;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.callback.ViewProvider;
import com.bralerix.main.android.core.egg.EggViewPresenter;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.core.vote.BallotDetailPresenter;
import com.bralerix.main.android.core.vote.BallotDetailView2;
import com.bralerix.main.android.core.vote.CommentActionPresenter;
import com.bralerix.main.android.core.vote.CommentListView;
import com.bralerix.main.android.core.vote.LoadableView;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.ScaleXNestedScrollView;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.customview.special.CommFuncView;
import com.bralerix.main.android.customview.special.DetailFooterView;
import com.bralerix.main.android.customview.special.DetailHeaderView;
import com.bralerix.main.android.customview.special.EggDisplayView;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.customview.special.SetEggView;
import com.bralerix.main.android.customview.special.VoteContentView;
import com.bralerix.main.android.customview.special.VoteMoreView;
import com.bralerix.main.android.customview.viewhelper.OpenAnimViewHelper;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the comment-list, ballot-detail, loadable, view-provider and share-content view for its
 * presenters, which is why many callback names do not match what their bodies do here.
 */
public class SVoteDetailActivity extends BaseSwipeBackActivity implements CommentListView, BallotDetailView2, LoadableView, ViewProvider, ShareContentProvider {
    /**
     * Passed to ScrollFadeController by showMessage when the ballot has a picture;
     * RATIO_NO_IMAGE_TITLE is passed when it has none.
     */
    private static final float RATIO_IMAGE_TITLE = 0.81347f;
    private static final float RATIO_NO_IMAGE_TITLE = 0.6934f;

    @SuppressWarnings("unused")
    private static final int TYPE_EMPTY = 11;
    private static final int TYPE_LOADING = 12;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_ERROR = 2;

    /**
     * Read from the "BALLOT_ID" extra and used to load the ballot, fetch comments, build the share
     * URL and show the egg.
     */
    private String ballotId;
    /**
     * Set to true only by scrollToTop and not cleared anywhere in this class; together with
     * isLoadingMore it makes the footer, the bottom comment button and showComments take their
     * voting-time branches.
     */
    private boolean isNoMoreData;
    /**
     * finishPage sets this once and ignores later calls until updateVoteState clears it again.
     */
    private boolean isLoadingMore;
    private boolean isVoting;
    /**
     * Total comment count from showStatus; when it is 0, a click on the bottom comment icon opens
     * the reply input instead of scrolling.
     */
    private int commentCount;

    private ImageView commentIcon;
    private TextView commentNumView;
    private TextView coverTitleView;
    private View coverContainer;

    private Space space;
    private View pullTipView;
    private View titleBar;
    private TitleBarHelper titleBarHelper;
    private XSRefreshView refreshLayout;
    private ScaleXNestedScrollView scrollView;
    private VoteContentView contentView;
    private RecyclerView commentRecycler;
    private VoteCommentAdapter commentAdapter;
    private DetailHeaderView headerView;
    private DetailFooterView footerView;
    private View pageBgView;
    private SetEggView eggView;
    private EditText commentEdit;
    private SendCommentView sendCommentView;
    private TextView writeHintView;
    private CommFuncView reportFuncView;
    private VoteMoreView moreView;
    private FucView commentFuncView;
    private View bottomWriteView;
    private View bottomShareView;
    private View bottomBar;
    private View titleShadow;
    private View commentNumLayout;
    private TextView commentNumText;
    private EggViewPresenter eggHelper;
    /**
     * showLoadError also relies on this value: it scrolls to the child at index loadedCommentCount
     * - 1.
     */
    private int loadedCommentCount;//要高亮的评论数量
    /**
     * Starts false; headerListener.onRefresh checks it, clears it, and only then shows the title
     * shadow.
     */
    private AtomicBoolean refreshPending = new AtomicBoolean();
    /**
     * Running sum of scroll deltas from scrollView, counted only while scrollFadeController
     * exists; footer drags add to it only for a single call and do not store the result.
     */
    private int scrollOffset;

    /**
     * Guard for animateTitleBar: true while the title bar's top margin rests at 0, false once it
     * has been slid up by its own height.
     */
    private boolean isTitleShown = true;
    /**
     * Guard for animateBottomShadow, so that a repeated show or hide request does nothing.
     */
    private boolean isShadowShown = true;
    /**
     * Null until showMessage runs, so every scroll and state callback checks it before use.
     */
    private ScrollFadeController scrollFadeController;

    /**
     * Subscribed in initViews for RxEvent code 300; onDestroy unsubscribes everything and sets
     * this to null.
     */
    private RxEventManager rxBus = new RxEventManager();
    /**
     * Holds the 2-second delay started by showDetail, so onDestroy can cancel it before
     * showEggView runs on a destroyed page.
     */
    private Subscription eggTimer;

    private BallotDetailPresenter praiseHelper; //点赞, 上报
    private CommentActionPresenter commentHelper;
    private SharePresenter shareHelper;
    private ShareView shareView;
    private NetHintController netErrorHelper;
    /**
     * Passes the same animation resource as both the enter and the exit transition.
     */
    @Override
    protected void overrideOpenAnimation() {
        overridePendingTransition(com.bralerix.main.android.R.anim.index_exit, com.bralerix.main.android.R.anim.index_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svote_main);
        // Every view lookup and presenter setup happens in initViews, after the layout is
        // inflated.
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        ballotId = intent.getStringExtra("BALLOT_ID");
        int defaultImage = intent.getIntExtra("DEF_IMG_RES", 0);
        // An empty or missing id closes the page before any view or presenter is created; the null
        // checks in onDestroy leave those fields untouched in that case.
        if (TextUtils.isEmpty(ballotId)) {
            finish();
            return;
        }
        setupTitleBar();
        OpenAnimViewHelper.startAnim(this, titleBar, findViewById(com.bralerix.main.android.R.id.svote_bottom));

        setupShareView(ballotId);
        space = (Space)findViewById(com.bralerix.main.android.R.id.space);

        refreshLayout = (XSRefreshView)findViewById(com.bralerix.main.android.R.id.svote_refresh_layout);
        titleShadow = findViewById(com.bralerix.main.android.R.id.svote_title_shadow);
        // Builds headerView and footerView, which the X-scroll listener, footerListener and
        // updateVoteState use later.
        setupRefreshView();
        scrollView = (ScaleXNestedScrollView)findViewById(com.bralerix.main.android.R.id.svote_scrollview);
        contentView = (VoteContentView)findViewById(com.bralerix.main.android.R.id.svote_content);
        commentRecycler = (RecyclerView)findViewById(com.bralerix.main.android.R.id.svote_comment);
        // Keeps the comment list from taking part in nested scrolling on its own, so the outer
        // scroll view moves it along with the ballot content.
        ViewCompat.setNestedScrollingEnabled(commentRecycler, false);
        pullTipView = findViewById(com.bralerix.main.android.R.id.svote_pull_tip);

        bottomShareView = findViewById(com.bralerix.main.android.R.id.svote_bottom_share);

        commentIcon = (ImageView)findViewById(com.bralerix.main.android.R.id.svote_bot_comm_icon);
        commentNumView = (TextView)findViewById(com.bralerix.main.android.R.id.svote_bot_comm_num);
        // The icon and the count text share one listener instance, so its click counter alternates
        // across clicks on either view.
        BottomCommentClickListener listener = new BottomCommentClickListener();
        commentIcon.setOnClickListener(listener);
        commentNumView.setOnClickListener(listener);
        coverContainer = findViewById(com.bralerix.main.android.R.id.container_cover_title);
        coverTitleView = (TextView)findViewById(com.bralerix.main.android.R.id.cover_title);

        reportFuncView = (CommFuncView)findViewById(com.bralerix.main.android.R.id.svote_container_report);
        moreView = (VoteMoreView)findViewById(com.bralerix.main.android.R.id.svote_container_more);
        commentFuncView = (FucView)findViewById(com.bralerix.main.android.R.id.comment_item_func);
        writeHintView = (TextView)findViewById(com.bralerix.main.android.R.id.svote_write_hint);

        // Created before setupCommentList, because setupCommentHelper passes this presenter into
        // CommentActionPresenter.
        praiseHelper = new BallotDetailPresenter(this, contentView, contentView, this);
        praiseHelper.bindPraiseClick(contentView.getPraiseView());
        praiseHelper.bindMoreClick(titleBarHelper.getRightLayer());

        shareHelper.bindShareButton(bottomShareView);
        shareView.setItemHandler(shareHelper);

        // The retry and cancel actions of the error layer go to netErrorListener; the layer starts
        // in its loading state.
        netErrorHelper = new NetHintController(findViewById(com.bralerix.main.android.R.id.net_error_layer), netErrorListener);
        netErrorHelper.setLoading(true);

        // With IS_EGG the egg shows at once without detail data; showDetail later rebuilds it with
        // the loaded bean.
        boolean needEggView = intent.getBooleanExtra("IS_EGG", false);
        if (needEggView) {
            showEggView(null);
        }

        // The default image resource comes from DEF_IMG_RES; 0, its default value, means no
        // placeholder is loaded.
        if (defaultImage > 0) {
            contentView.loadDefImg(defaultImage);
        }
        // Clicking the pull tip hides it and opens the editor with both flags false, the same call
        // the footer makes when a voting page is pulled past its end.
        pullTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullTipView.clearAnimation();
                pullTipView.setVisibility(View.GONE);
                if (praiseHelper != null) {
                    praiseHelper.openKCardEditor(false, false);
                }
            }
        });
        scrollView.setScaleView(contentView.getHeadImg());
        setupCommentList();
        setupScrollListeners();
        setupXScrollListener();
        // Maps the event's float to the swipe-back alpha in three bands: below 0.0001 gives 0,
        // below 0.95 is raised to 0.95, and anything else is used as it is. For example 0.5
        // becomes 0.95 and 0.97 stays 0.97.
        rxBus.subscribe("RxEvent", new Action1<Object>() {
            @Override
            public void call(Object event) {
                RxEvent rxEvent = (RxEvent)event;
                if (rxEvent.code == 300) {
                    if (rxEvent.floatArg1 < 0.0001f) {
                        setSwipeBackAlpha(0);
                    } else if (rxEvent.floatArg1 < 0.95f){
                        setSwipeBackAlpha(0.95f);
                    } else setSwipeBackAlpha(rxEvent.floatArg1);
                }
            }
        });
        praiseHelper.loadBallot(ballotId, false);
        // The content view reports a height change as dx, and the page scrolls vertically by that
        // amount so the visible area stays in place.
        contentView.setMajorShowListener(dx -> scrollView.scrollBy(0, dx));
    }

    /**
     * Sets pageBgView, which getView returns, so getView yields null until the first call. Any
     * earlier egg presenter is released before its replacement is created.
     */
    private void showEggView(BallotDetailBean detail) {
        pageBgView = findViewById(R.id.svote_bg);
        EggDisplayView view = (EggDisplayView)findViewById(R.id.svote_contanier_egg);
        if (eggHelper != null) {
            eggHelper.release();
        }
        eggHelper = new EggViewPresenter(view, this, this);
        eggHelper.showEgg(ballotId, detail);
    }

    private void setupRefreshView() {
        // Both the header and the footer offset are dp_130. Pull-to-refresh is off and load-more
        // is on in silent mode, so refreshCallback's onLoadMore is the path that user drags are
        // set up for.
        refreshLayout.setFooterOffset(getResources().getDimensionPixelSize(R.dimen.dp_130));
        refreshLayout.setHeaderOffset(getResources().getDimensionPixelSize(R.dimen.dp_130));
        footerView = new DetailFooterView(getApplicationContext());
        footerView.setListener(footerListener);
        headerView = new DetailHeaderView(getApplicationContext());
        headerView.setListener(headerListener);
        headerView.setTitleHeight(true);
        refreshLayout.setTopSpringBack(false);
        refreshLayout.setCustomHeaderView(headerView);
        refreshLayout.setHeaderCallBack(headerView);
        refreshLayout.setCustomFooterView(footerView);
        refreshLayout.setFooterCallBack(footerView);
        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.setPullLoadEnable(true);
        refreshLayout.setSlienceLoadMore();
        refreshLayout.setAutoRefresh(false);
        refreshLayout.setXRefreshViewListener(refreshCallback);
    }

    /**
     * The left button and finishCallback both close the page. The right icon is only an image
     * here; praiseHelper binds its click in initViews.
     */
    private void setupTitleBar() {
        titleBar = findViewById(com.bralerix.main.android.R.id.svote_titlebar);
        titleBarHelper = new TitleBarHelper(titleBar, finishCallback);
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(com.bralerix.main.android.R.drawable.back_left);
        titleBarHelper.registerLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarHelper.setTitle(getString(R.string.title_vote));
        titleBarHelper.setRightVisibility(View.VISIBLE);
        titleBarHelper.setRightIcon(com.bralerix.main.android.R.drawable.udetail_more);

    }

    private void setupShareView(String id) {
        shareView = (ShareView) findViewById(com.bralerix.main.android.R.id.svote_container_share);
        shareHelper = new SharePresenter(this, this, 0);
        // The share image list holds the ballot id itself as its only entry.
        shareHelper.setShareImages(new String[] {id});
    }

    private void setupCommentList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentRecycler.setLayoutManager(manager);
        commentAdapter = new VoteCommentAdapter();
        commentAdapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        commentRecycler.setAdapter(commentAdapter);
        sendCommentView = (SendCommentView)findViewById(R.id.container_write_comment);
        commentEdit = (EditText)findViewById(R.id.send_comment_edit);
        bottomBar = findViewById(R.id.svote_bottom);
        bottomWriteView = findViewById(R.id.svote_bottom_write);
        bottomShareView = findViewById(R.id.svote_bottom_share);
        commentNumLayout = findViewById(R.id.layout_comment_num);
        commentNumText = (TextView)commentNumLayout.findViewById(R.id.votedetail_comment_num);
        // Runs last, because the comment presenter is bound to bottomWriteView and commentAdapter,
        // which are set just above.
        setupCommentHelper();
    }

    private void setupCommentHelper() {
        // Shares praiseHelper with the ballot presenter and serves the write button, the content
        // view and every comment row through one handler.
        commentHelper = new CommentActionPresenter(this, praiseHelper, false, this);
        commentHelper.onViewClick(bottomWriteView);
        contentView.setCommentHandler(commentHelper);
        commentAdapter.setCommentHandler(commentHelper);
    }

    /**
     * The listener compares l - dy with 15. Below 15 the title bar slides up and the header height
     * is set for no title; above 15 the bar comes back. Exactly 15 changes nothing. For example, l
     * = 40 and dy = 10 give 30, so the bar is shown.
     */
    private void setupXScrollListener() {
        getResources().getDimensionPixelSize(R.dimen.dp_45);
        final int offset = getResources().getDimensionPixelSize(R.dimen.dp_48);
        refreshLayout.setXScrollerListener(new XSRefreshView.b() {
            @Override
            public void a(int oldl, int l, int oldt, int t, int dy) {
                if (l - dy < 15) {
                    animateTitleBar(titleBar, coverContainer, 0, -1 * offset, 200, false);
                    headerView.setTitleHeight(false);
                } else if (l - dy > 15) {
                    animateTitleBar(titleBar, coverContainer, 0, -1 * offset, 200, true);
                    headerView.setTitleHeight(true);
                }
            }
        });
    }

    private void setupScrollListeners() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The cover title container is made visible on any scroll, before the fade
                // controller sets its alpha.
                coverContainer.setVisibility(View.VISIBLE);
                if (scrollFadeController != null) {
                    // Adds only the delta. For example, offset 100 with scrollY 250 and oldScrollY
                    // 200 gives 150. Deltas that arrive before showMessage creates the controller
                    // are not counted.
                    scrollOffset = scrollY - oldScrollY + scrollOffset;
                    scrollFadeController.onScroll(scrollOffset);
                }
            }
        });

        scrollView.setStateListener(new XNestedScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(XNestedScrollView.ScrollType type) {
                // Maps scroll states to the controller's codes: IDLE gives 0, FLING gives 1 and
                // TOUCH_SCROLL gives 2. footerListener also sends 0 after handling a pull past the
                // end.
                switch (type) {
                    case IDLE:
                        if (scrollFadeController != null) {
                            scrollFadeController.onStateChanged(0);
                        }
                        break;
                    case TOUCH_SCROLL:
                        if (scrollFadeController != null) {
                            scrollFadeController.onStateChanged(2);
                        }
                        break;
                    case FLING:
                        if (scrollFadeController != null) {
                            scrollFadeController.onStateChanged(1);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void updateVoteState(boolean isVoting, boolean isReported) {
        this.isVoting = isVoting;
        isLoadingMore = false;
        if (this.isVoting) {
            contentView.rigesterTip(pullTipView);
            contentView.setVisibility(View.VISIBLE);
            footerView.setTextView(getResources().getString(R.string.svote_bottom_vote_hint));
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        footerView.setFooterVisible(true);
        int visibility = isReported ? View.GONE : View.VISIBLE;
        moreView.setReportVisibility(visibility);
    }

    @Override
    public void finishPage() {
        if (!isLoadingMore) {
            isLoadingMore = true;
            if (isVoting) {
                footerView.setTextView(footerView.getText(false));
                footerView.setLoading(true);
                refreshLayout.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_45));
            } else {
                footerView.setTextView("");
                refreshLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void showDetail(BallotDetailBean detail) {
        eggTimer = RxUtil.timer(2000).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                showEggAfterDelay((Long)o);
            }
            public void showEggAfterDelay(Long l) {
                showEggView(detail);
            }
        });
    }

    @Override
    public void showTip(String message) {

    }

    @Override
    public void setLoading(boolean isloading) {
        int visibility = isloading ? View.VISIBLE : View.GONE;
        moreView.setVisibility(visibility);
    }

    @Override
    public void showShareDialog() {
        if (netErrorListener != null) {
            netErrorListener.onCancel();
        }
        ViewUtils.setVisibleOrInvisible(refreshLayout, View.VISIBLE);
    }

    @Override
    public void showReportDialog() {
        refreshLayout.e();
    }

    @Override
    public void hideKeyboard() {
        if (netErrorHelper != null) {
            netErrorHelper.showHint(true);
        }
        ViewUtils.setVisibleOrInvisible(refreshLayout, View.GONE);
    }

    @Override
    public void resetState() {
        refreshLayout.e();
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        int visibility = isRefresh ? View.VISIBLE : View.GONE;
        bottomBar.setVisibility(visibility);
    }

    /**
     * Both presenters are null-checked because onDestroy nulls them, and refresh callbacks can
     * still arrive after that.
     */
    private void onPullRefresh() {
        if (praiseHelper != null) {
            praiseHelper.request(3);
        }
        if (commentHelper != null) {
            commentHelper.sendRequest(103);
        }
    }

    private void loadMoreComments() {
        // No page request is sent while showBottomBar keeps the comment list hidden.
        if (commentHelper != null && commentRecycler.getVisibility() == View.VISIBLE) {
            commentHelper.sendRequest(102);
        }
    }

    private XRefreshView.SimpleXRefreshListener refreshCallback = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            onPullRefresh();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            loadMoreComments();
        }
    };

    /**
     * Gives the fade controller scrollOffset + dy without storing it, so a footer drag is
     * temporary. For example, offset 300 and dy 40 send 340, and the stored offset stays 300.
     */
    private void onFooterScroll(int dy) {
        coverContainer.setVisibility(View.VISIBLE);
        if (scrollFadeController != null) {
            int i = scrollOffset + dy;
            scrollFadeController.onScroll(i);
        }

    }

    DetailFooterView.DFooterListener footerListener = new DetailFooterView.DFooterListener() {
        @Override
        public void onLoadMore(boolean isVisible) {
            // Acts only on a voting ballot whose footer is visible and that has started loading
            // more or has no more data. It then opens the editor, hides the pull tip, calls f() on
            // refreshLayout and sends the fade controller back to its idle state.
            if (isVoting && isVisible && (isLoadingMore || isNoMoreData)) {
                if (praiseHelper != null) {
                    praiseHelper.openKCardEditor(false, false);
                    hideNetPullTip();
                }
                refreshLayout.f();
                if (scrollFadeController != null) {
                    scrollFadeController.onStateChanged(0);
                }
            }
        }

        @Override
        public void onFooterChanged(int dy) {
            onFooterScroll(dy);
        }

        @Override
        public void onFooterChanged(double scale, int isRefresh, int v) {

        }
    };

    private ActionCallback finishCallback = new ActionCallback() {
        @Override
        public void onAction() {
            // Skips the call when the page is already finishing, so that clicks from the title bar
            // and from this callback do not finish it twice.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    private void hideNetPullTip() {
        // Clears any running view animation before hiding the tip, as the tip's own click handler
        // does.
        if (pullTipView != null && pullTipView.getVisibility() == View.VISIBLE) {
            pullTipView.clearAnimation();
            pullTipView.setVisibility(View.GONE);
        }
    }

    private DetailHeaderView.DHeaderListener headerListener = new DetailHeaderView.DHeaderListener() {
        @Override
        public void onRefresh(boolean isAutoLoad) {
            // The shadow is shown only for the refresh that finds the flag set; the flag is
            // cleared first so that later refreshes skip this.
            if (refreshPending.get()) {
                refreshPending.set(false);
                ViewUtils.setVisibleOrGone(titleShadow, true);
            }
        }

        @Override
        public void onHeaderMove(double offset, int currentState, int expectState) {

        }
    };

    @Override
    public void updateShareItems(boolean visible, List<SharePresenter.ShareItem> items) {
        // A hidden share list returns early and leaves the other panels alone. A shown one first
        // hides the vote result panel and the more menu so that only the share list is on screen.
        if (!visible) {
            shareView.setVisibility(View.GONE);
            return;
        }
        showVoteResult(false, null, null, false);
        setLoading(false);
        shareView.setVisibility(View.VISIBLE);
        shareView.setShowData(items);
    }

    @Override
    public void clearState() {
        // Shows the share view rather than clearing anything.
        shareView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getShareTitle() {
        // The share title, text, URL and image come from whatever contentView has loaded, and the
        // URL from ballotId, so shares made before loading finishes carry whatever contentView
        // holds at that moment.
        return contentView.getTitle();
    }

    @Override
    public String getContent() {
        return contentView.getDepict();
    }

    @Override
    public String getUrl() {
        return ShareUtil.getShareUrl(ballotId);
    }

    @Override
    public String getImageUrl() {
        return contentView.getShowImgUrl();
    }

    @Override
    public void scrollToTop() {
        if (isNoMoreData) {
            return;
        }
        isNoMoreData = true;
    }

    @Override
    public void hideLoading() {
        refreshLayout.f();
    }

    @Override
    public void loadMore() {
        refreshLayout.e();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.f();
    }

    @Override
    public void showLoading() {
        refreshLayout.e();
    }

    @Override
    public void showMessage(String message, boolean hasPicture) {
        coverTitleView.setText(message);
        float ratio;
        int alphaHeight;
        if (hasPicture) {
            ratio = RATIO_IMAGE_TITLE;
            alphaHeight = getResources().getDimensionPixelOffset(R.dimen.svote_image_alpha_max_height);
        } else {
            ratio = RATIO_NO_IMAGE_TITLE;
            alphaHeight = getResources().getDimensionPixelOffset(R.dimen.svote_no_image_alpha_max_height);
        }
        scrollFadeController = new ScrollFadeController(coverContainer, alphaHeight, ratio);
    }

    @Override
    public void showSendBox(boolean visible, String hint, SendCommentView.OnSendClickListener sendClickListener, View.OnClickListener onClickListener, SendCommentView.OnHideListener hideListener) {
        if (visible) {
            sendCommentView.setVisibility(View.VISIBLE);
            sendCommentView.setOnClickListener(onClickListener);
            sendCommentView.setSendClickListener(sendClickListener);
            sendCommentView.setOnHideListener(hideListener);
            sendCommentView.setHint(hint);
            KeyboardUtil.showKeyboard(commentEdit);
        } else {
            sendCommentView.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(commentEdit);
        }
    }

    @Override
    public void showBottomBar(boolean showComment) {
        int visibility = showComment ? View.VISIBLE : View.GONE;
        commentRecycler.setVisibility(visibility);
        commentNumLayout.setVisibility(visibility);
        commentHelper.loadComments(ballotId);
    }

    @Override
    public void showComments(List<CommentItemBean> list, int initCommentSize) {
        // Visibility is left as it is while a voting ballot is loading more or has no more data.
        // In every other case an empty list hides the header and the list, which means list must
        // not be null here.
        if (!isVoting || (!isLoadingMore && !isNoMoreData)) {
            ViewUtils.setVisibleOrGone(commentNumLayout, !list.isEmpty());
            ViewUtils.setVisibleOrGone(commentRecycler, !list.isEmpty());
        }
        // The initial size is kept for showLoadError and given to the adapter as the highlight
        // position before the rows are replaced.
        loadedCommentCount = initCommentSize;
        commentAdapter.setHighlightPosition(initCommentSize);
        commentAdapter.setData2(list);
    }

    @Override
    public void showStatus(int totalNum) {
        commentCount = totalNum;
        if (commentNumText != null) {
            String s = getString(R.string.svote_all_comment);
            // The label string is joined directly to the number. For example, 12 gives the label
            // followed by "12", and the bottom count also reads "12".
            commentNumText.setText(s + totalNum);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)commentIcon.getLayoutParams();
        // With no comments, the count is hidden, the icon's right margin grows to dp_16, the
        // spacer shows, and the scroll view gets the bottom bar's current height as bottom padding
        // so the end of the content can scroll above the bar. Otherwise the margin is dp_2 and the
        // padding is 0.
        if (totalNum == 0) {//meiyouliuyan
            space.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.GONE);
            writeHintView.setText(R.string.activity_votedetail_first_sofa);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            scrollView.setPadding(0, 0, 0, bottomBar.getHeight());
        } else {
            space.setVisibility(View.GONE);
            commentNumView.setVisibility(View.VISIBLE);
            writeHintView.setText(R.string.activity_votedetail_write_comment_hint);
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_2);
            scrollView.setPadding(0, 0, 0, 0);
        }
        commentIcon.setLayoutParams(params);
        commentNumView.setText(String.valueOf(totalNum));
    }

    @Override
    public void showEmpty(boolean hasCommentList) {
        // The share view is shown exactly when a comment list exists.
        int visibility = hasCommentList ? View.VISIBLE : View.GONE;
        shareView.setVisibility(visibility);
    }

    @Override
    public void showRefreshing(boolean hasError) {
        ViewUtils.setVisibleOrGone(bottomBar, hasError);
    }

    @Override
    public void showLoadError() {
        if (loadedCommentCount > 0) {
            scrollView.smoothScrollTo(0, (int)commentNumLayout.getY() + getLastCommentBottom());
        } else {
            scrollView.smoothScrollTo(0, (int)commentNumLayout.getY());
        }
    }

    /**
     * Precondition: loadedCommentCount is at least 1 and that child is attached to the layout
     * manager; otherwise getChildAt gives no view to measure. The result is relative to the list's
     * own top.
     */
    private int getLastCommentBottom() {
        LinearLayoutManager manager = (LinearLayoutManager)commentRecycler.getLayoutManager();
        View view = manager.getChildAt(loadedCommentCount - 1);
        float y = view.getY();
        return (int)(y + view.getHeight());
    }

    @Override
    public void showVoteResult(boolean haveResult, int[] voteNumList, int[] votePercentList, boolean isVoting) {
        // Without a result, the function panel is hidden and no clicks are bound. Icon 0 is always
        // bound to share, and icon 1 is bound to report only when not voting.
        if (!haveResult) {
            commentFuncView.setVisibility(View.GONE);
            return;
        }
        commentFuncView.setVisibility(View.VISIBLE);
        commentFuncView.setShowData(voteNumList, votePercentList);
        if (isVoting) {
            shareHelper.bindShareButton(commentFuncView.getIconView(0));
            return;
        }
        shareHelper.bindShareButton(commentFuncView.getIconView(0));
        praiseHelper.bindReportClick(commentFuncView.getIconView(1));
    }

    @Override
    public void setSendEnabled(boolean visible, boolean attachLastBallot) {
        praiseHelper.openKCardEditor(visible, attachLastBallot);
    }

    @Override
    public View getView() {
        // Stays null until showEggView has run at least once.
        return pageBgView;
    }

    @Override
    public void showTopBar(boolean visible, boolean isSelfComment, View.OnClickListener listener) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        reportFuncView.setVisibility(visibility);
        int deleteVisible = isSelfComment ? View.VISIBLE : View.GONE;
        reportFuncView.setDeleteVisibility(deleteVisible);
        int reportVisible = !isSelfComment ? View.VISIBLE : View.GONE;
        reportFuncView.setReportVisibility(reportVisible);
        reportFuncView.setOnCommClickListener(listener);
    }

    @Override
    public View getHeaderView() {
        return reportFuncView.getDeleteView();
    }

    /**
     * Icon slots depend on both flags. Not intercepted with user A gives praise, report, delete;
     * not intercepted otherwise gives report, more, delete, share; intercepted with user A gives
     * praise, delete; intercepted otherwise gives delete, share. userBInfo reaches only the praise
     * handler.
     */
    @Override
    public void showPlayerInfo(boolean hasInfo, int[] voteNumList, int[] votePercentList, ICommentInfo userAInfo, ICommentInfo userBInfo, boolean isUserA, boolean isInterceptor) {
        if (!hasInfo) {
            commentFuncView.setVisibility(View.GONE);
            return;
        }
        commentFuncView.setVisibility(View.VISIBLE);
        commentFuncView.setShowData(voteNumList, votePercentList);
        if (!isInterceptor) {
            if (isUserA) {
                commentHelper.onCommentPraise(commentFuncView.getIconView(0), isInterceptor, userAInfo, userBInfo);
                commentHelper.onCommentReport(commentFuncView.getIconView(1), userAInfo);
                commentHelper.onCommentDelete(commentFuncView.getIconView(2), userAInfo);
            } else {
                commentHelper.onCommentReport(commentFuncView.getIconView(0), userAInfo);
                commentHelper.onCommentMore(commentFuncView.getIconView(1), userAInfo);
                commentHelper.onCommentDelete(commentFuncView.getIconView(2), userAInfo);
                commentHelper.onCommentShare(commentFuncView.getIconView(3), userAInfo);
            }
        } else {
            if (isUserA) {
                commentHelper.onCommentPraise(commentFuncView.getIconView(0), true, userAInfo, userBInfo);
                commentHelper.onCommentDelete(commentFuncView.getIconView(1), userAInfo);
            } else {
                commentHelper.onCommentDelete(commentFuncView.getIconView(0), userAInfo);
                commentHelper.onCommentShare(commentFuncView.getIconView(1), userAInfo);
            }
        }
    }

    private ConfirmCallback netErrorListener = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            if (praiseHelper != null) {
                // Retry asks the ballot presenter again with code 1; both actions do nothing once
                // onDestroy has nulled their target.
                praiseHelper.request(1);
            }
        }
        @Override
        public void onCancel() {
            if (netErrorHelper != null) {
                netErrorHelper.showHint(false);
            }
        }
    };

    /**
     * Branches in priority order: a voting ballot that is loading more or has no more data opens
     * the editor with its second flag true, zero comments open the reply input, and otherwise
     * clicks alternate between scrolling to the list and back to the top.
     */
    private class BottomCommentClickListener implements View.OnClickListener {
        private int clickCount;

        @Override
        public void onClick(View v) {
            if (isVoting && (isLoadingMore || isNoMoreData)) {
                praiseHelper.openKCardEditor(false, true);
            } else if (commentCount == 0) {
                commentHelper.showReplyInput();
            } else {
                // Counts only clicks that scroll. The first click goes to the list's y, the second
                // to 0, the third to the list again.
                clickCount++;
                if (clickCount % 2 != 0) {
                    float y = commentRecycler.getY();
                    scrollView.smoothScrollTo(0, (int)y);
                } else {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }
    }

    @Override
    public void showActionButton(boolean visible, View.OnClickListener listener) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        eggView.setVisibility(visibility);
        eggView.setJumpViewListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 300 with RESULT_OK closes the page; every other result, including request
        // 300 with a different result code, goes to the share presenter.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            finish();
        } else if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press finishes the page and is consumed; repeats from a
        // held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so that a pending egg rebuild cannot run during teardown.
        // Each presenter is then released and nulled so that the null-checked callbacks become
        // no-ops.
        if (eggTimer != null) {
            eggTimer.unsubscribe();
            eggTimer = null;
        }
        if (praiseHelper != null) {
            praiseHelper.release();
            praiseHelper = null;
        }
        if (commentHelper != null) {
            commentHelper.release();
            commentHelper = null;
        }
        if (eggHelper != null) {
            eggHelper.release();
            eggHelper = null;
        }
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (rxBus != null) {
            rxBus.unsubscribeAll();
            rxBus = null;
        }
    }

    public void animateTitleBar(final View target, View scanTop, float start, float end,int time, final boolean isHide) {
        // Returns when the request matches the current state: isHide true while already shown, or
        // false while already hidden. After that the flag takes the value of isHide.
        if ((isTitleShown && isHide) || (!isTitleShown && !isHide)) {
            return;
        }

        isTitleShown = isHide;
        // The animator's fraction drives the work. The update listener turns it into a top margin
        // from target's height and applies it to titleBar and titleShadow.
        ObjectAnimator mTranslateYAnimator = ObjectAnimator.ofFloat(target, "TranslationX", 0.0f, 1.0f).setDuration(time);
        mTranslateYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float value = a.getAnimatedFraction();
                int h = target.getHeight();
                int offset;
                // With height 120 at fraction 0.25, isHide true gives (0.75)(-120) = -90 and runs
                // from -120 to 0; false gives -30 and runs from 0 to -120.
                if (isHide) {
                    offset = (int)((1.0f - value) * (-h));
                } else {
                    offset = (int) (-value * h);
                }
                setTopMargin(titleBar, offset);
                setTopMargin(titleShadow, offset);
            }
        });

        mTranslateYAnimator.start();

    }

    /**
     * Null views or layout params are ignored. Any other view must have RelativeLayout params, or
     * the cast fails.
     */
    private void setTopMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = margin;
        view.setLayoutParams(params);
    }

    public void animateBottomShadow(final View target, final View viewOffset,float start, float end, int time, final boolean isShow) {
        // Uses the same guard pattern as animateTitleBar, with isShadowShown as the flag.
        if ((isShadowShown && isShow) || (!isShadowShown && !isShow)) {
            return;
        }
        isShadowShown = isShow;
        Animator.AnimatorListener endListener = AnimationHelper.createEndListener(null, viewOffset, isShow);
        // When showing, the first translate is given duration 0 and its listener is built around a
        // second translate from end back to start over time. When hiding, no second animator is
        // built and the single translate runs from start to end over time.
        Animator.AnimatorListener upListener =AnimationHelper.createEndListener(
                isShow ? AnimationHelper.createTranslateYAnimator(target, endListener, end, start, time) : null,
                target, isShow);
        AnimationHelper.createTranslateYAnimator(
                target,
                upListener,
                start,
                end,
                isShow ? 0 : time)
                .start();
    }


}
