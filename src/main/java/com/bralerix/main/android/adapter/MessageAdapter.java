/*
 * Binds push-message records into swipeable list rows and routes taps on them.
 * MessageViewHolder.bind builds the row text through formatContent, picks the badges and
 * background from the record, and wires click handlers. Those handlers choose a screen or dialog
 * by the record's event string, falling back to its recommend value, and each handled tap ends
 * with the presenter's markItemRead. The SwipeStateListener on every row shares openSwipeLayout
 * and swipeOffset with the adapter, and needIntercept and onHandleTouchEvent use them so that a
 * touch beside an open row's menu closes the row instead of reaching the list. The
 * ListRequestCallback is told through addItem and removeAt when the list moves between empty and
 * non-empty.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.activity.PlayStarWelcomeActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.core.base.ListRequestCallback;
import com.bralerix.main.android.core.message2.MessageListPresenter;
import com.bralerix.main.android.customview.SwipeRecyclerView;
import com.bralerix.main.android.customview.dialog.KolFailedDialog;
import com.bralerix.main.android.customview.dialog.MessageDialog;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.push.UnreadMessageManager;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

/**
 * 消息列表适配器
 */
public class MessageAdapter extends HeaderFooterAdapter<MessagePushDataBean> implements SwipeRecyclerView.OnInterceptTouchListener {

    /**
     * Taken from the application context in the constructor and used by formatContent for every
     * event's prefix string.
     */
    private Resources resources;

    /**
     * Presenter that performs the network check, the read-marking and the deletion requested from
     * rows.
     */
    private MessageListPresenter actionListener;
    /**
     * The row currently recorded as swiped open, shared by every row's SwipeStateListener. It is
     * set on hand release and cleared on close, or when a click or an intercepted touch closes it.
     * While it is non-null, a tap on any row only closes it.
     */
    private SwipeLayout openSwipeLayout;
    /**
     * Told of the switch to content in addItem and the switch back to empty in removeAt.
     */
    private ListRequestCallback listCallback;
    private int unreadBackgroundColor;
    private int readBackgroundColor;
    private int highlightColor;

    /**
     * Left margin applied to each row container in bind, read once from a dimension resource.
     */
    private int iconMarginLeft;

    /**
     * Colors and the margin are resolved once here and reused by every bind.
     */
    public MessageAdapter(Activity context, MessageListPresenter actionListener, ListRequestCallback listCallback) {
        super(context);
        this.actionListener = actionListener;
        this.listCallback = listCallback;
        resources = PiaoApplication.getContext().getResources();
        iconMarginLeft = resources.getDimensionPixelOffset(R.dimen.fragment_message_item_icon_marginleft);
        readBackgroundColor = Color.WHITE;
        unreadBackgroundColor = ColorUtil.getColor(context, R.color.message_not_read);
        highlightColor = ColorUtil.getColor(context, R.color.red_icon);
        // touchSlop holds the full screen width in pixels, not a drag threshold. needIntercept
        // subtracts the revealed menu width from it to get the menu's left edge.
        touchSlop = ScreenUtils.screenWidth;
    }



