/*
 * Reply list for one comment that arrives as JSON in the COMMENT_INFO extra. The page closes at
 * once if the extra is empty or parses without a comment. A header view shows the source comment
 * and its reply count above a refreshable list. A CommentActionPresenter drives the page:
 * pull-to-refresh and load-more ask it for replies, and it calls back through CommentView2 to fill
 * the list, update the header, show action menus and open or hide the input box. The presenter is
 * released and cleared on destroy.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.CommentReplyAdapter;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.core.comment2.CommentActionPresenter;
import com.bralerix.main.android.core.comment2.CommentView2;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.customview.special.ReplyCommentHeadView;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.app.ColorUtil;

import java.util.List;

/**
 * 回复列表页面
 */

public class CommentReplyActivity extends BaseSwipeBackActivity implements CommentView2 {

    private TitleBarHelper titleBarController;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private CommentReplyAdapter adapter;
    private ReplyCommentHeadView headView;

    private FucView funcView;
    private View hintContainer;
    private TextView bottomHint;
    private SendCommentView sendView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentreply_main);

        initContent();

    }

    private void initContent() {
        String commentInfo = getIntent().getStringExtra("COMMENT_INFO");
        if (TextUtils.isEmpty(commentInfo)) {
            finish();
            return;
        }
        // The empty check above means Gson is only given a non-empty string. A null bean or one
        // without a comment also ends the page.
        CommentItemBean temp = JsonUtil.getGson().fromJson(commentInfo, CommentItemBean.class);
        if (temp == null || temp.comment == null) {
            finish();
            return;
        }
        View titleLayout = findViewById(R.id.title_layout);
        titleBarController = new TitleBarHelper(titleLayout, backListener);
        titleBarController.setLeftVisibility(View.VISIBLE);
        titleBarController.setLeftIcon(R.drawable.back_left);
        titleBarController.bindLeftClick();
        titleBarController.setTitle(getString(R.string.comment_reply_title));

        refreshView = (XRefreshView) findViewById(R.id.com_fresh_layer);
        recyclerView = (RecyclerView) findViewById(R.id.com_recycler_view);
        initRefresh();
        // Must run before the header is used below, because initAdapter is what inflates headView.
        initAdapter();
        funcView = (FucView) findViewById(R.id.comment_item_func);
        hintContainer = findViewById(R.id.container_comment_hint);
        bottomHint = (TextView) findViewById(R.id.comment_bottom_hint);
        sendView = (SendCommentView) findViewById(R.id.container_write_comment);
        //初始化headview
        headView.showHeadCommentInfo(temp);
        headView.showReplyNum(temp.replyCountNums);
        // The presenter is created only after every view is bound, because the following calls
        // hand it views and the adapter.
        presenter = new CommentActionPresenter(this, this);

        adapter.setCommentHandler(presenter);
        // The bottom hint starts as a reply to the source comment's author.
        showHint("回复@" + temp.getUName());
        headView.registerCommentClick(temp, presenter);
        headView.registerGoodHandler(presenter);

        // The hint container and the bottom text both open the reply entry.
        presenter.bindReplyEntry(hintContainer);
        presenter.bindReplyEntry(bottomHint);
        presenter.bindComment(temp);
    }


    private ActionCallback backListener = new ActionCallback() {
        @Override
        public void onAction() {
            finish();
        }
    };

    private void initRefresh() {
        refreshView.setPullRefreshEnable(true);
        refreshView.setSlienceLoadMore();
        refreshView.setXRefreshViewListener(refreshListener);
    }


    /**
     * Refresh requests 3 from the presenter and load-more requests 2. The null checks cover
     * callbacks arriving before initContent creates the presenter or after onDestroy clears it.
     */
    private XRefreshView.XRefreshViewListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh() {
            if (presenter != null) {
                presenter.loadReplies(3);
            }
        }

        @Override
        public void onLoadMore(boolean isSlience) {
            if (presenter != null) {
                presenter.loadReplies(2);
            }
        }
    };

    private void initAdapter() {
        adapter = new CommentReplyAdapter();
        adapter.setBgColor(ColorUtil.getColor(this, R.color.def_bg));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Inflated against the list, so it gets the list's layout params, but it is not attached
        // to it. The adapter adds it as its header.
        headView = (ReplyCommentHeadView) LayoutInflater.from(this).inflate(R.layout.layout_reply_head, recyclerView, false);
        adapter.setHeaderView(headView, recyclerView);
    }

    private CommentActionPresenter presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            // Cleared so the refresh listener's null checks skip callbacks that come after
            // destroy.
            presenter = null;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showRefreshEnd() {
        refreshView.g();
    }

    @Override
    public void showLoadEnd() {
        refreshView.f();
    }
    @Override
    public void showPraiseSuccess() {
    }

    @Override
    public void showPraiseCancel() {
        refreshView.g();
    }

    @Override
    public void showDeleteSuccess() {
        refreshView.f();
    }

    @Override
    public void showReplies(List<ICommentInfo> data) {//加载页面回复的评论

        adapter.setData2(data);
    }

    @Override
    public void showLoadState(int loadState) {
        headView.showReplyNum(loadState);
    }

    @Override
    public void showComment(ICommentInfo comment) {
        headView.showHeadCommentInfo(comment);
        headView.registerCommentClick(comment, presenter);
        headView.showReplyNum(comment.getReplyCountNum());
    }

    @Override
    public void showActionMenu(boolean show, int[] titleIds, int[] iconIds,
                               ICommentInfo clickedComment, ICommentInfo sourceComment, boolean inReplay, boolean isCommentList) {
        // Hiding returns early, so no click handlers are rebound.
        if (!show) {
            funcView.setVisibility(View.GONE);
            return;
        }
        funcView.setVisibility(View.VISIBLE);
        funcView.setShowData(titleIds, iconIds);
        // 逐一注册点击事件
        if (!inReplay) {
            if (isCommentList) {
                presenter.onCommentPraise(funcView.getIconView(0), false, clickedComment, sourceComment);
                presenter.onCommentReport(funcView.getIconView(1), clickedComment);
                presenter.onCommentDelete(funcView.getIconView(2), clickedComment);
            } else {
                presenter.onCommentReport(funcView.getIconView(0), clickedComment);
                presenter.onCommentMore(funcView.getIconView(1), clickedComment);
                presenter.onCommentDelete(funcView.getIconView(2), clickedComment);
                presenter.onCommentShare(funcView.getIconView(3), clickedComment);
            }
        } else {
            if (isCommentList) {
                presenter.onCommentPraise(funcView.getIconView(0), true, clickedComment, sourceComment);
                presenter.onCommentDelete(funcView.getIconView(1), clickedComment);
            } else {
                presenter.onCommentDelete(funcView.getIconView(0), clickedComment);
                presenter.onCommentShare(funcView.getIconView(1), clickedComment);
            }
        }
    }

    @Override
    public void setInputVisible(boolean show) {
        // Only the hint container is toggled; the bottom hint text keeps its visibility.
        int visible = show ? View.VISIBLE : View.GONE;
        hintContainer.setVisibility(visible);
    }

    @Override
    public void showHint(String hintStr) {
        bottomHint.setText(hintStr);
    }

    @Override
    public void showInputBox(boolean show, String hint, SendCommentView.OnSendClickListener listener, View.OnClickListener clickListener, SendCommentView.OnHideListener hideListener) {

        // Showing sets every listener and the hint before opening the keyboard on the edit text.
        // Hiding also closes the keyboard.
        if (show) {
            sendView.setVisibility(View.VISIBLE);
            sendView.setOnClickListener(clickListener);
            sendView.setSendClickListener(listener);
            sendView.setOnHideListener(hideListener);
            sendView.setHint(hint);
            KeyboardUtil.showKeyboard(sendView.getEditText());
        } else {
            sendView.setVisibility(View.GONE);//发送评论框隐藏
            KeyboardUtil.hideKeyboard(sendView.getEditText());
        }
    }

}
