/*
 * Binds push messages to swipeable list rows. For each row, setMessageContent builds the text from
 * the message event and decides whether the header shows the official name and logo or the
 * sender's nickname and avatar. Row taps run in one of two modes. With a MessageActions the tap is
 * routed by event and recommend to a screen and the message is marked read; without one, taps and
 * the check/read/delete buttons go to the list and function listeners. Per-holder
 * SwipeStateListeners record the open row and its revealed width in shared fields.
 * SwipeRecyclerView uses these through needIntercept and onHandleTouchEvent to close an open row
 * when a touch lands outside it.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.activity.PlayStarWelcomeActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.customview.SwipeRecyclerView;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.time.TimeFormatUtils;

public class MessageDataAdapter extends BaseListAdapter3<MessagePushDataBean> implements SwipeRecyclerView.OnInterceptTouchListener
{

	private static final String		TAG	= "MessageDataAdapter";
	private Resources				resources;

	/**
	 * Width of the revealed action area of the row being swiped, updated by onUpdate.
	 * needIntercept measures from the right screen edge by this amount.
	 */
	private int						swipeOffset;
	/**
	 * Row left open after a finger release, or null if none is open. The next row tap or
	 * intercepted touch closes it and clears this field.
	 */
	private SwipeLayout				currentSwipeLayout;
	/**
	 * Screen width is read once from ScreenUtils at construction and is not refreshed on rotation.
	 */
	private int						screenWidth;
	private int						iconMarginLeft;
	private int						readBackgroundColor;
	private int						unreadBackgroundColor;
	private int						redIconColor;
	private Activity				activity;
	/**
	 * When non-null, this listener takes precedence: row taps and the delete button are routed to
	 * it, and the other listeners are not used for those.
	 */
	private com.bralerix.main.android.core.message.MessageActions actionListener;
	// Without MessageActions (module/message/MessageFragment) row taps, the check box and the
	// read/delete buttons go to these listeners, and edit mode shows the check boxes.
	private BaseListDataAdapter.OnListItemClickListener<MessagePushDataBean> itemClickListener;
	private OnFunctionClickListener functionClickListener;
	/**
	 * Only controls whether the check icon is visible. setEditMode rebinds every row so the change
	 * shows.
	 */
	private boolean editMode;

	public MessageDataAdapter(final Activity activity, com.bralerix.main.android.core.message.MessageActions l)
	{
		this.activity = activity;
		// Resources come from the application context, not from the passed activity.
		resources = PiaoApplication.getContext().getResources();
		iconMarginLeft = resources.getDimensionPixelOffset(R.dimen.fragment_message_item_icon_marginleft);
		readBackgroundColor = Color.WHITE;
		unreadBackgroundColor = resources.getColor(R.color.message_not_read);
		redIconColor = resources.getColor(R.color.red_icon);
		this.actionListener = l;
		screenWidth = ScreenUtils.screenWidth;
	}

	@Override
	protected int getItemLayout(int viewType)
	{
		return R.layout.item_list_message;
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(View view, int viewType)
	{
		return new MessageViewHolder(view);
	}

	@Override
	protected void bindItem(RecyclerView.ViewHolder holder, final MessagePushDataBean bean, final int position)
	{
		final MessageViewHolder mHolder = (MessageViewHolder) holder;
		// setMessageContent fills the content text as a side effect. A true result means an
		// official message, so the header shows the office name and logo instead of the sender.
		if (setMessageContent(mHolder, bean))
		{
			mHolder.usernameText.setText(R.string.message_office);
			com.bralerix.main.android.util.ImageLoader.getInstance().displayDrawable(R.drawable.piao_logo, mHolder.userIcon);
		} else
		{
			mHolder.usernameText.setText(bean.nickname);
			com.bralerix.main.android.util.ImageLoader.getInstance().displayAvatar(bean.headpicurl, mHolder.userIcon, bean.sex);
		}
		// Only the last row hides its divider, so row positions must match data for this check to
		// be right.
		if (position != data.size() - 1)
		{
			mHolder.dividerView.setVisibility(View.VISIBLE);
		} else
		{
			mHolder.dividerView.setVisibility(View.GONE);
		}
		mHolder.swipeLayout.setSwipeEnabled(true);
		mHolder.container.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When a row is open, the first tap only closes it and does nothing else.
				if (currentSwipeLayout != null)
				{
					currentSwipeLayout.close(true, true);
					currentSwipeLayout = null;
					return;
				}
				// If checkNetwork returns false, nothing happens. The fallback branch below
				// requires actionListener to be null, so it does not run either.
				if (actionListener != null && actionListener.checkNetwork())
				{
					// position was captured at bind time and the list may have shrunk since, so
					// stale positions are dropped.
					if (position >= data.size())
					{
						return;
					}
					// The element at the captured position is read again here, shadowing the bound
					// bean for the rest of this branch.
					MessagePushDataBean bean = data.get(position);
					// A null event is treated as an empty string, which falls to the default
					// branch and routes by recommend.
					switch (bean.event == null ? "" : bean.event)
					{
					case "user_beconcern":
						openUserInfo(bean);
						break;
					case "kol_success":
					case "msg_kol_success":
						openUserInfo(bean);
						break;
					case "kol_fail":
					case "msg_kol_fail":
						actionListener.openMessage(bean);
						break;
					case "msg_money_take_fail":
					case "Money_take_fail":
					case "msg_money_take_success":
					case "Money_take_success":
						actionListener.refreshList();
						break;
					case "character_me":
						ActivityLauncher.startNewTaskFromAppContext(PlayStarWelcomeActivity.class);
						break;
					default:
						// For example, event "msg_theme_egg" with recommend 0 opens
						// SVoteDetailActivity with BALLOT_ID set to theme and IS_EGG true.
						// Recommend 4 opens HotDetailActivity with only BALLOT_ID.
						switch (bean.recommend)
						{
						case 3:
							ActivityLauncher.openFunnyDetail(activity, bean.theme);
							break;
						case 4:
							Bundle bundle = new Bundle();
							bundle.putString("BALLOT_ID", bean.theme);
							ActivityLauncher.startNewTaskWithExtrasFromAppContext(HotDetailActivity.class, bundle);
							break;
						default:
							Bundle bundle2 = new Bundle();
							bundle2.putString("BALLOT_ID", bean.theme);
							if (TextUtils.equals(bean.event, "theme_egg")
									|| TextUtils.equals(bean.event, "msg_theme_egg"))
							{
								bundle2.putBoolean("IS_EGG", true);
							}
							if (TextUtils.equals(bean.event, "theme_end_author")
									|| TextUtils.equals(bean.event, "msg_theme_end_author"))
							{
								bundle2.putBoolean("IS_BALLOT_END", true);
							}
							ActivityLauncher.startNewTaskWithExtrasFromAppContext(SVoteDetailActivity.class, bundle2);
							break;
						}
						break;
					}
					//没展开卡片时，正常判断已读或者未读；若已展开，不做操作。
					actionListener.markRead(bean);
				} else if (actionListener == null && itemClickListener != null)
				{
					// Fallback mode passes the bean bound to this row, not the one read again by
					// position.
					itemClickListener.onItemClick(bean, position);
				}
			}
		});
		// The check icon is visible only in edit mode, and its image follows the bean's isChoose
		// flag.
		mHolder.checkIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
		mHolder.checkIcon.setImageResource(bean.isChoose ? R.drawable.checkbox_choosed : R.drawable.checkbox_unchoose);
		// New layout params are built on every bind, so the container always gets the
		// iconMarginLeft left margin.
		RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		containerLayoutParams.setMargins(iconMarginLeft, 0, 0, 0);
		mHolder.container.setLayoutParams(containerLayoutParams);
		// Unread rows get the message_not_read color, and read rows get white.
		if (bean.isRead)
		{
			mHolder.itemView.setBackgroundColor(readBackgroundColor);
		} else
		{
			mHolder.itemView.setBackgroundColor(unreadBackgroundColor);
		}
		// note3 is mapped first to a code and then to badges: "v1" shows media_vip, "v2" shows
		// enterprise_vip, "v3" shows the KOL icon, and any other value hides both.
		if (bean.note3 != null)
		{
			int position2;
			switch (bean.note3)
			{
			case "v1":
				position2 = 1;
				break;
			case "v2":
				position2 = 2;
				break;
			case "v3":
				position2 = 0;
				break;
			default:
				position2 = -1;
			}
			switch (position2)
			{
			case 1:
				mHolder.kolIcon.setVisibility(View.GONE);
				mHolder.vipIcon.setVisibility(View.VISIBLE);
				mHolder.vipIcon.setImageResource(R.drawable.media_vip);
				break;
			case 0:
				mHolder.kolIcon.setVisibility(View.VISIBLE);
				mHolder.vipIcon.setVisibility(View.GONE);
				break;
			case 2:
				mHolder.kolIcon.setVisibility(View.GONE);
				mHolder.vipIcon.setVisibility(View.VISIBLE);
				mHolder.vipIcon.setImageResource(R.drawable.enterprise_vip);
				break;
			default:
				mHolder.kolIcon.setVisibility(View.GONE);
				mHolder.vipIcon.setVisibility(View.GONE);
				break;
			}
		} else
		{
			mHolder.kolIcon.setVisibility(View.GONE);
			mHolder.vipIcon.setVisibility(View.GONE);
		}
		// The relative time is computed at bind time, which is why onResume rebinds all rows.
		mHolder.timeText.setText(TimeFormatUtils.formatRelativeTimeFromNow(bean.time));
		// An avatar tap opens the user profile in both listener modes, even in edit mode.
		mHolder.userIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openUserInfo(bean);
			}
		});
		// In MessageActions mode only the delete button is handed over. The check and read buttons
		// get no listeners here.
		if (actionListener != null)
		{
			actionListener.bindClick(mHolder.deleteButton, bean);
		} else if (functionClickListener != null)
		{
			// These lambdas capture the bind-time position, as the row-tap handler does.
			mHolder.checkIcon.setOnClickListener(v -> functionClickListener.onCheckBoxClick(position));
			mHolder.readButton.setOnClickListener(v -> functionClickListener.onReadClick(position));
			mHolder.deleteButton.setOnClickListener(v -> functionClickListener.onDeleteClick(position));
		}
		// This overrides the setSwipeEnabled(true) set earlier in this method, so the final state
		// depends only on the message type.
		boolean swipeable = isSwipeable(bean);
		mHolder.swipeLayout.setSwipeEnabled(swipeable);
	}

	// 类型为19的消息不可侧滑
	private boolean isSwipeable(MessagePushDataBean bean)
	{
		return bean.type != 19;
	}
	
    /**
     * Sets the content text for bean.event and returns true for official messages. An unknown
     * event, or none, gives empty text.
     */
    private boolean setMessageContent(final MessageViewHolder mHolder,MessagePushDataBean bean)
    {
    	String content = null;
        boolean isOfficialMessage = false;
        // A blank nickname becomes "", so a "user_beconcern" line starts with the string text
        // rather than "null".
        String nickname = bean.nickname;
        if (TextUtils.isEmpty(nickname))
        {
            nickname = "";
        }
        switch (bean.event == null ? "" : bean.event)
        {
        case "msg_theme_create":
        case "theme_create":
            content = resources.getString(R.string.message_theme_create)
                    + bean.content;
            isOfficialMessage = true;
            break;
        case "theme_collection":
            // The message body is quoted after the prefix: content abc gives the theme_collection
            // string followed by "abc" in quotes.
            content = resources
                    .getString(R.string.message_theme_collection)
                    + "\"" + bean.content + "\"";
            break;
        case "theme_ballot":
            content = resources
                    .getString(R.string.message_theme_ballot)
                    + "\"" + bean.content + "\"";
            break;
        case "comment_agree":
            content = resources
                    .getString(R.string.message_theme_comment_agree)
                    + "\"" + bean.content + "\"";
            break;
        case "comment_disagree":
            content = resources
                    .getString(R.string.message_theme_comment_disagree)
                    + "\"" + bean.content + "\"";
            break;
        case "user_beconcern":
            content = nickname
                    + resources
                            .getString(R.string.message_theme_user_beconcern);
            break;
        case "theme_top":
        case "msg_theme_top":
            // System notices get an "@" in front of their string resource and are flagged as
            // official.
            content = "@"
                    + resources
                            .getString(R.string.message_theme_top);
            isOfficialMessage = true;
            break;
        case "theme_hot":
        case "msg_theme_hot":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_hot);
            isOfficialMessage = true;
            break;
        case "msg_comment_receive":
            content = resources
                    .getString(R.string.message_theme_comment)
                    + "\"" + bean.content + "\"";
            break;
        case "theme_end_author":
        case "msg_theme_end_author":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_end);
            isOfficialMessage = true;
            break;
        case "theme_egg":
        case "msg_theme_egg":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_egg);
            isOfficialMessage = true;
            break;
        case "msg_reply_receive":
            content = resources
                    .getString(R.string.message_theme_reply_comment)
                    + "\"" + bean.content + "\"";
            break;
        case "kol_success":
        case "msg_kol_success":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_kol_success);
            isOfficialMessage = true;
            break;
        case "kol_fail":
        case "msg_kol_fail":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_kol_failed);
            isOfficialMessage = true;
            break;
        case "msg_money_take_success":
        case "Money_take_success":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_money_success);
            isOfficialMessage = true;
            break;
        case "msg_money_take_fail":
        case "Money_take_fail":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_money_failed);
            isOfficialMessage = true;
            break;
        case "msg_realname_success":
        case "realname_success":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_rname_success);
            isOfficialMessage = true;
            break;
        case "msg_realname_fail":
        case "realname_fail":
            content = "@"
                    + resources
                            .getString(R.string.message_theme_rname_failed);
            isOfficialMessage = true;
            break;
        case "letter_receive":
            content = "\"" + bean.content + "\"";
            break;
        case "character_me":
            // character_me shows the raw content with no prefix but still counts as official.
            content = bean.content;
            isOfficialMessage = true;
            break;
        default:
            content = "";
            break;
        }
        StringUtils.highlightPrefixWithColor(mHolder.contentText, redIconColor, content);
        return isOfficialMessage;
    }
	
    /**
     * Builds an OtherUserInfoBean from the message sender: uid from fromuser, userinfo into note2
     * and viptype into note3. It then opens the user detail screen with the bean and the uid.
     */
    private void openUserInfo(MessagePushDataBean data)
	{
    	OtherUserInfoBean user = new OtherUserInfoBean();
		user.uid = data.fromuser;
		user.nickname = data.getNickname();
		user.headpicurl = data.headpicurl;
		user.note2 = data.userinfo;
		user.note3 = data.viptype;
		Bundle args = new Bundle();
        args.putString("UID", user.uid);
        args.putString("USER_INFO",
                com.bralerix.main.android.util.JsonUtil.getGson().toJson(user, OtherUserInfoBean.class));
		ActivityLauncher.openUserDetail(activity, user.uid, user);
	}
    
    /**
     * Views are found once per holder. Each holder registers its own SwipeStateListener, and all
     * of them write the adapter-wide swipe fields.
     */
    class MessageViewHolder extends BaseViewHolder {
		SwipeLayout swipeLayout;
		RelativeLayout container;
		ImageView checkIcon;
		ImageView userIcon;
		ImageView kolIcon;
		ImageView vipIcon;
		TextView usernameText;
		TextView contentText;
		TextView timeText;
		View dividerView;
		Button readButton;
		Button deleteButton;

		public MessageViewHolder(View itemView) {
			super(itemView);
			swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_message_adapter);
			swipeLayout.addSwipeListener(new SwipeStateListener());
			container = (RelativeLayout) itemView.findViewById(R.id.container_message_item);
			checkIcon = (ImageView) itemView.findViewById(R.id.img_message_item_check);
			userIcon = (ImageView) itemView.findViewById(R.id.img_usericon);
			kolIcon = (ImageView) itemView.findViewById(R.id.img_kol);
			vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
			usernameText = (TextView) itemView.findViewById(R.id.txt_message_item_username);
			contentText = (TextView) itemView.findViewById(R.id.txt_message_item_content);
			timeText = (TextView) itemView.findViewById(R.id.txt_message_item_time);
			dividerView = itemView.findViewById(R.id.divider_message_item);
			readButton = (Button) itemView.findViewById(R.id.item_message_read);
			deleteButton = (Button) itemView.findViewById(R.id.item_message_delete);
		}
	}

	/**
	 * The page is back in front: rows are bound again, so the relative times are current.
	 */
	public void onResume()
	{
		notifyDataSetChanged();
	}

	@Override
	public boolean needIntercept(MotionEvent ev)
	{
		// Touches are intercepted only while a row is open and left of the revealed area. With
		// screenWidth 1080 and swipeOffset 300, a touch at x 700 is intercepted and a touch at x
		// 900 is not.
		return (currentSwipeLayout != null && ev.getX() < screenWidth - swipeOffset);
	}

	@Override
	public void onHandleTouchEvent(MotionEvent ev)
	{
		// This relies on needIntercept having returned true just before, which guarantees
		// currentSwipeLayout is non-null.
		currentSwipeLayout.close(true, true);
		currentSwipeLayout = null;
	}

	public interface OnFunctionClickListener
	{
		void onCheckBoxClick(int position);

		void onReadClick(int position);

		void onDeleteClick(int position);
	}

	public void setOnListItemClickListener(BaseListDataAdapter.OnListItemClickListener<MessagePushDataBean> l)
	{
		itemClickListener = l;
	}

	public void setOnFunctionClickListener(OnFunctionClickListener l)
	{
		functionClickListener = l;
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public interface MessageActionListener
	{
		public void onDeleteClick(int poi);

		public void onReadClick(int poi);

		public void onItemOpen(int poi);

		public void onItemClose(int poi);
	}

	private class SwipeStateListener implements SwipeLayout.SwipeListener
	{

		@Override
		public void onStartOpen(SwipeLayout arg0)
		{
		}

		@Override
		public void onOpen(SwipeLayout arg0)
		{

		}

		@Override
		public void onStartClose(SwipeLayout arg0)
		{
		}

		@Override
		public void onClose(SwipeLayout arg0)
		{
			// Any row that finishes closing clears the shared reference, whichever row it held.
			currentSwipeLayout = null;
		}

		@Override
		public void onUpdate(SwipeLayout swipeLayout, int totalOffset, int offset)
		{
			// A surface dragged 300 px to the left reports -300, which becomes a swipeOffset of
			// 300.
			swipeOffset = -totalOffset;
		}

		@Override
		public void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity)
		{
			// Any status other than Close after release, including a partly open row, becomes the
			// current open row.
			if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close)
			{
				currentSwipeLayout = swipeLayout;
			}
		}

	}
}