    /**
     * Marks every loaded item read, both on the bean, which drives the row background in bind, and
     * in UnreadMessageManager. notifyDataSetChanged then rebinds all rows so the unread color goes
     * away at once.
     */
    public void markAllRead(){
        for (MessagePushDataBean messageDataBean:dataList){
            messageDataBean.isRead = true;
            UnreadMessageManager.getInstance().markRead(messageDataBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItem(int index, MessagePushDataBean item) {
        // The empty check runs before the insert, so onContent fires only for the item that turns
        // an empty list into a non-empty one.
        if (dataList.size() == 0) {
            listCallback.onContent();
        }
        super.addItem(index, item);
    }

    @Override
    public void removeAt(int i) {
        // Removal happens first, so onEmpty fires only once the last item is gone. Removing from a
        // list that still has items sends nothing.
        super.removeAt(i);
        if (dataList.size() == 0) {
            listCallback.onEmpty();
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout whatever viewType is passed.
        return new MessageViewHolder(inflateView(R.layout.item_list_message, parent));
    }

    //由各种事件类型， 转化文案。 显示
    private void formatContent(MessageViewHolder holder, MessagePushDataBean model) {
        // With no event the text view is cleared, and nothing below is applied.
        if (model == null || model.event == null) {
            holder.contentText.setText("");
            return;
        }
        String content = "";
        String username = model.nickname;

        // A missing nickname becomes an empty string, so the user_beconcern text starts with the
        // resource suffix alone.
        if (TextUtils.isEmpty(username)) {
            username = "";
        }
        // Each event picks a string resource and a form. Most content events append model.content
        // in double quotes: ballot_agree with content Abc gives the resource text followed by
        // "Abc". Status events put "@" before the resource text, and unknown events show
        // model.content as it is. Where an event has both a msg_ spelling and a plain one, both
        // map to the same text.
        switch (model.event) {
            case "msg_theme_create":
            case "theme_create":
                content = resources.getString(R.string.message_theme_create);
                content += model.content;
                break;
            case "ballot_agree":
                content = resources.getString(R.string.message_theme_agree);
                content += "\"" + model.content + "\"";
                break;
            case "theme_ballot":
                content = resources.getString(R.string.message_theme_ballot);
                content += "\"" + model.content + "\"";
                break;
            case "theme_collection":
                content = resources.getString(R.string.message_theme_collection);
                content += "\"" + model.content + "\"";
                break;
            case "ballot_concern":
                content = resources.getString(R.string.message_ballot_concern) + model.content;
                break;
            case "comment_agree":
                content = resources.getString(R.string.message_theme_comment_agree);
                content += "\"" + model.content + "\"";
                break;
            case "comment_disagree":
                content = resources.getString(R.string.message_theme_comment_disagree);
                content += "\"" + model.content + "\"";
                break;
            case "user_beconcern":
                // Only this case puts the sender's nickname in front of the resource text.
                content = username + resources.getString(R.string.message_theme_user_beconcern);
                break;
            // Status events like this one show just "@" plus the resource text; model.content is
            // not used.
            case "theme_top":
            case "msg_theme_top":
                content = resources.getString(R.string.message_theme_top);
                content = "@" + content;
                break;
            case "theme_hot":
            case "msg_theme_hot":
                content = resources.getString(R.string.message_theme_hot);
                content = "@" + content;
                break;
            case "theme_end_author":
            case "msg_theme_end_author":
                content = resources.getString(R.string.message_theme_end);
                content = "@" + content;
                break;
            case "theme_egg":
            case "msg_theme_egg":
                content = resources.getString(R.string.message_theme_egg);
                content = "@" + content;
                break;
            case "msg_comment_receive":
                content = resources.getString(R.string.message_theme_comment);
                content = content + "\"" + model.content + "\"";
                break;
            case "msg_reply_receive":
                content = resources.getString(R.string.message_theme_reply_comment);
                content = content + "\"" + model.content + "\"";
                break;
            case "kol_success":
            case "msg_kol_success":
                content = resources.getString(R.string.message_theme_kol_success);
                content = "@" + content;
                break;
            case "kol_fail":
            case "msg_kol_fail":
                content = resources.getString(R.string.message_theme_kol_failed);
                content = "@" + content;
                break;
            case "msg_money_take_success":
            case "Money_take_success":
                content = resources.getString(R.string.message_theme_money_success);
                content = "@" + content;
                break;
            case "msg_money_take_fail":
            case "Money_take_fail":
                content = resources.getString(R.string.message_theme_money_failed);
                content = "@" + content;
                break;
            case "msg_realname_success":
            case "realname_success":
                content = resources.getString(R.string.message_theme_rname_success);
                content = "@" + content;
                break;
            case "msg_realname_fail":
            case "realname_fail":
                content = resources.getString(R.string.message_theme_rname_failed);
                content = "@" + content;
                break;
            case "letter_receive":
                content = "\"" + model.content + "\"";
                break;
            case "character_me":
                content = model.content;
                break;
            case "msg_system":
                // System messages show the title, not the content, behind a fixed "@我:" prefix.
                // The full content appears in the MessageDialog opened on tap.
                content = "@我:" + model.title;
                break;
            case "msg_ballot_hide":
                content = model.title;
                break;
            default:
                content = model.content;
        }
        // The finished string and highlightColor go to StringUtils.highlightPrefixWithColor
        // together with the target text view.
        StringUtils.highlightPrefixWithColor(holder.contentText, highlightColor, content);
    }

    /**
     * Does nothing when the message's uid is empty. Otherwise it builds a user bean from the
     * message's sender fields and opens the user detail screen with it.
     */
    private void openUserProfile(MessagePushDataBean messageModel) {

        if (!TextUtil.isEmpty(messageModel.uid)) {
            OtherUserInfoBean userModel = new OtherUserInfoBean();
            userModel.uid = messageModel.fromuser;
            userModel.nickname = messageModel.getNickname();
            userModel.headpicurl = messageModel.headpicurl;
            userModel.note2 = messageModel.userinfo;
            userModel.note3 = messageModel.viptype;
            Bundle bundle = new Bundle();
            bundle.putString("UID", userModel.uid);
            bundle.putString("USER_INFO", JsonUtil.getInstance().toJson(userModel, OtherUserInfoBean.class));
            ActivityLauncher.openUserDetail(context, userModel.uid, userModel);
        }
    }

    /**
     * Width revealed by the most recently moving row. SwipeStateListener.onUpdate writes it and
     * needIntercept reads it.
     */
    private int swipeOffset;

    /**
     * Row holder whose views are recycled across positions, so bind must reset every visibility,
     * background and listener it touches.
     */
    private class MessageViewHolder extends BaseViewHolder<MessagePushDataBean> {
        SwipeLayout swipeLayout;
        RelativeLayout container;
        ImageView checkIcon;
        ImageView userIcon;
        ImageView kolIcon;
        ImageView vipIcon;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        View divider;

        Button readButton;
        Button deleteButton;

        /**
         * Each holder attaches its own SwipeStateListener once, at creation, so the listener stays
         * in place across rebinds to other positions.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_message_adapter);
            container = itemView.findViewById(R.id.container_message_item);
            checkIcon = itemView.findViewById(R.id.img_message_item_check);
            userIcon = itemView.findViewById(R.id.img_usericon);
            kolIcon = itemView.findViewById(R.id.img_kol);
            vipIcon = itemView.findViewById(R.id.img_vip);
            nameText = itemView.findViewById(R.id.txt_message_item_username);
            contentText = itemView.findViewById(R.id.txt_message_item_content);
            timeText = itemView.findViewById(R.id.txt_message_item_time);
            divider = itemView.findViewById(R.id.divider_message_item);
            readButton = itemView.findViewById(R.id.item_message_read);
            deleteButton = itemView.findViewById(R.id.item_message_delete);
            swipeLayout.addSwipeListener(new SwipeStateListener());
        }


        /**
         * Called on each bind. The click lambdas capture position, so at click time they read
         * dataList again, guarded by position < dataList.size().
         */
        @Override
        public void bind(final int position, final MessagePushDataBean messageModel, int type) {
            formatContent(this, messageModel);
            nameText.setText(messageModel.getNickname());
            // Falls back to a bundled drawable when there is no avatar URL; otherwise the sex
            // value goes to the loader along with the URL.
            if (TextUtil.isEmpty(messageModel.headpicurl)) {
               ImageLoader.getInstance().displayResource(R.drawable.share_icon, userIcon);
            } else {
                ImageLoader.getInstance().displayUrl(messageModel.headpicurl, userIcon, messageModel.sex);
            }
            // Hides the divider under the last data item only.
            if (position != dataList.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            swipeLayout.setSwipeEnabled(true);

            // A tap first serves to close an open swiped row. Navigation happens only when no row
            // is open, the presenter exists and its network check passes.
            container.setOnClickListener(v -> {
                if (openSwipeLayout != null) {
                    openSwipeLayout.close(true, true);
                    openSwipeLayout = null;
                } else if (null != actionListener && actionListener.checkNetwork()) {
                    if (position < dataList.size()) {
                        MessagePushDataBean messagePushDataBean = dataList.get(position);
                        // Type 19 messages, the same ones canSwipe refuses, are also marked read
                        // in UnreadMessageManager before the event is handled.
                        if (messagePushDataBean.getType() == 19) {
                            UnreadMessageManager.getInstance().markRead(messagePushDataBean);
                        }
                        // A null event is switched as an empty string, which falls to the default
                        // branch and its recommend value.
                        switch (messagePushDataBean.event == null ? "" : messagePushDataBean.event) {
                            case "user_beconcern":
                                openUserProfile(messagePushDataBean);
                                break;
                            case "kol_success":
                            case "msg_kol_success":
                                openUserProfile(messagePushDataBean);
                                break;
                            case "kol_fail":
                            case "msg_kol_fail":
                                // Kol failures show the failure reason in a dialog instead of
                                // opening a screen.
                                KolFailedDialog failedDialog = new KolFailedDialog(context);
                                failedDialog.setFailedReason(messageModel.failDetail);
                                failedDialog.show();
                                break;
                            case "msg_money_take_fail":
                            case "Money_take_fail":
                            case "msg_money_take_success":
                            case "Money_take_success":
                                //跳转到零钱明细页面
                                ActivityLauncher.openWebPage((Activity)context, ApiClient.baseUrl + "financeDetail.do",false,"");
                                break;
                            case "character_me":
                                ActivityLauncher.startNewTaskFromAppContext(PlayStarWelcomeActivity.class);
                                break;
                            case "msg_system":
                            case "msg_ballot_hide":
                                MessageDialog dialog = new MessageDialog.Builder(context)
                                        .setContent(messagePushDataBean.getContent())
                                        .setTitle(messagePushDataBean.getTitle())
                                        .setFromUsername(messagePushDataBean.getNickname())
                                        .setTime(TimeFormatUtils.formatChineseDateFromMillis(messageModel.getTime()))
                                        .create();
                                dialog.show();
                                break;
                            default:
                                // Other events open a detail screen by the theme id: recommend 3
                                // opens the funny detail page, 4 the hot detail screen, and any
                                // other value the vote detail screen. For example, event theme_egg
                                // with recommend 0 opens SVoteDetailActivity with BALLOT_ID set
                                // and IS_EGG true.
                                switch (messagePushDataBean.recommend) {
                                    case 3:
                                        ActivityLauncher.openFunnyDetail((Activity)context,messagePushDataBean.theme);
                                        break;
                                    case 4:
                                        Bundle hotBundle = new Bundle();
                                        hotBundle.putString("BALLOT_ID", messagePushDataBean.theme);
                                        ActivityLauncher.startNewTaskWithExtrasFromAppContext(HotDetailActivity.class, hotBundle);
                                        break;
                                    default:
                                        Bundle bundle = new Bundle();
                                        bundle.putString("BALLOT_ID", messagePushDataBean.theme);
                                        if (TextUtils.equals(messagePushDataBean.event, "theme_egg") || TextUtils.equals(messagePushDataBean.event, "msg_theme_egg")) {
                                            bundle.putBoolean("IS_EGG", true);
                                        }

                                        // Author-end events add IS_BALLOT_END so the vote detail
                                        // screen receives that flag as well.
                                        if (TextUtils.equals(messagePushDataBean.event, "theme_end_author") || TextUtils.equals(messagePushDataBean.event, "msg_theme_end_author"))
                                            bundle.putBoolean("IS_BALLOT_END", true);
                                        ActivityLauncher.startNewTaskWithExtrasFromAppContext(SVoteDetailActivity.class, bundle);
                                        break;
                                }
                        }
                        // Runs after every branch, dialogs included, so any handled tap marks the
                        // item read through the presenter.
                        actionListener.markItemRead(position, messagePushDataBean);
                    }
                }
            });
            // The check icon is always hidden in this list.
            checkIcon.setVisibility(View.GONE);

            // New MATCH_PARENT params with the left icon margin are set on every bind.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(iconMarginLeft,0,0,0);
            container.setLayoutParams(params);
            // The background follows the read flag and is set on both branches, because the
            // recycled view may carry the other color.
            if (messageModel.isRead) {
                itemView.setBackgroundColor(readBackgroundColor);
            } else {
                itemView.setBackgroundColor(unreadBackgroundColor);
            }

            // The note3 badge code works as follows: v3 shows the kol icon, v1 and v2 show the vip
            // icon with different drawables, and any other value or null hides both.
            if (messageModel.note3 != null) {
                switch (messageModel.note3) {
                    case "v3":
                        kolIcon.setVisibility(View.VISIBLE);
                        vipIcon.setVisibility(View.GONE);
                        break;
                    case "v1":
                        kolIcon.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.media_vip);
                        break;
                    case "v2":
                        kolIcon.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.VISIBLE);
                        vipIcon.setImageResource(R.drawable.enterprise_vip);
                        break;
                    default:
                        kolIcon.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                        break;
                }
            } else {
                kolIcon.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
            }

            // The time is relative to now, so it reflects the moment of binding and changes only
            // when the row is bound again.
            timeText.setText(TimeFormatUtils.formatRelativeTimeFromNow(messageModel.time));

            // Avatar taps open the sender's profile, except for msg_system messages or when the
            // event is empty.
            userIcon.setOnClickListener(v -> {
                if (position < dataList.size()) {
                    MessagePushDataBean messagePushDataBean = dataList.get(position);
                    if (!TextUtil.isEmpty(messagePushDataBean.getEvent())) {
                        switch (messagePushDataBean.getEvent()) {
                            case "msg_system":
                                break;
                            default:
                                openUserProfile(messageModel);
                                break;
                        }
                    }
                }
            });

            // Overrides the setSwipeEnabled(true) earlier in bind; type 19 rows cannot be swiped
            // to reveal the buttons.
            boolean swipeEnable = canSwipe(messageModel);
            swipeLayout.setSwipeEnabled(swipeEnable);

            // Deletion is left to the presenter, which receives the captured position, the message
            // id and the read flag.
            deleteButton.setOnClickListener(v -> actionListener.deleteMessage(position, messageModel.id, messageModel.isRead));
        }
    }

    /**
     * 以服务器type值作为判定依据，type==19的消息不可滑动删除，其他消息可以滑动删除
     *
     * @param messagePushDataBean 该条消息对象
     * @return type不等于19时返回true，否则返回false
     */
    private boolean canSwipe(MessagePushDataBean messagePushDataBean) {
        return messagePushDataBean.type != 19;
    }

    /**
     * There is one instance per row, and together they keep openSwipeLayout pointing at the row
     * left open.
     */
    private class SwipeStateListener implements SwipeLayout.SwipeListener {

        @Override
        public void onStartOpen(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // The previously recorded row is closed when a different row finishes opening.
            if (openSwipeLayout != null && openSwipeLayout != layout) {
                openSwipeLayout.close();
            }
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Clears the record only if it is this row, so a late close of an older row does not
            // drop the newer record.
            if (openSwipeLayout == layout) {
                openSwipeLayout = null;
            }
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            // Leftward drags report a negative left offset, so storing its negation makes
            // swipeOffset the revealed width: -300 gives 300.
            swipeOffset = -leftOffset;
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            // The row is recorded on finger release unless it ended fully closed, so a row left
            // partly open also counts as open.
            if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                openSwipeLayout = layout;
            }
        }
    }


    /**
     * Per-position callbacks for reading, deleting, clicking and avatar taps.
     */
    public interface OnMessageActionListener {
        void onItemRead(int position);

        void onItemDelete(int position);

        void onItemClick(int position);

        void onItemAvatarClick(int position);
    }

    /**
     * Holds the screen width set in the constructor.
     */
    private int touchSlop;

    //有侧滑项处于展开状态时，拦截落在其菜单区域左侧的触摸事件
    @Override
    public boolean needIntercept(MotionEvent event) {
        // With a 1080 px screen and swipeOffset 300, touches at x < 780 are intercepted, which is
        // anywhere left of the revealed buttons. Touches on the buttons pass through.
        if (openSwipeLayout != null && event.getX() < (touchSlop - swipeOffset)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onHandleTouchEvent(MotionEvent event) {
        // Relies on needIntercept having returned true, which requires openSwipeLayout to be
        // non-null. The row is closed with animation and the record cleared.
        openSwipeLayout.close(true, true);
        openSwipeLayout = null;
    }
}
