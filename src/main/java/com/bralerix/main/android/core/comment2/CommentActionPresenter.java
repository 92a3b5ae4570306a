/*
 * Runs one comment's detail screen: bindComment creates a CommentReplyModel that pages replies and
 * a VoteCommentModel that sends mark, reply and delete requests. Results come back through
 * onItemChanged (data plus a code) or onItemRemoved (a failed load flag) and update the
 * CommentView2. Each CommentActionListener callback attaches a click handler that builds a menu,
 * copies text, confirms a delete or opens the reply input. bindComment must run before loadReplies
 * and the handlers, and release detaches the view and both models.
 */
package com.bralerix.main.android.core.comment2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.core.vote.VoteCommentModel;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.databean.info.ReplyCommentInfo;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

public class CommentActionPresenter implements CommentActionListener, ItemCallback {
    /**
     * Created only on the first bindComment, with that comment's ID; it calls back into this
     * presenter as its ItemCallback.
     */
    private CommentReplyModel replyModel;
    /**
     * Null before bindComment and after release, so every handler that uses it checks for null
     * first.
     */
    private VoteCommentModel ballotModel;

    /**
     * Replaced by reply.info on each onItemChanged, so the reply hint and the reply menu use the
     * most recent copy.
     */
    private ICommentInfo comment;

    private CommentView2 view;
    private Activity activity;

