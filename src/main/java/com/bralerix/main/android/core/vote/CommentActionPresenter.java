/*
 * Presents the comment list for one ballot and turns taps on comment rows, avatars, replies and
 * the action panel into requests on a VoteCommentModel. Each request carries an integer ID (101
 * load, 104 and 105 praise, 106 reply, 107 new comment, 230 and 231 delete). The model's callback
 * with the same code comes back through loaderCallback, which rebinds the cached hot and normal
 * lists into the CommentListView and resets the panel, send box or refresh state. Most handler
 * methods do not act at once; they install a click listener on the view passed in. loadComments
 * must run before any request does anything, and release detaches the view, activity and model.
 */
package com.bralerix.main.android.core.vote;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.special.SendCommentView;
import com.bralerix.main.android.databean.CommentCacheBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.RecommentItemBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.ShareUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentActionPresenter implements OnViewClickListener, CommentActionListener, StatefulView {
    private VoteCommentModel loader;
    /**
     * Set by setVisible; while false, a tap wired by onViewClick opens the new-comment input.
     */
    private boolean loaded;
    private boolean readOnly;
    private Activity activity;
    /**
     * hasHotList and hasNormalList hold the flags last passed to setCollapsed and are read only by
     * onViewClick.
     */
    private boolean hasHotList;
    private boolean hasNormalList;

    /**
     * Set to null by release, which is why the callbacks and click listeners check it before use.
     */
    private CommentListView view;

    /**
     * Receives results from the model; the action codes match the request IDs this presenter
     * passes in, so a praise sent as 105 is handled here under case 105. Everything is skipped
     * once release has cleared the view.
     */
    private ItemCallback loaderCallback = new ItemCallback() {
        @Override
        public void onItemChanged(int action, Object obj) {
            if (view != null) {
                switch (action) {
                    case 101:
                        bindComments((CommentCacheBean) obj);
                        break;

                    // A 102 result rebinds and then asks the view to continue loading more.
                    case 102:
                        bindComments((CommentCacheBean) obj);
                        view.loadMore();
                        break;

                    case 103:
                        bindComments((CommentCacheBean) obj);
                        break;

                    // Only a CommentCacheBean payload is rebound here.
                    case 104:
                        if(obj instanceof ICommentInfo){
                            ICommentInfo commentInfo = (ICommentInfo) obj;
                        }
                        if(obj instanceof CommentCacheBean){
                            bindComments((CommentCacheBean) obj);
                        }
                        break;

                    // A praise result that carries a comment picks its toast by getGoodComment: 1
                    // reports the mark as set, and any other value reports it as cancelled. The
                    // action panel is closed in either case.
                    case 105:
                        if (obj instanceof ICommentInfo) {
                            ToastHelper.showLoading();
                            ICommentInfo info = (ICommentInfo) obj;
                            if (info.getGoodComment() == 1) {
                                ToastHelper.showMessage(R.string.not_good_succ, false);
                            } else {
                                ToastHelper.showMessage(R.string.not_good_cancel_succ, false);
                            }
                        }

                        if (view != null) {
                            view.showPlayerInfo(false, null, null, null, null, false, false);
                        }

                        if(obj instanceof CommentCacheBean){
                            bindComments((CommentCacheBean) obj);
                        }
                        break;

                    // After a reply (106) or a new comment (107) the list is rebound and
                    // pull-to-refresh is turned back on, since opening the send box turned it off.
                    case 106:
                        bindComments((CommentCacheBean) obj);
                        view.setRefreshing(true);
                        break;

                    // A 107 result also shows the view's load-error state after rebinding.
                    case 107:
                        bindComments((CommentCacheBean) obj);
                        view.setRefreshing(true);
                        if (view != null) {
                            view.showLoadError();
                        }
                        break;

                    // Both delete results (230 for a comment, 231 for a reply) rebind the list and
                    // hide the top bar.
                    case 230:
                    case 231:
                        bindComments((CommentCacheBean) obj);
                        if (view != null) {
                            view.showTopBar(false, false, null);
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // For 102 the loading indicator is shown and then, falling through to hideLoading, hidden.
        // For 103 it is only hidden. For 106 and 107 the send box closes and refresh is restored
        // without touching loading. Any other code is ignored.
        @Override
        public void onItemRemoved(int action) {
            if (view != null) {
                switch (action) {
                    case 102:
                        view.showLoading();
                        break;

                    case 103:
                        break;

                    case 106:
                    case 107:
                        view.showSendBox(false, null, null, null, null);
                        view.setRefreshing(true);
                        return;

                    default:
                        return;
                }
                view.hideLoading();
            }
        }
    };

    /**
     * When stateView is given it is handed this presenter through bindView; readOnly later makes
     * onViewClick always open the new-comment input.
     */
    public CommentActionPresenter(CommentListView view, StatefulView stateView,
                                  boolean readOnly, Activity activity) {
        this.view = view;
        if (stateView != null) {
            stateView.bindView(this);
        }

        this.readOnly = readOnly;
        this.activity = activity;
    }

    /**
     * Concatenates hot comments before normal ones into one list and passes the hot count as the
     * split point. With 3 hot and 5 normal, the view gets 8 items and 3, so items 0 to 2 are the
     * hot ones.
     */
    private void bindComments(CommentCacheBean bean) {
        List<CommentItemBean> comments = new ArrayList<>();
        comments.addAll(bean.hotList);
        comments.addAll(bean.normalList);
        int size = bean.hotList != null ? bean.hotList.size() : 0;
        view.showComments(comments, size);
    }

    /**
     * The model is created only on the first call, so a later ballotId is ignored while the same
     * model lives. The initial 101 load is sent only when a view is attached.
     */
    public void loadComments(String ballotId) {
        if (loader == null) loader = new VoteCommentModel(loaderCallback, ballotId);
        if (view != null) {
            sendRequest(101);
        }
    }

    /**
     * After this, every callback and guarded handler becomes a no-op, and a later loadComments
     * would build a new model.
     */
    public void release() {
        view = null;
        activity = null;
        if (loader != null) {
            loader.release();
            loader = null;
        }
    }

    /**
     * Installs a tap on the avatar view that opens the action panel for this comment, with
     * parallel icon and label arrays.
     */
    @Override
    public void onCommentAvatarClick(final ICommentInfo info, View action) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    boolean isSelf = UserSession.getInstance().isCurrentUid(info.getUid());
                    boolean hasExtra = info.getGoodComment() == 1;
                    int extraID = hasExtra ? R.drawable.comm_func_notgood_choosed : R.drawable.comm_func_notgood_def;
                    int[] drawables = null;
                    int[] stringIDs = null;
                    // The author gets delete, reply and copy. Anyone else gets reply, the not-good
                    // mark, copy and report, and the mark's icon shows as chosen when
                    // getGoodComment is 1.
                    if (isSelf) {
                        drawables = new int[]{R.drawable.comm_func_del, R.drawable.comm_func_reply, R.drawable.comm_func_copy};
                        stringIDs = new int[]{R.string.delete, R.string.reply, R.string.copy};
                    } else {
                        drawables = new int[]{R.drawable.comm_func_reply, extraID, R.drawable.comm_func_copy, R.drawable.comm_func_report};
                        stringIDs = new int[]{R.string.reply, R.string.not_good, R.string.copy, R.string.report};
                    }

                    view.showPlayerInfo(true, drawables, stringIDs, info, null, isSelf, false);
                }
            }
        });
    }

    /**
     * Tapping a reply opens the panel in reply mode (last flag true) with two options: delete and
     * copy for the reply's author, copy and report for anyone else.
     */
    @Override
    public void onRecommentClick(final CommentItemBean comment, final RecommentItemBean recomment, View action) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] drawables = new int[2];
                int[] stringIDs = new int[2];
                boolean isSelf = UserSession.getInstance().isCurrentUid(recomment.getUid());
                if (isSelf) {
                    drawables[0] = R.drawable.comm_func_del;
                    drawables[1] = R.drawable.comm_func_copy;
                    stringIDs[0] = R.string.delete;
                    stringIDs[1] = R.string.copy;
                } else {
                    drawables[0] = R.drawable.comm_func_copy;
                    drawables[1] = R.drawable.comm_func_report;
                    stringIDs[0] = R.string.copy;
                    stringIDs[1] = R.string.report;
                }

                view.showPlayerInfo(true, drawables, stringIDs, comment, recomment, isSelf, true);
            }
        });
    }

    @Override
    public void onItemClick(CommentItemBean comment, View action) {
    }

    @Override
    public void onRecommentLongClick(CommentItemBean comment, RecommentItemBean recomment, View action) {
    }

    /**
     * Opens the send box addressed to the comment's author, with pull-to-refresh off and the
     * action panel closed. Sending non-empty text posts a 106 reply and closes the box; cancel or
     * hide turns refresh back on.
     */
    private void showReplyDialog(final ICommentInfo info) {
        if (view != null) {
            view.setRefreshing(false);
            view.showPlayerInfo(false, null, null, null, null, false, false);

            String uName = "回应@" + info.getUName();
            view.showSendBox(true, uName, new SendCommentView.OnSendClickListener() {
                @Override
                public void onClickSend(String text) {
                    // Empty text leaves the box open. With no model the text is dropped and the
                    // box also stays open.
                    if (!TextUtils.isEmpty(text)) {
                        if(loader != null) {
                            loader.addReply(106, info, text);
                            view.showSendBox(false, null, null, null, null);
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showSendBox(false, null, null, null, null);
                    view.setRefreshing(true);
                }
            }, new SendCommentView.OnHideListener() {
                @Override
                public void onHide() {
                    view.setRefreshing(true);
                }
            });
        }
    }

    /**
     * Closes the top bar and action panel, then asks for confirmation in a dialog 78% of the
     * screen wide (842 px on a 1080 px screen). Only confirming calls deleteComment.
     */
    private void showDeleteDialog(final ICommentInfo info, final ICommentInfo reply, final boolean isReply) {
        view.showTopBar(false, false, null);
        view.showPlayerInfo(false, null, null, null, null, false, false);
        final TextDialog dialog = new TextDialog(activity, R.style.dialog_transparent);
        dialog.showTitle(true);
        dialog.setNewTitle(R.string.hint);
        // A top-level comment that still has replies gets the longer warning; a reply, or a
        // comment with zero replies, gets the plain hint.
        dialog.setContent((!isReply && info.getReplyCountNum() > 0) ? R.string.svote_del_comment_more : R.string.svote_del_comment_hint);
        dialog.setSureText(R.string.ok);
        dialog.setCanceledText(R.string.cancel);
        dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
        dialog.registerSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(info, reply);
                dialog.dismiss();
            }
        });
        dialog.registerCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Whether the reply or its parent comment is removed depends only on whether reply is null,
     * not on the isReply flag. A comment delete shows a deleting toast and is sent as 230; a reply
     * delete is sent as 231 with both IDs.
     */
    private void deleteComment(ICommentInfo info, ICommentInfo reply) {
        if (loader != null) {
            if(reply == null){
                ToastHelper.showDelayed(R.string.deleting);
                loader.delComment(230, info);
            }else{
                loader.delReply(231, info.getCommentID(), reply.getReplyID());
            }
        }
    }

    /**
     * Wires a normal tap, not a long press, that sends the not-good mark request 104.
     */
    @Override
    public void onItemLongClick(final CommentItemBean comment, View action) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loader != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    // The model sends the mark to the server and reports back as action 104.
                    loader.praiseComment(104, comment);
                }
            }
        });
    }

    /**
     * Wires a tap that sends request 105 for this comment; its result toasts set or cancelled and
     * closes the action panel.
     */
    @Override
    public void onItemPraise(final CommentItemBean comment, View action) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loader != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    loader.praiseComment(105, comment);
                }
            }
        });
    }

    /**
     * No listener is installed for an empty uid. The tap opens the user detail screen with a bean
     * carrying the uid and the note (as note3), and only while the activity is alive.
     */
    @Override
    public void onUserClick(final String uid, final String note, View action) {
        if (!TextUtils.isEmpty(uid)) {
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity != null && !activity.isFinishing()) {
                        OtherUserInfoBean user = new OtherUserInfoBean();
                        user.uid = uid;
                        user.note3 = note;
                        ActivityLauncher.openUserDetail(activity, uid, user);
                    }
                }
            });
        }
    }

    @Override
    public void onCommentClick(View view, ICommentInfo info) {

    }

    /**
     * Wires the view so a tap toasts success, copies the comment text to the clipboard and closes
     * the panel.
     */
    @Override
    public void onCommentDelete(View view, final ICommentInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showMessage(R.string.copy_success, false);
                ShareUtil.copyToClipboard(activity, info.getContent());
                CommentActionPresenter.this.view.showPlayerInfo(false, null, null, null, null, false, false);
            }
        });
    }

    /**
     * Wires a tap that only toasts: the report-success message when the network is up, the
     * network-error message otherwise. The panel closes either way.
     */
    @Override
    public void onCommentShare(View view, ICommentInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(PiaoApplication.getContext())) {
                    ToastHelper.showMessage(R.string.report_success, false);
                    CommentActionPresenter.this.view.showPlayerInfo(false, null, null, null, null, false, false);
                } else {
                    ToastHelper.showNetError();
                    CommentActionPresenter.this.view.showPlayerInfo(false, null, null, null, null, false, false);
                }
            }
        });
    }

    @Override
    public void onCommentCopy(View view, ICommentInfo info) {

    }

    /**
     * Wires a tap that opens the delete confirmation dialog with these three arguments.
     */
    @Override
    public void onCommentPraise(View view, boolean isReply, ICommentInfo info, ICommentInfo reply) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(info, reply, isReply);
            }
        });
    }

    /**
     * Wires a tap that opens the reply send box for this comment.
     */
    @Override
    public void onCommentReport(View view, final ICommentInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyDialog(info);
            }
        });
    }

    /**
     * Wires a tap that sends request 105 for info, the same path as onItemPraise.
     */
    @Override
    public void onCommentMore(View view, final ICommentInfo info) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loader != null) {
                    ToastHelper.showDelayed(R.string.loading);
                    loader.praiseComment(105, info);
                }
            }
        });
    }

    /**
     * The tap opens the new-comment input when the presenter is read-only, not yet marked visible,
     * or has both list flags false. Otherwise it only enables the view's send control.
     */
    @Override
    public void onViewClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readOnly || !loaded || (!hasHotList && !hasNormalList)) {
                    showReplyInput();
                } else {
                    CommentActionPresenter.this.view.setSendEnabled(true, true);
                }
            }
        });
    }

    /**
     * Works like showReplyDialog but with no addressee, and sent text goes out as a new comment
     * with request 107.
     */
    public void showReplyInput() {
        if (view != null) {
            view.setRefreshing(false);

            String uName = null;
            view.showSendBox(true, uName, new SendCommentView.OnSendClickListener() {
                @Override
                public void onClickSend(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        if(loader != null) {
                            loader.joinTalk(107, text);
                            view.showSendBox(false, null, null, null, null);
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showSendBox(false, null, null, null, null);
                    view.setRefreshing(true);
                }
            }, new SendCommentView.OnHideListener() {
                @Override
                public void onHide() {
                    view.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void bindView(StatefulView view) {
    }

    /**
     * Stores the two flags that onViewClick reads.
     */
    @Override
    public void setCollapsed(boolean showMore, boolean showRecent) {
        if (hasHotList != showMore) {
            hasHotList = showMore;
        }

        if (hasNormalList != showRecent) {
            hasNormalList = showRecent;
        }
    }

    /**
     * Stores the visibility in loaded, which gates onViewClick.
     */
    @Override
    public void setVisible(boolean visible) {
        loaded = visible;
    }


    /**
     * Forwards the state ID to the model. It does nothing before loadComments has created the
     * model or after release.
     */
    public void sendRequest(int stateID) {

        if (loader != null) loader.loadComments(stateID);
    }
}
