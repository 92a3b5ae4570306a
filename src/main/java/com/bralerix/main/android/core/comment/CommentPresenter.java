/*
 * Connects a comment list screen (CommentView2) to a VoteCommentModel. It starts requests with
 * integer request codes, and the model reports back through one ItemCallback. That callback's
 * onItemChanged and onItemRemoved switch on the same codes to refresh the list, toasts, menu,
 * reply box and loading state. Most listener methods don't act at once: they install a click
 * listener on the given view, so the action runs on that view's next click. loadComments must run
 * before any request, since every request path checks that the model exists, and release drops the
 * view, activity and model.
 */
package com.bralerix.main.android.core.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.core.vote.OnViewClickListener;
import com.bralerix.main.android.core.vote.VoteCommentModel;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.manager.UserManager;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter implements OnViewClickListener, CommentActionListener {

    /**
     * Set to null by release; both callback methods test it before touching the screen, so results
     * arriving afterwards do nothing.
     */
    private CommentView2 view;

    /**
     * Used to open user profiles, copy to the clipboard and host the delete dialog; cleared by
     * release.
     */
    private Activity activity;

    /**
     * Created lazily by loadComments and shared by all later requests; while it is null (before
     * the first load or after release) every request path does nothing.
     */
    private VoteCommentModel commentRequest;

    public CommentPresenter(CommentView2 view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    // results of the comment requests, keyed by request code
    private ItemCallback callback = new ItemCallback() {
        @Override
        public void onItemChanged(int who, Object bean) {
            if (view != null) {
                switch (who) {
                    case 101:
                        showComments((CommentCacheBean) bean);
                        break;
                    case 102:
                        showComments((CommentCacheBean) bean);
                        view.hideMenu();
                        break;
                    case 103:
                        showComments((CommentCacheBean) bean);
                        break;
                    case 104:
                        if (bean instanceof ICommentInfo) {
                        }
                        if (bean instanceof CommentCacheBean) {
                            showComments((CommentCacheBean) bean);
                        }
                        break;
                    // Praise toggle result: an ICommentInfo gets a toast chosen by its
                    // getGoodComment flag (1 means now marked), a CommentCacheBean redraws the
                    // list, and the menu is closed either way.
                    case 105:
                        if (bean instanceof ICommentInfo) {
                            ToastHelper.dismiss();
                            ICommentInfo info = (ICommentInfo) bean;
                            if (info.getGoodComment() == 1) {
                                ToastHelper.showMessage(R.string.not_good_succ, false);
                            } else
                                ToastHelper.showMessage(R.string.not_good_cancel_succ, false);
                        }
                        view.showMenu(false, null, null, null, null, false, false);
                        if (bean instanceof CommentCacheBean) {
                            showComments((CommentCacheBean) bean);
                        }
                        break;
                    case 106:
                        showComments((CommentCacheBean) bean);
                        view.showLoading(true);
                        break;
                    case 107:
                        showComments((CommentCacheBean) bean);
                        view.showLoading(true);
                        if (view != null)
                            view.clearInput();
                        break;
                    // Both delete codes (230 for a top-level comment, 231 for a reply) redraw the
                    // list and close the send panel.
                    case 230:
                    case 231:
                        showComments((CommentCacheBean) bean);
                        if (view != null)
                            view.showSendPanel(false, false, null);
                        break;
                }
            }
        }

        @Override
        public void onItemRemoved(int who) {
            if (view != null) {
                switch (who) {
                    case 102:
                        view.showError();
                        view.hideLoading();
                        break;
                    case 103:
                        view.hideLoading();
                        break;
                    case 106:
                    case 107:
                        view.showReplyBox(false, null, null, null, null);
                        view.showLoading(true);
                        break;
                }
            }
        }
    };

    /**
     * Builds one list with hot comments first and normal ones after, so the view can treat the
     * first hotSize rows as hot; e.g. 2 hot and 5 normal give 7 rows with hotSize 2. hotList may
     * be null (hotSize 0), but normalList is added unchecked.
     */
    private void showComments(CommentCacheBean bean) {
        List<CommentItemBean> list = new ArrayList<>();
        if (bean.hotList != null) list.addAll(bean.hotList);
        list.addAll(bean.normalList);
        int hotSize = 0;
        if (bean.hotList != null) {
            hotSize = bean.hotList.size();
        }
        view.showComments(list, hotSize);
    }

    /**
     * The model is built only once; later calls reuse it with the first aid until release clears
     * it. The load is dispatched with code 101 only while a view is attached.
     */
    public void loadComments(String aid) {
        if (commentRequest == null) {
            commentRequest = new VoteCommentModel(callback, aid);
        }
        if (view != null) {
            dispatchAction(101);
        }
    }

    /**
     * Lets the screen rerun a load with another code, such as 102 or 103, whose results the
     * callback handles; ignored until loadComments has run.
     */
    public void dispatchAction(int action) {
        if (commentRequest != null) {
            commentRequest.loadComments(action);
        }
    }

    private void reset() {

    }

    /**
     * Call when the screen goes away: the presenter then holds no Activity or view, and the model
     * is released and dropped.
     */
    public void release() {
        view = null;
        activity = null;
        if (commentRequest != null) {
            commentRequest.release();
            commentRequest = null;
        }
    }

    @Override
    public void onItemClick(final CommentItemBean item, View view) {
    }

    //点击头像
    @Override
    public void onCommentAvatarClick(final ICommentInfo info, View view) {
        // On click, builds the action menu. The current user's own comments get delete, reply and
        // copy; other comments get reply, a not-good toggle whose icon reflects the current flag,
        // copy and report. Each icon index matches the string at the same index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentPresenter.this.view != null) {
                    boolean isMyself = UserManager.getInstance().isCurrentUser(info.getUid());
                    boolean isChosed = info.getGoodComment() == 1;
                    int resNotgood = isChosed ? R.drawable.comm_func_notgood_choosed : R.drawable.comm_func_notgood_def;
                    int[] iconRes;
                    int[] iconStr;
                    if (isMyself) {
                        iconRes = new int[]{R.drawable.comm_func_del, R.drawable.comm_func_reply, R.drawable.comm_func_copy};
                        iconStr = new int[]{R.string.delete, R.string.reply, R.string.copy};
                    } else {
                        iconRes = new int[]{R.drawable.comm_func_reply,
                                resNotgood, R.drawable.comm_func_copy, R.drawable.comm_func_report};
                        iconStr = new int[]{R.string.reply, R.string.not_good, R.string.copy, R.string.report};
                    }
                    CommentPresenter.this.view.showMenu(true, iconRes, iconStr, info, null, isMyself, false);
                }
            }
        });
    }

    //评论点击事件
    @Override
    public void onCommentClick(final View view, final ICommentInfo info) {
    }

    @Override
    public void onRecommentClick(final CommentItemBean bean, final RecommentItemBean reply, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies get a two-item menu: delete and copy for the current user's own reply,
                // copy and report otherwise; the final showMenu argument true marks it as a reply
                // menu.
                int[] iconRes = new int[2];
                int[] iconStr = new int[2];
                boolean myself = UserManager.getInstance().isCurrentUser(reply.getUid());
                if (myself) {

                    iconRes[0] = R.drawable.comm_func_del;
                    iconRes[1] = R.drawable.comm_func_copy;
                    iconStr[0] = R.string.delete;
                    iconStr[1] = R.string.copy;
                } else {
                    iconRes[0] = R.drawable.comm_func_copy;
                    iconRes[1] = R.drawable.comm_func_report;
                    iconStr[0] = R.string.copy;
                    iconStr[1] = R.string.report;
                }
                CommentPresenter.this.view.showMenu(true, iconRes, iconStr, bean, reply, myself, true);
            }
        });
    }

    @Override
    public void onRecommentLongClick(CommentItemBean bean, RecommentItemBean reply, View view) {
    }

    @Override
    public void onItemLongClick(final CommentItemBean item, final View view) {
        // Sends a praise request with code 104, whose result redraws the list when a
        // CommentCacheBean comes back.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentRequest != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    commentRequest.praiseComment(104, item);
                }
            }
        });
    }

    @Override
    public void onItemPraise(final CommentItemBean item, final View view) {
        // Uses code 105, so the result shows the marked or unmarked toast and closes the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentRequest != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    commentRequest.praiseComment(105, item);
                }
            }
        });
    }

    /**
     * 用户昵称的点击事件
     */
    @Override
    public void onUserClick(final String uid, final String name, View view) {
        // An empty uid leaves the view without a listener. The click opens the user detail screen
        // only while the activity is still alive, passing the name in note3.
        if (TextUtils.isEmpty(uid)) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    OtherUserInfoBean data = new OtherUserInfoBean();
                    data.uid = uid;
                    data.note3 = name;
                    ActivityLauncher.openUserDetail(activity, uid, data);
                }
            }
        });
    }

    @Override
    public void onCommentDelete(View v, final ICommentInfo info) {
        // Clicking copies the comment text to the clipboard, confirms with a toast and closes the
        // menu.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastHelper.showMessage(R.string.copy_success, false);
                ShareUtil.copyToClipboard(activity, info.getContent());
                CommentPresenter.this.view.showMenu(false, null, null, null, null, false, false);
            }
        });
    }

    @Override
    public void onCommentShare(View v, ICommentInfo info) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection this shows the network error; otherwise it shows
                // the report confirmation without sending any request. Both paths close the menu.
                if (!NetworkUtil.isNetworkConnected(PiaoApplication.getContext())) {
                    ToastHelper.showNetError();
                    CommentPresenter.this.view.showMenu(false, null, null, null, null, false, false);
                } else {
                    ToastHelper.showMessage(R.string.report_success, false);
                    CommentPresenter.this.view.showMenu(false, null, null, null, null, false, false);
                }
            }
        });
    }

    @Override
    public void onCommentPraise(View v, final boolean isReply, final ICommentInfo currComment, final ICommentInfo reply) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before anything is deleted; see showDeleteDialog.
                showDeleteDialog(currComment, reply, isReply);
            }
        });
    }

    @Override
    public void onCommentReport(View v, final ICommentInfo info) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reply box addressed to this comment's author.
                showReplyInput(info);
            }
        });
    }

    @Override
    public void onCommentMore(View v, final ICommentInfo parent) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same code 105 praise request as onItemPraise, for the parent comment.
                if (commentRequest != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    commentRequest.praiseComment(105, parent);
                }
            }
        });
    }

    @Override
    public void onCommentCopy(View v, ICommentInfo info) {

    }

    @Override
    public void onViewClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the box for a new top-level comment.
                showMainReplyInput();
            }
        });
    }

    //发表独立评论
    public void showMainReplyInput() {
        // Loading is hidden while the box is open and shown again on cancel or hide; empty text is
        // ignored. Sending posts with code 107 and closes the box at once without waiting for the
        // result; on success the callback clears the input.
        if (view != null) {
            view.showLoading(false);
            view.showReplyBox(true, null, new SendCommentView.OnSendClickListener() {
                        @Override
                        public void onClickSend(String content) {
                            if (TextUtils.isEmpty(content)) {
                                return;
                            }
                            if (commentRequest != null) {
                                commentRequest.joinTalk(107, content);
                                view.showReplyBox(false, null, null, null, null);
                            }
                        }
                    }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.showReplyBox(false, null, null, null, null);
                            view.showLoading(true);
                        }
                    }
                    , new SendCommentView.OnHideListener() {
                        @Override
                        public void onHide() {
                            view.showLoading(true);
                        }
                    });
        }
    }

    //回复评论
    private void showReplyInput(final ICommentInfo info) {
        // Closes the menu first, then opens the box with a hint naming the author. Sending posts
        // with code 106 and closes the send panel; empty text is ignored.
        if (view != null) {
            view.showLoading(false);
            view.showMenu(false, null, null, null, null, false, false);
            String hint = "回应@" + info.getUName();
            view.showReplyBox(true, hint
                    , new SendCommentView.OnSendClickListener() {
                        @Override
                        public void onClickSend(String content) {
                            if (TextUtils.isEmpty(content)) {
                                return;
                            }
                            if (commentRequest != null) {
                                commentRequest.addReply(106, info, content);
                                view.showSendPanel(false, false, null);
                            }
                        }
                    }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommentPresenter.this.view.showReplyBox(false, null, null, null, null);
                            CommentPresenter.this.view.showLoading(true);
                        }
                    }
                    , new SendCommentView.OnHideListener() {
                        @Override
                        public void onHide() {
                            CommentPresenter.this.view.showLoading(true);
                        }
                    });
        }
    }

    //删除弹窗
    private void showDeleteDialog(final ICommentInfo currComment, final ICommentInfo reply, final boolean isReply) {
        // The send panel and menu are closed before the dialog appears.
        view.showSendPanel(false, false, null);
        view.showMenu(false, null, null, null, null, false, false);
        final TextDialog dialog = new TextDialog(activity, R.style.dialog_transparent);
        dialog.showTitle(true);
        dialog.setNewTitle(R.string.hint);
        // The condition reduces to "isReply or no replies": a reply, or a comment with 0 replies,
        // gets the plain hint, while a top-level comment with, say, 3 replies gets the message
        // about its replies.
        int msgRes = ((isReply || (!isReply && currComment.getReplyCountNum() <= 0))
                ? R.string.svote_del_comment_hint
                : R.string.svote_del_comment_more);
        dialog.setContent(msgRes);
        dialog.setSureText(R.string.ok);
        dialog.setCanceledText(R.string.cancel);
        // 78% of the screen width, truncated to an int: 1080 px gives 842.
        dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
        dialog.registerSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent before dismissing; its result arrives through code
                // 230 or 231.
                deleteComment(currComment, reply);
                dialog.dismiss();
            }
        });
        dialog.registerCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteComment(ICommentInfo currComment, ICommentInfo reply) {
        if (commentRequest != null) {
            // A null reply means the top-level comment itself is deleted (code 230, with a
            // deleting toast); otherwise the reply is removed by comment and reply IDs (code 231).
            if (reply == null) {
                ToastHelper.showDelayed(R.string.deleting);
                commentRequest.delComment(230, currComment);
            } else {
                commentRequest.delReply(231, currComment.getCommentID(), reply.getReplyID());
            }
        }
    }
}
