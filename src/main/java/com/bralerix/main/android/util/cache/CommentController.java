/*
 * Runs the comment section of a detail screen: it binds the comment list, the bottom bar, the send
 * box and a floating function menu, and forwards fetch, vote, reply and delete requests to a
 * CommentRepository. Building it binds the views and asks for page 1 at once. The refresh view's
 * load-more callback asks for the next page, and the repository answers through showComments and
 * showErrorCode. The adapter reports each row through the CommentActionListener methods, most of
 * which only install a click listener on the view they receive. Tapping an avatar or a reply opens
 * the function menu, and setFuncMenu then wires each menu icon by position to another of these
 * methods.
 */
package com.bralerix.main.android.util.cache;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.VoteCommentAdapter;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.contract.CommentRepository;
import com.bralerix.main.android.contract.CommentView2;
import com.bralerix.main.android.core.PageCursor;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.customview.comment.BottomCommentLayout;
import com.bralerix.main.android.customview.comment.FucView;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.databean.UserCountResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.KeyboardUtil;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CommentController implements CommentActionListener, CommentView2 {
    private RecyclerView commentList;

    private FucView funcView;
    private BottomCommentLayout bottomLayout;
    private SendCommentView sendView;
    private View numLayout;
    private TextView numText;

    private VoteCommentAdapter adapter;
    private Context context;
    private XRefreshView refreshView;
    private CommentRepository presenter;
    private PageCursor paginator;
    /**
     * Only MODE_LOAD_MORE and MODE_NONE are assigned in this class: the load-more callback sets
     * the former and every showComments call resets it, which is how showComments recognises a
     * load-more answer.
     */
    private int loadMode;
    private String allCommentText;
    /**
     * Count of hot comments at the front of the adapter's list from the latest result; it sets the
     * highlight position and tells getHotHeight which row ends the hot block.
     */
    private int hotCount;

    private static final int MODE_NONE = 0;
    private static final int MODE_REFRESH = 1;
    private static final int MODE_RELOAD = 2;
    private static final int MODE_LOAD_MORE = 3;

    /**
     * The context comes from the host view; onUserClick casts it to Activity, so the host must be
     * inflated with an Activity context.
     */
    public CommentController(View target, XRefreshView host, CommentRepository presenter) {
        loadMode = MODE_NONE;
        this.refreshView = host;
        this.context = refreshView.getContext();
        this.presenter = presenter;
        bindViews(target);
    }

    private void bindViews(View target) {
        commentList = (RecyclerView) target.findViewById(R.id.comment_list);
        // Nested scrolling is turned off so the list does not take part in nested scrolling, and
        // the enclosing refresh view handles the scroll gestures.
        ViewCompat.setNestedScrollingEnabled(commentList, false);

        funcView = (FucView) target.findViewById(R.id.comment_item_func);
        sendView = (SendCommentView) target.findViewById(R.id.container_write_comment);
        bottomLayout = (BottomCommentLayout) target.findViewById(R.id.comment_bottom);
        // Tapping the write area in the bottom bar opens the send box for a new top-level comment.
        bottomLayout.registerShowWriteListener(v -> showCommentInput());
        numLayout = target.findViewById(R.id.layout_comment_num);
        numText = (TextView) target.findViewById(R.id.votedetail_comment_num);

        paginator = new PageCursor(20);
        Resources res = context.getResources();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        commentList.setLayoutManager(layoutManager);
        adapter = new VoteCommentAdapter();
        adapter.setDividerSize(res.getDimensionPixelSize(R.dimen.dp_10));
        adapter.setCommentHandler(this);
        commentList.setAdapter(adapter);
        allCommentText = res.getString(R.string.svote_all_comment);
        refreshView.setSlienceLoadMore();
        // Only onLoadMore is overridden. The mode is set before the request so the matching
        // showComments call knows the result answers a load-more.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                loadMode = MODE_LOAD_MORE;
                requestNextPage();
            }
        });
        // The first fetch happens inside the constructor, so the presenter must already be
        // non-null here even though later requests check for null.
        requestFirstPage();
    }

    public void refreshAdapter() {
        if(adapter != null) {
            adapter.hideDividers();
        }
    }

    public void clearBackground() {
        commentList.setBackgroundDrawable(null);
    }


    /**
     * Resets the cursor to page 1. With the pre-increment in requestNextPage the pages requested
     * run 1, 2, 3 and so on, and the counter advances before the request whether or not it
     * succeeds.
     */
    private void requestFirstPage() {
        paginator.page = 1;
        presenter.fetchComments(paginator.page, paginator.total);
    }

    private void requestNextPage() {
        if (presenter != null) {
            presenter.fetchComments(++paginator.page, paginator.total);
        }
    }

    @Override
    public void showComments(CommentCacheBean commentBean) {
        // The refresh view's g() is called only when this result answers a load-more request.
        if (loadMode == MODE_LOAD_MORE) {
            refreshView.g();
        }
        loadMode = MODE_NONE;
        // Hot comments come first, then normal ones. hotList may be null but normalList must not
        // be, since addAll(null) throws a NullPointerException.
        List<CommentItemBean> dataList = new ArrayList<>();
        if (commentBean.hotList != null) {
            dataList.addAll(commentBean.hotList);
        }
        dataList.addAll(commentBean.normalList);

        hotCount = 0;
        if(commentBean.hotList != null) {
            hotCount = commentBean.hotList.size();
        }


        // The highlight position is the index where normal comments begin: with 3 hot and 17
        // normal comments the list holds 20 items and the position is 3; with no hot list it is 0.
        adapter.setHighlightPosition(hotCount);
        adapter.setData2(dataList);
    }

    @Override
    public void showErrorCode(int code) {
        // The code is shown as the comment count: 12 makes the label read the all-comments text
        // followed by 12, while 0 or a negative value removes the count row. The bottom bar
        // receives the same value in every case.
        if (code > 0) {
            numLayout.setVisibility(View.VISIBLE);
            numText.setVisibility(View.VISIBLE);
            numText.setText(allCommentText + code);
        } else {
            numLayout.setVisibility(View.GONE);
            numText.setVisibility(View.INVISIBLE);
        }
        bottomLayout.showCommNum(code);
        bottomLayout.showHintContent(code);
    }

    @Override
    public void getRightView() {
        requestFirstPage();
    }

    // The same calls under the names the detail screens use: show a result, re-fetch from page 1.
    public void showComment(CommentCacheBean commentBean) {
        showComments(commentBean);
    }

    public void updateComments() {
        getRightView();
    }

    public void refreshComplete() {
        getRightView();
    }

    @Override
    public void onCommentAvatarClick(final ICommentInfo info, View convertView) {
        // The menu for the tapped comment depends on its author. The user's own comment gets
        // delete, reply and copy; anyone else's gets reply, not-good, copy and report, with the
        // not-good icon in its chosen state when getGoodComment() is 1. The icon order must match
        // the positional wiring in setFuncMenu.
        convertView.setOnClickListener(v -> {
            boolean isSelf = UserSession.getInstance().isCurrentUid(info.getUid());
            int notGoodIcon = info.getGoodComment() == 1 ? R.drawable.comm_func_notgood_choosed
                    : R.drawable.comm_func_notgood_def;
            int[] imgs;
            int[] titles;
            if (isSelf) {
                imgs = new int[]{R.drawable.comm_func_del, R.drawable.comm_func_reply, R.drawable.comm_func_copy};
                titles = new int[]{R.string.delete, R.string.reply, R.string.copy};
            } else {
                imgs = new int[]{R.drawable.comm_func_reply, notGoodIcon, R.drawable.comm_func_copy, R.drawable.comm_func_report};
                titles = new int[]{R.string.reply, R.string.not_good, R.string.copy, R.string.report};
            }
            setFuncMenu(true, imgs, titles, info, null, isSelf, false);
        });
    }

    @Override
    public void onItemClick(final CommentItemBean info, View convertView) {
    }

    @Override
    public void onItemLongClick(final CommentItemBean info, View convertView) {
        // Installs a plain click listener, not a long-click one, that shows a loading toast and
        // sends voteComment with true; onItemPraise below does the same with false.
        convertView.setOnClickListener(v -> {
            if (presenter != null) {
                ToastHelper.showDelayed(R.string.loading);
                presenter.voteComment(true, info);
            }
        });
    }

    @Override
    public void onItemPraise(final CommentItemBean info, View convertView) {
        convertView.setOnClickListener(v -> {
            if (presenter != null) {
                ToastHelper.showDelayed(R.string.loading);
                presenter.voteComment(false, info);
            }
        });
    }

    @Override
    public void onUserClick(final String uid, final String name, View convertView) {
        // With an empty uid no listener is installed, so the view keeps whatever click listener it
        // already had.
        if (!TextUtils.isEmpty(uid)) {
            convertView.setOnClickListener(v -> {
                Activity activity = (Activity) context;
                // The profile opens only while the activity is not finishing, with the bean
                // prefilled from the uid and the name in note3.
                if (activity != null && !activity.isFinishing()) {
                    OtherUserInfoBean appInfo = new OtherUserInfoBean();
                    appInfo.uid = uid;
                    appInfo.note3 = name;
                    ActivityLauncher.openUserDetail(activity, uid, appInfo);
                }
            });
        }
    }

    @Override
    public void onRecommentClick(final CommentItemBean itemInfo, RecommentItemBean info, View convertView) {
        convertView.setOnClickListener(v -> {
            int[] imgs;
            int[] titles;
            // Replies get a two-item menu: delete and copy for the user's own reply, copy and
            // report for others. itemInfo is the parent comment and info the reply, and
            // isRecomment true selects the reply layout in setFuncMenu.
            boolean isSelf = UserSession.getInstance().isCurrentUid(info.getUid());
            if (isSelf) {
                imgs = new int[2];
                titles = new int[2];
                imgs[0] = R.drawable.comm_func_del;
                titles[0] = R.string.delete;
                imgs[1] = R.drawable.comm_func_copy;
                titles[1] = R.string.copy;
            } else {
                imgs = new int[2];
                titles = new int[2];
                imgs[0] = R.drawable.comm_func_copy;
                titles[0] = R.string.copy;
                imgs[1] = R.drawable.comm_func_report;
                titles[1] = R.string.report;
            }

            setFuncMenu(true, imgs, titles, itemInfo, info, isSelf, true);
        });
    }

    @Override
    public void onRecommentLongClick(CommentItemBean itemInfo, RecommentItemBean info, View convertView) {
    }

    @Override
    public void onCommentClick(View convertView, ICommentInfo info) {
    }

    @Override
    public void onCommentDelete(View convertView, ICommentInfo info) {
        // Reached from the copy icon: copies the comment text to the clipboard, shows the
        // copy-success toast and closes the menu.
        convertView.setOnClickListener(v -> {
            ToastHelper.showMessage(R.string.copy_success, false);
            ShareUtil.copyToClipboard(context, info.getContent());
            setFuncMenu(false, null, null, null, null, false, false);
        });
    }

    @Override
    public void onCommentShare(View convertView, ICommentInfo info) {
        convertView.setOnClickListener(v -> {
            // Reached from the report icon. Without a network it shows the network error,
            // otherwise the report-success toast, and it closes the menu in both cases; this
            // handler makes no repository call.
            boolean isNetAvailable = NetworkUtil.isNetworkAvailable(PiaoApplication.getContext());
            if(!isNetAvailable){
                ToastHelper.showNetError();
                setFuncMenu(false, null, null, null, null, false, false);
                return;
            }
            ToastHelper.showMessage(R.string.report_success, false);
            setFuncMenu(false, null, null, null, null, false, false);
        });
    }

    @Override
    public void onCommentPraise(View convertView, boolean isRecomment, ICommentInfo info, ICommentInfo reinfo) {
        // Reached from the delete icon; the tap opens the confirmation dialog rather than deleting
        // at once.
        convertView.setOnClickListener(v -> {
            showDeleteDialog(info, reinfo, isRecomment);
        });
    }

    @Override
    public void onCommentCopy(View convertView, ICommentInfo info) {

    }

    @Override
    public void onCommentReport(View convertView, ICommentInfo info) {
        // Reached from the reply icon; opens the send box addressed to this comment's author.
        convertView.setOnClickListener(v -> showReplyInput(info));
    }

    @Override
    public void onCommentMore(View convertView, ICommentInfo info) {
        convertView.setOnClickListener(v -> {
            if (presenter != null) {
                ToastHelper.showDelayed(R.string.loading);
                // Reached from the not-good icon. Unlike the row vote handlers, this one
                // subscribes to the result: success hides the menu, while a failure reaches the
                // empty onError and leaves the menu open.
                presenter.voteComment(false, info).subscribe(new Action1<UserCountResponse>() {
                    @Override
                    public void call(UserCountResponse response) {
                        onResponse(response);
                    }

                    public void onResponse(UserCountResponse response) {
                        funcView.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable t) {
                    }
                });
            }
        });
    }

    // 设置功能区菜单
    private void setFuncMenu(boolean state, int[] imgs, int[] titles, ICommentInfo itemInfo, ICommentInfo info, boolean isSelf, boolean isRecomment) {
        if (!state) {
            funcView.setVisibility(View.GONE);
        } else {
            funcView.setVisibility(View.VISIBLE);
            funcView.setShowData(imgs, titles);
            // Icons are wired by index, so each branch must follow the array order its caller
            // built. A top-level comment of one's own uses 0 delete, 1 reply, 2 copy; another
            // user's uses 0 reply, 1 not-good, 2 copy, 3 report. Replies use 0 delete, 1 copy for
            // one's own and 0 copy, 1 report otherwise.
            if (!isRecomment) {
                if (isSelf) {
                    onCommentPraise(funcView.getIconView(0), isRecomment, itemInfo, info);
                    onCommentReport(funcView.getIconView(1), itemInfo);
                    onCommentDelete(funcView.getIconView(2), itemInfo);
                } else {
                    onCommentReport(funcView.getIconView(0), itemInfo);
                    onCommentMore(funcView.getIconView(1), itemInfo);
                    onCommentDelete(funcView.getIconView(2), itemInfo);
                    onCommentShare(funcView.getIconView(3), itemInfo);
                }
            } else {
                // For replies the reply bean info, not the parent itemInfo, is what gets copied or
                // reported. Deletion passes both so deleteComment can route to deleteReply.
                if (isSelf) {
                    onCommentPraise(funcView.getIconView(0), true, itemInfo, info);
                    onCommentDelete(funcView.getIconView(1), info);
                } else {
                    onCommentDelete(funcView.getIconView(0), info);
                    onCommentShare(funcView.getIconView(1), info);
                }
            }
        }
    }

    /**
     * 显示删除评论对话框
     */
    private void showDeleteDialog(final ICommentInfo info, final ICommentInfo reinfo, final boolean isRecomment) {
        // The menu is closed first so it isn't left showing behind the dialog.
        setFuncMenu(false, null, null, null, null, false, false);
        TextDialog deleteDialog = new TextDialog(context, R.style.dialog_transparent);
        deleteDialog.showTitle(true);
        deleteDialog.setNewTitle(R.string.hint);
        // Deleting a top-level comment that has replies picks the message about its replies. A
        // comment with 3 replies gets svote_del_comment_more, while any reply, or a comment with 0
        // replies, gets the plain hint.
        int msgId = (!isRecomment) && (info.getReplyCountNum() > 0) ? R.string.svote_del_comment_more : R.string.svote_del_comment_hint;
        deleteDialog.setContent(msgId);
        deleteDialog.setSureText(R.string.ok);
        deleteDialog.setCanceledText(R.string.cancel);
        // The dialog takes 78% of the screen width: on a 1080-pixel screen that is 842 pixels
        // after truncating 842.4.
        deleteDialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
        deleteDialog.registerSureListener(v -> {
            deleteComment(info, reinfo);
            deleteDialog.dismiss();
        });
        deleteDialog.registerCancelListener(v -> {
            deleteDialog.dismiss();
        });
        deleteDialog.show();
    }

    /**
     * 删除主、主-子、子-评论
     */
    private void deleteComment(ICommentInfo info, ICommentInfo reinfo) {
        if (presenter != null) {
            // A null reinfo means a top-level comment; otherwise info is the parent and reinfo the
            // reply removed through deleteReply. Only the first path shows the deleting toast.
            if (reinfo == null) {
                //删除主、主-子评论
                ToastHelper.showDelayed(R.string.deleting);
                presenter.deleteComment(info);
            } else {
                //子-评论
                presenter.deleteReply(info, reinfo);
            }
        }
    }

    /**
     * 显示回复评论输入框
     */
    private void showReplyInput(final ICommentInfo info) {
        setBottomVisible(false);
        setFuncMenu(false, null, null, null, null, false, false);
        // An empty send leaves the box open. A tap on the send view itself closes it and restores
        // the bottom bar, and the hide callback only restores the bar.
        toggleSendInput(true, "回应@" + info.getUName(), new SendCommentView.OnSendClickListener() {
            @Override
            public void onClickSend(String content) {
                if (!TextUtils.isEmpty(content)) {
                    if (presenter != null) presenter.replyComment(info, content);
                    toggleSendInput(false, null, null, null, null);
                    setBottomVisible(true);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSendInput(false, null, null, null, null);
                setBottomVisible(true);
            }
        }, new SendCommentView.OnHideListener() {
            @Override
            public void onHide() {
                setBottomVisible(true);
            }
        });
    }

    /**
     * Hiding doesn't clear the listeners; they are replaced on the next show, so each caller
     * passes all three.
     */
    private void toggleSendInput(boolean show, String hint, SendCommentView.OnSendClickListener sendListener, View.OnClickListener cancelListener, SendCommentView.OnHideListener hideListener) {
        if (show) {
            sendView.setVisibility(View.VISIBLE);
            sendView.setOnClickListener(cancelListener);
            sendView.setSendClickListener(sendListener);
            sendView.setOnHideListener(hideListener);
            sendView.setHint(hint);
            KeyboardUtil.showKeyboard(sendView.getEditText());
        } else {
            sendView.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(sendView.getEditText());
        }
    }

    private void setBottomVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        bottomLayout.setVisibility(visibility);
    }

    private void showCommentInput() {
        setBottomVisible(false);
        // Same flow as a reply but with no hint, and the content goes to sendComment instead of
        // replyComment.
        toggleSendInput(true, null, new SendCommentView.OnSendClickListener() {
            @Override
            public void onClickSend(String content) {
                if (!TextUtils.isEmpty(content)) {
                    if (presenter != null) presenter.sendComment(content);
                    toggleSendInput(false, null, null, null, null);
                    setBottomVisible(true);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSendInput(false, null, null, null, null);
                setBottomVisible(true);
            }
        }, new SendCommentView.OnHideListener() {
            @Override
            public void onHide() {
                setBottomVisible(true);
            }
        });
    }

    public View getShareView() {
        return bottomLayout.getShareView();
    }

    public int getNumLayoutY() {
        // The y is relative to the view's parent and truncated to an int.
        return (int) numLayout.getY();
    }

    public int getHotCount() {
        return hotCount;
    }

    /**
     * Returns the bottom edge of the last hot row, its y plus its height: a row at y 300 that is
     * 150 pixels tall gives 450. It needs hotCount of at least 1 and that row attached, since
     * getChildAt counts attached child views.
     */
    public int getHotHeight() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)commentList.getLayoutManager();
        View child = layoutManager.getChildAt(hotCount - 1);
        float y = child.getY();
        return  (int)(child.getHeight() + y);
    }

    public void setBottomVisibility(int visibility) {
        bottomLayout.setVisibility(visibility);
    }
}
