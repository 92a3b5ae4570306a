/*
 * Connects a MessageView to a MessageModel. View actions such as loading pages, marking read,
 * deleting and marking all read go to the model, and the model's coded results come back through
 * modelCallback, which updates the view. start() must run before loadPage, since it creates the
 * model. The presenter keeps its own copy of the unread count from code 15 updates to decide
 * whether the clear-all button does anything. After release() both references are null, so model
 * results and the delete clicks do nothing.
 */
package com.bralerix.main.android.core.message;

import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.util.List;

public class MessagePresenter implements MessageActions {

    /**
     * Message events that markReadForEvent marks read automatically; messages with any other event
     * stay unread until markRead is called.
     */
    private static final String[] trackedEvents = {"theme_hot", "msg_theme_hot", "theme_ballot", "theme_collection", "comment_agree", "comment_disagree"};
    private MessageView view;
    private MessageModel model;
    private int unreadCount;
    private ItemCallback modelCallback = new ItemCallback() {

        @Override
        public void onItemChanged(int code, Object data) {
            // Results arriving after release() are dropped because view is then null.
            if (view == null) return;
            switch (code) {
                case 3:
                    // Success codes match what was passed to loadPage: 3 ends a refresh, 1 ends a
                    // load-more, and 2 shows the list and then the no-more-data state.
                    view.showMessages((List<MessagePushDataBean>) data);
                    view.refreshFinished();
                    break;
                case 1:
                    view.showMessages((List<MessagePushDataBean>) data);
                    view.loadMoreFinished();
                    break;
                case 2:
                    view.showMessages((List<MessagePushDataBean>) data);
                    view.noMoreData();
                    break;
                // 未读数变化
                case 15:
                    // The model sends the count boxed as an Integer, so this cast unboxes it.
                    unreadCount = (int) data;
                    view.setUnreadCount(unreadCount);
                    break;
                case 19:
                    // Code 19 is the mark-all-read result requested by deleteAll; the count is
                    // reset here and again by the 15 update that follows.
                    ToastHelper.showLoading();
                    unreadCount = 0;
                    view.setUnreadCount(unreadCount);
                    view.showMessages((List<MessagePushDataBean>) data);
                    break;
                case 17:
                case 18:
                case 14:
                    view.showMessages((List<MessagePushDataBean>) data);
                    break;
            }
        }

        @Override
        public void onItemRemoved(int code) {
            if (view == null) return;
            // Failure codes: 1 shows a refresh error, 2 a load-more error and 3 the no-more error;
            // 19 is a failed mark-all-read.
            switch (code) {
                case 1:
                    view.showRefreshError();
                    break;
                case 2:
                    view.showLoadMoreError();
                    break;
                case 3:
                    view.showNoMoreError();
                    break;
                case 19:
                    ToastHelper.showServerError();
                    break;
            }
        }
    };

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    public void start() {
        if (model == null) {
            model = new MessageModel(modelCallback);
        }
        // The first load uses code 1, which fetches page 1.
        loadPage(1);
    }

    public void loadPage(int code){
        // Requires start() first; the model is null before it and after release().
        model.loadMessages(code);
    }

    @Override
    public void bindClick(View view, MessagePushDataBean model) {
        if (view == null || model == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter named model shadows the field, so the field is reached through
                // MessagePresenter.this; it is read at click time, so a released presenter does
                // nothing.
                if(MessagePresenter.this.model != null){
                    MessagePresenter.this.model.deleteMessage(model);
                }
            }
        });
    }

    @Override
    public void markReadForEvent(MessagePushDataBean model) {
        // Already-read messages are skipped, so the model's unread count drops at most once per
        // message.
        if (model == null || this.model == null || model.isRead || !isTrackedEvent(model.event)) {
            return;
        }
        // 自动设置已读
        model.isRead = true;
        this.model.markRead(model);
    }

    @Override
    public void markRead(MessagePushDataBean model) {
        if (model == null || this.model == null || model.isRead) {
            return;
        }
        model.isRead = true;
        this.model.markRead(model);
    }

    @Override
    public boolean checkNetwork() {
        if(!NetworkUtil.isNetworkAvailable(PiaoApplication.getContext())){
            ToastHelper.showToast(R.string.net_error_standby);
            return false;
        }
        return true;
    }

    @Override
    public void openMessage(MessagePushDataBean model) {
        if (view == null) return;
        view.openMessage(model);
    }

    @Override
    public void refreshList() {
        if (view != null) {
            view.startRefreshing();
        }
    }

    private boolean isTrackedEvent(String event) {
        boolean isTrackedEvent = false;
        for (int i = 0; i < trackedEvents.length; i++) {
            // TextUtils.equals treats a null event as unequal to every entry, so a message without
            // an event is never marked read automatically.
            if (TextUtils.equals(event, trackedEvents[i])) {
                isTrackedEvent = true;
                break;
            }
        }
        return isTrackedEvent;
    }

    public void bindDeleteAll(View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no unread messages, the click shows no dialog.
                if(unreadCount == 0) return;
                final TextDialog dialog = new TextDialog(v.getContext(), R.style.dialog_transparent);
                dialog.showTitle(true);
                dialog.setNewTitle(R.string.hint);
                dialog.setContent(R.string.message_del_all_hint);
                dialog.setSureText(R.string.ok);
                dialog.setCanceledText(R.string.cancel);
                // Dialog width is 78% of the screen width; for example, 1080 px gives 842 px after
                // the int cast.
                dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
                dialog.registerSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteAll();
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
        });
    }

    private void deleteAll() {
        if (model == null) return;
        ToastHelper.showDelayed(R.string.uploading);
        // Asks the model to mark all messages read and report back with code 19; no message is
        // removed from the list.
        model.markAllRead(19);
    }

    public void release() {
        view = null;
        if(model != null){
            model.release();
            model = null;
        }
    }
}
