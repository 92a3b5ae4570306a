/*
 * Shows a knowledge card detail page. It reads the card id, ballot id, starting praise state and
 * counts from the launching Intent, shows the card in KnowledgeCardView, and lists comments in a
 * RecyclerView inside a nested scroll view. KnowledgeCardPresenter, CommentActionPresenter and
 * SharePresenter drive the page by calling back into the view interfaces this activity implements,
 * such as setContent, showComments, showCount, showSendBox and updateShareItems. The commentNum
 * field is shared by the intent, the bottom bar, the comment header and the comment button's
 * scroll toggle. Loading more fetches further comments, scrolling hides or shows the title bar,
 * and a finished header pull closes the page with a vertical transition.
 */
package com.bralerix.main.android.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.core.share.ShareContentProvider;
import com.bralerix.main.android.core.share.SharePresenter;
import com.bralerix.main.android.core.vote.CommentActionPresenter;
import com.bralerix.main.android.core.vote.CommentListView;
import com.bralerix.main.android.core.vote.KnowledgeCardPresenter;
import com.bralerix.main.android.core.vote.KnowledgeCardView2;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.customview.share.ShareView;
import com.bralerix.main.android.customview.special.CommFuncView;
import com.bralerix.main.android.customview.special.DetailFooterView;
import com.bralerix.main.android.customview.special.DetailHeaderView;
import com.bralerix.main.android.customview.special.KnowledgeCardView;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.view.ViewUtils;

import java.util.List;

/**
 * 知识卡片详情页。
 */