    public CommentActionPresenter(CommentView2 view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * A second call swaps the comment but keeps the models built with the first comment's IDs.
     * loadReplies(1) fetches page 1, where the reply model's page counter starts.
     */
    public void bindComment(ICommentInfo comment) {
        this.comment = comment;

        if (replyModel == null) {
            replyModel = new CommentReplyModel(comment.getCommentID(), this);
        }

        if (ballotModel == null) {
            ballotModel = new VoteCommentModel(this, comment.getBallotID());
        }

        loadReplies(1);
    }


    /**
     * In CommentReplyModel, 1 replaces the cached replies with the next page, 3 restarts at page
     * 1, and other values append. Needs bindComment first, since replyModel is null until then.
     */
    public void loadReplies(int type) {
        replyModel.loadReplies(type);
    }


    /**
     * Only ReplyCommentInfo is handled, so the null sent when nothing is cached is ignored. Codes
     * 1 to 3 are loadReplies flags, 105 a mark, 106 a posted reply, and 230 and 231 a deleted
     * comment or reply. Every code, 104 included, then redraws the count, head comment and
     * replies.
     */
    @Override
    public void onItemChanged(int type, Object data) {
        if (data instanceof ReplyCommentInfo) {
            ReplyCommentInfo reply = (ReplyCommentInfo) data;
            this.comment = reply.info;

            switch (type) {
                case 1:
                    view.showPraiseSuccess();
                    break;
                case 2:
                    view.showPraiseCancel();
                    break;
                case 3:
                    view.showDeleteSuccess();
                    break;
                case 105:
                    ToastHelper.showLoading();

                    // The reply model has already applied the mark, so 1 means it was just set,
                    // while a removal leaves 2.
                    if (comment.getGoodComment() == 1) {
                        // 刚标记为不全
                        ToastHelper.showMessage(R.string.not_good_succ, false);
                    } else {
                        // 删除标记
                        ToastHelper.showMessage(R.string.not_good_cancel_succ, false);
                    }

                    hideMenu();
                    break;
                case 106:
                    ToastHelper.showMessage(R.string.reply_succ, false);

                    // Closes the input box and restores the reply entry that showReplyInput hid.
                    view.showComment(comment);
                    view.showInputBox(false, null, null, null, null);
                    view.setInputVisible(true);
                    break;
                case 230:
                    // 删除评论
                    ToastHelper.showMessage(R.string.del_succ, true);
                    break;
                case 231:
                    // 删除回复
                    hideMenu();

                    ToastHelper.showMessage(R.string.del_succ, false);
                    break;
                default:
                    break;
            }

            view.showLoadState(reply.info.replyCountNums);
            view.showComment(reply.info);
            view.showReplies(reply.reply);
        }
    }

    /**
     * Reached through notifyError with the failed flag; unknown flags do nothing.
     */
    @Override
    public void onItemRemoved(int type) {
        switch (type) {
            case 1:
                view.showLoading();
                break;
            case 2:
                view.showRefreshEnd();
                break;
            case 3:
                view.showLoadEnd();
                break;
            default:
                break;
        }
    }


    /**
     * Nulling the view first turns hideMenu and the null-checking handlers into no-ops.
     */
    public void release() {
        view = null;
        activity = null;
        if (replyModel != null) {
            replyModel.release();
            replyModel = null;
        }
        if (ballotModel != null) {
            ballotModel.release();
            ballotModel = null;
        }
    }

    @Override
    public void onCommentAvatarClick(final ICommentInfo commentInfo, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view parameter shadows the field, hence CommentActionPresenter.this.
                if (CommentActionPresenter.this.view != null) {
                    boolean mine = UserSession.getInstance().isCurrentUid(commentInfo.getUid());
                    int notGoodIcon = commentInfo.getGoodComment() == 1 ? R.drawable.comm_func_notgood_choosed : R.drawable.comm_func_notgood_def;

                    int[] ids;
                    int[] actions;
                    if (mine) {
                        ids = new int[]{R.drawable.comm_func_del, R.drawable.comm_func_reply, R.drawable.comm_func_copy};
                        actions = new int[]{R.string.delete, R.string.reply, R.string.copy};
                    } else {
                        ids = new int[]{R.drawable.comm_func_reply, notGoodIcon, R.drawable.comm_func_copy, R.drawable.comm_func_report};
                        actions = new int[]{R.string.reply, R.string.not_good, R.string.copy, R.string.report};
                    }
                    CommentActionPresenter.this.view.showActionMenu(true, ids, actions, commentInfo, null, false, mine);
                }
            }
        });
    }

    /**
     * These list-item callbacks attach nothing on this screen.
     */
    @Override
    public void onRecommentClick(CommentItemBean item, RecommentItemBean reply, View view) {

    }

    @Override
    public void onItemClick(CommentItemBean item, View view) {

    }

    @Override
    public void onRecommentLongClick(CommentItemBean item, RecommentItemBean reply, View view) {

    }

    @Override
    public void onItemLongClick(CommentItemBean item, View view) {

    }

    @Override
    public void onItemPraise(CommentItemBean item, View view) {

    }

    @Override
    public void onUserClick(String uid, String uname, View view) {

    }

    /**
     * Reply menu with two entries: delete and copy for the user's own reply, copy and report for
     * others. The head comment field goes as commentInfo and the clicked reply as replyInfo.
     */
    @Override
    public void onCommentClick(View view, final ICommentInfo commentInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] ids = new int[2];
                int[] actions = new int[2];

                boolean mine = UserSession.getInstance().isCurrentUid(commentInfo.getUid());
                if (mine) {
                    ids[0] = R.drawable.comm_func_del;
                    ids[1] = R.drawable.comm_func_copy;

                    actions[0] = R.string.delete;
                    actions[1] = R.string.copy;
                } else {
                    ids[0] = R.drawable.comm_func_copy;
                    ids[1] = R.drawable.comm_func_report;

                    actions[0] = R.string.copy;
                    actions[1] = R.string.report;
                }

                CommentActionPresenter.this.view.showActionMenu(true, ids, actions, comment, commentInfo, true, mine);
            }
        });
    }

    /**
     * The attached handler copies the comment text to the clipboard, shows a toast and closes the
     * menu; a null view attaches nothing.
     */
    @Override
    public void onCommentDelete(View view, final ICommentInfo commentInfo) {
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.copyToClipboard(PiaoApplication.getContext(), commentInfo.getContent());
                    ToastHelper.showMessage(R.string.copy_success, false);

                    hideMenu();
                }
            });
        }
    }

    /**
     * No request is sent here: offline shows the network error, online shows the report-success
     * toast, and both close the menu.
     */
    @Override
    public void onCommentShare(View view, ICommentInfo commentInfo) {
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkConnected(PiaoApplication.getContext())) {
                        ToastHelper.showNetError();
                    } else {
                        ToastHelper.showMessage(R.string.report_success, false);
                    }

                    hideMenu();
                }
            });
        }
    }

    /**
     * The handler opens the delete confirmation; a null replyInfo means the head comment is the
     * one deleted.
     */
    @Override
    public void onCommentPraise(View view, boolean isReply, final ICommentInfo commentInfo, final ICommentInfo replyInfo) {
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(commentInfo, replyInfo, isReply);
                }
            });
        }
    }

    /**
     * A head comment that still has replies gets the stronger warning. The width is 78% of the
     * screen, e.g. 1080 px gives (int) 842.4 = 842.
     */
    private void showDeleteDialog(final ICommentInfo commentInfo, final ICommentInfo replyInfo, boolean isReply) {
        hideMenu();

        final TextDialog dialog = new TextDialog(activity, R.style.dialog_transparent);
        dialog.showTitle(true);
        dialog.setNewTitle(R.string.hint);
        if (!isReply && commentInfo.getReplyCountNum() > 0) {
            dialog.setContent(R.string.svote_del_comment_more);
        } else {
            dialog.setContent(R.string.svote_del_comment_hint);
        }
        dialog.setSureText(R.string.ok);
        dialog.setCanceledText(R.string.cancel);
        dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));

        // Confirm starts the delete and then dismisses; cancel only dismisses.
        dialog.registerSureListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(commentInfo, replyInfo);

                dialog.dismiss();
            }
        });

        dialog.registerCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * The handler closes the menu and opens the reply input, which targets the head comment field,
     * not commentInfo.
     */
    @Override
    public void onCommentReport(View view, ICommentInfo commentInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                // 回复入口
                showReplyInput();
            }
        });
    }

    /**
     * Sends code 105 for the given comment; the reply model adjusts the head comment's mark counts
     * on a 105 bus event, and onItemChanged's 105 case shows the result toast.
     */
    @Override
    public void onCommentMore(View view, final ICommentInfo commentInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ballotModel != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    ballotModel.praiseComment(105, commentInfo);
                }
            }
        });
    }

    /**
     * The same request with code 104, which onItemChanged has no case for, so it only redraws.
     */
    @Override
    public void onCommentCopy(View view, final ICommentInfo commentInfo) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ballotModel != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    ballotModel.praiseComment(104, commentInfo);
                }
            }
        });
    }

    /**
     * Hides the menu by passing visible false with nulls; does nothing after release.
     */
    private void hideMenu() {
        if (view != null) {
            view.showActionMenu(false, null, null, null, null, false, false);
        }
    }


    public void bindReplyEntry(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyInput();
            }
        });
    }


    // 回复评论
    private void showReplyInput() {
        // Hides the entry while the box is open; the cancel and hide listeners restore it, and
        // after a send the 106 case does.
        view.setInputVisible(false);

        String hint = "回复" + "@" + comment.getUName();
        view.showInputBox(true, hint, new SendCommentView.OnSendClickListener() {
            @Override
            public void onClickSend(String content) {
                // Empty text keeps the box open; otherwise the reply goes out as 106 and the box
                // closes without waiting for the result.
                if (!TextUtils.isEmpty(content) && ballotModel != null) {
                    ballotModel.addReply(106, comment, content);
                    view.showInputBox(false, null, null, null, null);
                }
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                view.showInputBox(false, null, null, null, null);
                view.setInputVisible(true);
            }
        }, new SendCommentView.OnHideListener() {
            @Override
            public void onHide() {
                view.setInputVisible(true);
            }
        });
    }

    /**
     * 删除评论或回复
     */
    private void deleteComment(ICommentInfo commentInfo, ICommentInfo replyInfo) {
        // Without a reply, the head comment is deleted as 230 with a deleting toast; otherwise the
        // reply is deleted by comment ID and reply ID as 231.
        if (ballotModel != null) {
            if (replyInfo == null) {
                // 删除主评论
                ToastHelper.showDelayed(R.string.deleting);
                ballotModel.delComment(230, commentInfo);
            } else {
                // 删除 reply
                ballotModel.delReply(231, commentInfo.getCommentID(), replyInfo.getReplyID());
            }
        }
    }
}