public class KCardActivity extends BaseSwipeBackActivity implements KnowledgeCardView2,
        CommentListView, ShareContentProvider{

    private View titleBarView;
    private View titleShadowView;
    private XSRefreshView refreshLayout;
    private XNestedScrollView scrollView;
    private KnowledgeCardView knowledgeCardView;
    private RecyclerView commentRecyclerView;
    private VoteCommentAdapter commentAdapter;
    private DetailHeaderView headerView;
    private DetailFooterView footerView;
    private SendCommentView sendCommentView;       //发布评论view
    private View bottomView;                //底部view
    private EditText commentEditText;       //发布评论的输入框
    private View bottomWriteView;           //底部评论view
    private View bottomShareView;           //底部分享view
    private View commentNumLayout;
    private TextView commentNumText;
    private FucView commentFuncView;          //评论功能view

    private ImageView bottomCommentIcon;
    private TextView bottomCommentNum;
    private View bottomLayout;

    private CommFuncView funcView;          //评论删除和举报功能view
    private TextView writeHintText;

    private KnowledgeCardPresenter kcardPresenter;
    private CommentActionPresenter votePresenter;
    private SharePresenter shareHelper;

    private ShareView shareView;

    private TitleBarHelper titleBarHelper;

    private String voteId;  //投票ID
    private String voteHead;  //投票主题
    private String voteDescription;
    private String voteImageUrl;
    /**
     * Starts from the COMMENT_NUM extra, defaulting to 0. showLoadError raises it by one and
     * setPraiseCount lowers it. While it is zero, the bottom comment button opens the reply input
     * instead of scrolling.
     */
    private int commentNum;

    private NetHintController errorLayerHelper;
    /**
     * Tracks whether the title bar is shown. animateTitleBar returns early when asked for the
     * state it already has, so repeated scroll callbacks do not restart the animation.
     */
    private boolean headerVisible = true;
    /**
     * The same guard for animateBottomBar.
     */
    private boolean bottomVisible = true;
    private RxEventManager rxBus = new RxEventManager();

    /**
     * Set from KCARD_TO_EDIT and consumed once, after the first layout, to open the reply input.
     */
    private boolean openEditOnResume;
    /**
     * Set from KCARD_TO_COMM and cleared on the first page-load callback, so only the first load
     * jumps to the comments.
     */
    private boolean scrollToComment;
    /**
     * Set only when a header pull completes. finish() then plays the closing transition.
     */
    private boolean finishWithAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The opening transition is paired with the closing transition that finish() applies when
        // finishWithAnimation is set.
        overridePendingTransition(R.anim.activity_ver_open_enter, R.anim.activity_ver_open_exit);
        setContentView(R.layout.activity_kcard_main);
        initViews();
    }

    private void initViews(){
        Intent intent = getIntent();
        String knowledgeCardId = intent.getStringExtra("KID");
        String ballotId = intent.getStringExtra("BALLOTID");
        openEditOnResume = intent.getBooleanExtra("KCARD_TO_EDIT", false);
        scrollToComment = intent.getBooleanExtra("KCARD_TO_COMM", false);
        // Defaults to -1 when the extra is absent, and is passed on unchanged to the card
        // presenter.
        int praiseResult = intent.getIntExtra("PRAISE_STATE", -1);
        int praiseCount = intent.getIntExtra("PRAISE_NUM", 0);

        commentNum = intent.getIntExtra("COMMENT_NUM", 0);

        // If either id is missing, initViews returns before any view is bound or presenter
        // created. The null checks in onDestroy cover this case.
        if(TextUtils.isEmpty(knowledgeCardId) || TextUtils.isEmpty(ballotId)){
            return;
        }

        setupTitleBar();

        titleShadowView = findViewById(R.id.svote_title_shadow);
        scrollView = (XNestedScrollView) findViewById(R.id.svote_scrollview);
        bottomShareView = findViewById(R.id.svote_bottom_share);
        bottomCommentIcon = (ImageView) findViewById(R.id.svote_bot_comm_icon);
        bottomCommentNum = (TextView) findViewById(R.id.svote_bot_comm_num);
        writeHintText = (TextView) findViewById(R.id.svote_write_hint);
        commentFuncView = (FucView) findViewById(R.id.comment_item_func);
        View.OnClickListener listener = new CommentButtonListener();
        bottomCommentIcon.setOnClickListener(listener);
        bottomCommentNum.setOnClickListener(listener);

        // Must run after bottomShareView is found above, because the share presenter binds that
        // view as its button.
        setupShareView(ballotId);
        voteHead = intent.getStringExtra("VOTE_HEAD");
        voteDescription = intent.getStringExtra("VOTE_DECIPT");
        voteImageUrl = intent.getStringExtra("VOTE_IMG_URL");
        refreshLayout = (XSRefreshView) findViewById(R.id.svote_refresh_layout);
        setupRefreshView();
        knowledgeCardView = (KnowledgeCardView) findViewById(R.id.svote_knowledge);
        kcardPresenter = new KnowledgeCardPresenter(this);
        String kcardData = intent.getStringExtra("KCARD_DATA");
        // With no KCARD_DATA extra, the presenter is told this is the first load and content
        // arrives later through setContent. Otherwise the passed string is rendered at once, right
        // after bindData.
        boolean isFirstLog = TextUtils.isEmpty(kcardData);
        kcardPresenter.bindData(ballotId, knowledgeCardId, praiseResult, praiseCount, isFirstLog);
        if(!isFirstLog){
            setContent(kcardData);
        }
        funcView = (CommFuncView) findViewById(R.id.svote_container_report);
        commentRecyclerView = (RecyclerView) findViewById(R.id.svote_comment);
        // Nested scrolling is turned off so the list moves as part of scrollView. Its getY() is
        // then its offset within the scroll content, which is used as the scroll target.
        ViewCompat.setNestedScrollingEnabled(commentRecyclerView, false);
        // voteId must be set before setupCommentList, which loads comments for it.
        voteId = ballotId;
        // The error layer's confirm and cancel actions are routed to loadListener.
        errorLayerHelper = new NetHintController(findViewById(R.id.net_error_layer), loadListener);
        setupCommentList();
        setupScrollListener();
        // The jump to comments waits until the card has loaded, because the list's Y depends on
        // the height of the card above it.
        knowledgeCardView.setPageStateListener(new KnowledgeCardView.OnPageStateListener() {

            @Override
            public void onPageLoadFinish() {
                if (scrollToComment) {
                    float y = commentRecyclerView.getY();
                    scrollView.smoothScrollTo(0, (int) y);
                    scrollToComment = false;
                }
            }
        });
    }

    private void setupRefreshView() {
        // Header and footer offsets both come from the dp_130 dimension.
        refreshLayout.setFooterOffset(getResources().getDimensionPixelSize(R.dimen.dp_130));
        refreshLayout.setHeaderOffset(getResources().getDimensionPixelSize(R.dimen.dp_130));
        refreshLayout.setXRefreshViewListener(refreshListener);

        footerView = new DetailFooterView(getApplicationContext());
        headerView = new DetailHeaderView(getApplicationContext());
        headerView.setTitleHeight(true);
        headerView.setTextView(headerView.getText(false));
        headerView.setRefreshing(true);
        headerView.setListener(headerListener);
        refreshLayout.setCustomHeaderView(headerView);
        refreshLayout.setHeaderCallBack(headerView);
        refreshLayout.setCustomFooterView(footerView);
        refreshLayout.setFooterCallBack(footerView);


        // Pull refresh is enabled so the header can be dragged. refreshListener.onRefresh is
        // empty, and the finished pull is handled by headerListener instead. Auto refresh is off,
        // so nothing loads when the view attaches.
        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setPullLoadEnable(true);
        refreshLayout.setSlienceLoadMore();
        refreshLayout.setAutoRefresh(false);
    }

    private void setupTitleBar() {
        titleBarView = findViewById(R.id.svote_titlebar);
        // The helper gets backListener, and the left icon is also wired to onBackPressed, so both
        // paths finish the page with RESULT_OK.
        titleBarHelper =new TitleBarHelper(titleBarView, backListener);
        titleBarHelper.setLeftVisibility(View.VISIBLE);
        titleBarHelper.setLeftIcon(R.drawable.back_left);
        titleBarHelper.registerLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBarHelper.setTitle(getString(R.string.title_vote));
    }

    private void setupCommentList(){
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        commentAdapter = new VoteCommentAdapter();
        commentAdapter.setDividerSize(getResources().getDimensionPixelSize(R.dimen.dp_10));
        commentRecyclerView.setAdapter(commentAdapter);
        sendCommentView = (SendCommentView) findViewById(R.id.container_write_comment);
        commentEditText = (EditText) findViewById(R.id.send_comment_edit);
        // bottomView and bottomLayout are looked up by the same id, svote_bottom.
        bottomView = findViewById(R.id.svote_bottom);
        bottomLayout = findViewById(R.id.svote_bottom);
        bottomWriteView = findViewById(R.id.svote_bottom_write);
        bottomShareView = findViewById(R.id.svote_bottom_share);

        commentNumLayout = findViewById(R.id.layout_comment_num);
        commentNumText = (TextView) commentNumLayout.findViewById(R.id.votedetail_comment_num);
        // Needs commentNumText from just above and bottomCommentIcon and bottomCommentNum from
        // initViews. All three are used by showCount.
        showCount(commentNum);

        // loadMoreComments repeats this same setup sequence when the presenter is null.
        votePresenter = new CommentActionPresenter(this, null, true, this);
        votePresenter.loadComments(voteId);
        votePresenter.sendRequest(101);
        votePresenter.onViewClick(bottomWriteView);
        votePresenter.onViewClick(bottomLayout);
        commentAdapter.setCommentHandler(votePresenter);

        if (openEditOnResume) {
            // Posting delays the reply input until the view has been laid out. The flag is cleared
            // inside the runnable, so the input opens only once.
            bottomCommentNum.post(new Runnable() {
                @Override
                public void run() {
                    votePresenter.showReplyInput();
                    openEditOnResume = false;
                }
            });
        }
    }

    private void setupShareView(String ballotId){
        shareView = (ShareView) findViewById(R.id.svote_container_share);
        shareHelper = new SharePresenter(this, this, 0);
        // The ballot id is the only entry in the share-image array.
        shareHelper.setShareImages(new String[]{ballotId});
        shareView.setItemHandler(shareHelper);
        shareHelper.bindShareButton(bottomShareView);
    }


    @Override
    public void setContent(String content) {
        // The null check matters because the card presenter may call this at any time, not only
        // from initViews after the view is bound.
        if (knowledgeCardView != null) {
            knowledgeCardView.loadWebContent(content);
        }
    }

    @Override
    public void setPraiseState(boolean isPraised, int count) {

    }

    @Override
    public void hideLoading() {
        // hideLoading and showEmptyView call the same refresh-layout method. showLoading and
        // loadMore call the other one.
        refreshLayout.f();
    }

    @Override
    public void showLoading() {
        refreshLayout.e();
    }

    @Override
    public void showEmptyView() {
        refreshLayout.f();
    }

    @Override
    public void loadMore() {
        refreshLayout.e();
    }

    @Override
    protected void onDestroy() {
        // Each presenter is released and nulled. A later loadMoreComments then sees null and
        // builds a fresh comment presenter.
        super.onDestroy();
        if(kcardPresenter != null){
            kcardPresenter.release();
            kcardPresenter = null;
        }
        if (votePresenter != null){
            votePresenter.release();
            votePresenter = null;
        }
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (knowledgeCardView != null) {
            knowledgeCardView.onDestory();
        }
    }

    @Override
    public void setPraised(boolean isPraised) {
        // The share panel is shown when isPraised is true and removed (GONE) otherwise.
        int visibility = isPraised ? View.VISIBLE : View.GONE;
        shareView.setVisibility(visibility);
    }

    @Override
    public void onDataCleared() {
        //does nothing
    }

    @Override
    public void showSendBox(boolean show, String hint, SendCommentView.OnSendClickListener listener,
                            View.OnClickListener clickListener, SendCommentView.OnHideListener hideListener) {
        // The listeners and hint are installed each time the box opens, so the box acts on the
        // reply target supplied by this call. Hiding sets it to GONE and hides the keyboard.
        if (show) {
            sendCommentView.setVisibility(View.VISIBLE);
            sendCommentView.setOnClickListener(clickListener);
            sendCommentView.setSendClickListener(listener);
            sendCommentView.setOnHideListener(hideListener);
            sendCommentView.setHint(hint);
            KeyboardUtil.showKeyboard(commentEditText);
        }else {
            sendCommentView.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(commentEditText);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The bottom bar's visibility follows the refreshing flag: VISIBLE while true, GONE
        // otherwise.
        bottomView.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSendEnabled(boolean isEnableBtn, boolean emptyText) {
    }

    @Override
    public void showTopBar(boolean show, boolean isMine, View.OnClickListener listener) {
        // Delete is shown only when isMine is true, and report only when it is false.
        funcView.setVisibility(show ? View.VISIBLE : View.GONE);
        funcView.setDeleteVisibility(isMine ? View.VISIBLE : View.GONE);
        funcView.setReportVisibility(isMine ? View.GONE : View.VISIBLE);
        funcView.setOnCommClickListener(listener);
    }

    @Override
    public void showLoadError() {
        // Scrolls to the comment count header and adds one to commentNum, e.g. 4 becomes 5 in both
        // the header text and the bottom counter.
        scrollView.smoothScrollTo(0, (int) commentNumLayout.getY());
        commentNum++;
        showCount(commentNum);
    }


    @Override
    public View getHeaderView() {
        return funcView.getDeleteView();
    }

    @Override
    public void showPlayerInfo(boolean show, int[] icons,int[] txts,
                               ICommentInfo info1, ICommentInfo info2,
                               boolean voteLeft, boolean kcard) {
        // setShowData runs before any getIconView call. Slot order depends on the flags: card plus
        // voteLeft gives praise, delete; card alone gives delete, share; voteLeft alone gives
        // praise, report, delete; neither gives report, more, delete, share. The icons and txts
        // arrays must follow the same order.
        if(!show) {
            commentFuncView.setVisibility(View.GONE);
            return;
        }else {
            commentFuncView.setVisibility(View.VISIBLE);
            commentFuncView.setShowData(icons, txts);
            if (!kcard) {
                if (voteLeft) {
                    votePresenter.onCommentPraise(commentFuncView.getIconView(0), kcard, info1, info2);
                    votePresenter.onCommentReport(commentFuncView.getIconView(1), info1);
                    votePresenter.onCommentDelete(commentFuncView.getIconView(2), info1);
                } else {
                    votePresenter.onCommentReport(commentFuncView.getIconView(0), info1);
                    votePresenter.onCommentMore(commentFuncView.getIconView(1), info1);
                    votePresenter.onCommentDelete(commentFuncView.getIconView(2), info1);
                    votePresenter.onCommentShare(commentFuncView.getIconView(3), info1);
                }
            } else {
                if (voteLeft) {
                    votePresenter.onCommentPraise(commentFuncView.getIconView(0), kcard, info1, info2);
                    votePresenter.onCommentDelete(commentFuncView.getIconView(1), info1);
                } else {
                    votePresenter.onCommentDelete(commentFuncView.getIconView(0), info1);
                    votePresenter.onCommentShare(commentFuncView.getIconView(1), info1);
                }
            }
        }
    }

    @Override
    public void showComments(List<CommentItemBean> comments, int fixedCount) {
        // fixedCount is passed as the adapter's highlight position. An empty list hides both the
        // count header and the list, and switches the write hint to the first-comment text.
        commentAdapter.setHighlightPosition(fixedCount);
        commentAdapter.setData2(comments);
        ViewUtils.setVisibleOrGone(commentNumLayout, !comments.isEmpty());
        ViewUtils.setVisibleOrGone(commentRecyclerView, !comments.isEmpty());
        if(comments.isEmpty()){
            writeHintText.setText(R.string.activity_votedetail_first_sofa);
        }else {
            writeHintText.setText(R.string.activity_votedetail_write_comment_hint);
        }
    }

    private void loadMoreComments() {
        // An existing presenter gets request 102. If onDestroy nulled it, a new one is built
        // exactly as in setupCommentList, sends 101 instead, and is rebound to the bottom views
        // and adapter.
        if (votePresenter != null) {
            this.votePresenter.sendRequest(102);
        } else {
            votePresenter = new CommentActionPresenter(this, null, true, this);
            votePresenter.loadComments(voteId);
            votePresenter.sendRequest(101);
            votePresenter.onViewClick(bottomWriteView);
            votePresenter.onViewClick(bottomLayout);
            commentAdapter.setCommentHandler(votePresenter);
        }
    }

    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            //此功能为下拉刷新，此处暂不启用
        }

        // The silence flag is ignored; every load-more goes to loadMoreComments.
        @Override
        public void onLoadMore(boolean isSilence) {
            loadMoreComments();
        }

    };


    private void setupScrollListener(){
        // The title bar moves by the dp_45 dimension. The next line's result is not kept.
        final int barHeight = getResources().getDimensionPixelSize(R.dimen.dp_45);
        getResources().getDimensionPixelSize(R.dimen.dp_48);
        refreshLayout.setXScrollerListener(new XSRefreshView.b() {
            @Override
            public void a(int left, int top, int oldLeft, int oldTop, int increase) {
                // The value top - increase picks the action. Below 15 the title bar hides, above
                // 15 it shows, and exactly 15 changes nothing. For example, top 40 with increase
                // 10 gives 30, so the bar is shown.
                if (top - increase < 15) {
                    animateTitleBar(titleBarView, titleShadowView, 0, barHeight * -1, 200, false);
                    headerView.setTitleHeight(false);
                } else if (top - increase > 15) {
                    animateTitleBar(titleBarView, null, 0, barHeight * -1, 200, true);
                    headerView.setTitleHeight(true);
                }
            }
        });
    }

    DetailHeaderView.DHeaderListener headerListener = new DetailHeaderView.DHeaderListener() {

        @Override
        public void onHeaderMove(double scrollPercent, int headerHeight, int offset) {
        }

        @Override
        public void onRefresh(boolean finish) {
            // The flag must be set before finish(), because finish() reads it to choose the
            // closing transition. After that, the title shadow is restored whenever the title bar
            // is visible.
            if (finish) {
                finishWithAnimation = true;
                finish();
            }
            if ((titleBarView != null) && (titleBarView.getVisibility() == View.VISIBLE)) {
                ViewUtils.setVisibleOrGone(titleShadowView, true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The closing transition is applied after super.finish() and only for the header-pull
        // exit. onBackPressed leaves the flag false.
        if (finishWithAnimation) {
            super.overridePendingTransition(R.anim.activity_ver_close_enter, R.anim.activity_ver_close_exit);
        }
    }

    private ActionCallback backListener = new ActionCallback() {
        @Override
        public void onAction() {
            onBackPressed();
        }
    };

    public void animateTitleBar(final View target, final View pairView, float x1, float x2, int time, final boolean appear) {
        // Returns when the requested state equals headerVisible. Otherwise the flag is updated
        // before animating, so callbacks arriving mid-animation are ignored.
        if ((headerVisible && appear) || (!headerVisible && !appear)) {
            return;
        }

        headerVisible = appear;

        // The animator is only a 0-to-1 driver; the offsets come from the animated fraction in the
        // update listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "", 0, 1).setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = valueAnimator.getAnimatedFraction();
                int sourceHeight = target.getHeight();
                int targetHeight = bottomView.getHeight();
                // Using the title height h, showing moves from -h up to 0 and hiding moves from 0
                // down to -h. For example, h = 90 at fraction 0.5 gives -45 either way.
                // refreshLayout is moved the same way by the height of bottomView.
                int moveX = appear ? (int) (-sourceHeight * (1 - percent)) : (int) (sourceHeight * -percent);
                int moveY = appear ? (int) (-targetHeight * (1 - percent)) : (int) (targetHeight * -percent);
                setViewOffsetY(titleBarView, moveX);
                setViewOffsetY(titleShadowView, moveX);
                setViewOffsetY(refreshLayout, moveY);
            }
        });

        animator.start();
    }

    private void setViewOffsetY(View view, int offsetY) {
        // Views that are null or have no layout params are skipped.
        if ((view == null) || (view.getLayoutParams() == null)) {
            return;
        }

        view.setTranslationY(offsetY);
    }

    public void animateBottomBar(final View target, View pairView, float x1, float x2, int time, boolean toShow) {
        // Returns when toShow equals bottomVisible, and updates the flag before starting.
        if ((bottomVisible && toShow) || (!bottomVisible && !toShow)) {
            return;
        }

        bottomVisible = toShow;
        Animator.AnimatorListener listenerChain = AnimationHelper.createEndListener(null, pairView, toShow);
        Animator.AnimatorListener listenerChain2;
        // When showing, the first animator runs with duration 0 and carries a listener built
        // around a second translate from x2 back to x1 over time. When hiding, pairView is hidden
        // at once and the single translate runs over time.
        if (toShow) {
            listenerChain2 = AnimationHelper.createEndListener(AnimationHelper.createTranslateYAnimator(target, listenerChain, x2, x1, time), target, toShow);
        } else {
            listenerChain2 = AnimationHelper.createEndListener(null, target, toShow);
            ViewUtils.setVisibleOrGone(pairView, false);
        }

        ObjectAnimator set2 = AnimationHelper.createTranslateYAnimator(target, listenerChain2, x1, x2, toShow ? 0 : time);
        set2.start();
    }

    @Override
    public void showCount(int count) {
        // The header reads as the all-comments label, a space, then the count.
        if(commentNumText != null){
            String commNum = getString(R.string.svote_all_comment);
            commentNumText.setText(commNum+" "+count);
        }
        // The cast requires the icon to sit in a RelativeLayout. A count of zero hides the number
        // and widens the icon's right margin to dp_16; any other count shows the number with a
        // dp_2 margin.
        RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) bottomCommentIcon.getLayoutParams();
        if (count == 0) {
            bottomCommentNum.setVisibility(View.GONE);
            iconParam.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        } else {
            bottomCommentNum.setVisibility(View.VISIBLE);
            iconParam.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        }
        bottomCommentIcon.setLayoutParams(iconParam);
        bottomCommentNum.setText(String.valueOf(count));
    }

    @Override
    public void onBackPressed() {
        // -1 is Activity.RESULT_OK. finishWithAnimation is left as it is, so no closing transition
        // plays unless a header pull set it.
        setResult(-1);
        finish();
    }

    @Override
    public void showError(int what) {
        // Only code 109 is handled, by showing the error layer; every other code is ignored.
        if(what == 109){
            if(errorLayerHelper != null){
                errorLayerHelper.showHint(true);
            }
            return;
        }
    }

    @Override
    public void setPraiseCount(int offset) {
        // Subtracts offset from commentNum, e.g. 5 with offset 1 gives 4. A negative offset raises
        // the count.
        commentNum -= offset;
        showCount(commentNum);
    }

    @Override
    public void postFloatEvent(float percent) {
        // The event carries code 300 and the percent, and is posted under the "RxEvent" tag
        // through this activity's own RxEventManager instance.
        RxEvent event = new RxEvent();
        event.code = 300;
        event.floatArg1 = percent;
        rxBus.post("RxEvent", event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The share dialog is hidden whenever the page stops.
        if (shareHelper != null) {
            shareHelper.hideDialog();
        }
    }

    @Override
    public void updateShareItems(boolean show, List<SharePresenter.ShareItem> items) {
        // Hiding removes the share panel (GONE). Showing makes it visible and replaces its items.
        if(!show) {
            shareView.setVisibility(View.GONE);
            return;
        }else {
            shareView.setVisibility(View.VISIBLE);
            shareView.setShowData(items);
        }
    }

    @Override
    public String getShareTitle() {
        // Title, description and image come from the intent extras and are null when those extras
        // were absent.
        return voteHead;
    }

    @Override
    public String getContent() {
        return voteDescription;
    }

    @Override
    public String getUrl() {
        // The share link is built from the ballot id kept in voteId.
        return ShareUtil.buildDetailUrl(voteId);
    }

    @Override
    public String getImageUrl() {
        return voteImageUrl;
    }

    /**
     * 确认重试回调
     */
    private ConfirmCallback loadListener = new ConfirmCallback() {
        @Override
        public void onConfirm() {
            // Retry asks the card presenter to reload; nothing happens once onDestroy has nulled
            // it.
            if (kcardPresenter != null) {
                kcardPresenter.reloadIfNeeded();
            }
        }

        @Override
        public void onCancel() {
            // Cancel only hides the error layer.
            if (errorLayerHelper != null) {
                errorLayerHelper.showHint(false);
            }
        }
    };


    /**
     * With zero comments, each click opens the reply input. Otherwise clickCount alternates the
     * scroll: the 1st click goes to the list, the 2nd to the top, the 3rd to the list again.
     * Clicks made while commentNum is zero are not counted.
     */
    private class CommentButtonListener implements View.OnClickListener{
        private int clickCount;

        @Override
        public void onClick(View v) {
            if (commentNum == 0) {
                votePresenter.showReplyInput();
            } else {
                clickCount++;
                if (clickCount % 2 != 0) {
                    float y = commentRecyclerView.getY();
                    scrollView.smoothScrollTo(0, (int) y);
                } else {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }
    }
}
