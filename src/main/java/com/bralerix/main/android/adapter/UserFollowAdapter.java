/*
 * Lists users in a follow list with avatar, nickname, a follow button and a line naming the ballot
 * they joined, and opens a user's detail page on row tap. bindItem fills a FollowViewHolder. The
 * follow button sends the position, a direction (1 to follow, -1 to unfollow) and the uid to
 * FollowActionListener, while toggleFollow flips a bean's isFollow flag between 1 and -1 and
 * redraws the list. The adapter also provides the divider drawable and its left and right margins
 * for a horizontal divider decoration.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.URInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class UserFollowAdapter extends BaseListAdapter3<URInfoBean>
    implements FlexibleDividerDecoration.DrawableProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Titles longer than this many Chinese characters' worth of bytes are cut to 13 characters
     * plus "...".
     */
    private static final int TITLE_MAX_LENGTH = 14;
    private static final int NOT_FOLLOWED = -1;

    private final int mainColor;

    /**
     * Applied once to each head icon when its holder is created.
     */
    private int borderColor;

    private int edgeMargin;
    /**
     * Set to 0 in the constructor and applied only to the row at position 0.
     */
    private int firstItemTopMargin;

    /**
     * Format string with a single argument, filled with the shortened ballot title.
     */
    private String joinFormat;

    private FollowActionListener listener;

    private Drawable dividerDrawable;
    private Activity activity;

    public UserFollowAdapter(FollowActionListener listener, Activity activity) {
        this.listener = listener;

        Resources res = PiaoApplication.getContext().getResources();
        mainColor = ColorUtil.getColor(activity, R.color.main_color);
        borderColor = res.getColor(R.color.activity_votecreate_userheadicon_border);
        // dividerSize is inherited rather than declared here, and is set from the divider_height
        // dimension.
        dividerSize = res.getDimensionPixelOffset(R.dimen.divider_height);
        dividerDrawable = new ColorDrawable(res.getColor(R.color.divider_color));

        firstItemTopMargin = 0;
        edgeMargin = res.getDimensionPixelOffset(R.dimen.common_edge);
        joinFormat = res.getString(R.string.user_join_ballot);
        this.activity = activity;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_mine_user;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new FollowViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final URInfoBean bean, final int position) {
        // The cast holds because createItemViewHolder creates only FollowViewHolder.
        final FollowViewHolder viewHolder = (FollowViewHolder) holder;

        viewHolder.headIconView.loadHeadIcon(bean.followImg, bean.sex);
        viewHolder.headIconView.setCurrentType(3);
        viewHolder.headIconView.setVipType(bean.vipType);

        viewHolder.nicknameView.setText(bean.nickname);

        // The follow button is hidden on the current user's own row, so no listener is attached
        // there.
        if (UserSession.getInstance().isCurrentUid(bean.followUid)) {
            ViewUtils.setVisibleOrGone(viewHolder.rightButton, false);
        } else {
            ViewUtils.setVisibleOrGone(viewHolder.rightButton, true);
            // Only isFollow == 1 counts as followed; any other value shows the follow state with
            // the add icon.
            if (bean.isFollow == 1) {
                viewHolder.setAddIconVisible(false);
                viewHolder.followButton.setText(R.string.followed);
                viewHolder.rightButton.setBackgroundResource(R.drawable.focus_btn_bg);
            } else {
                viewHolder.setAddIconVisible(true);
                viewHolder.followButton.setText(R.string.follow);
                viewHolder.rightButton.setBackgroundResource(R.drawable.no_focus_btn_bg);
            }
            viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = 1;
                    // The bean is fetched again at tap time by the position captured at bind, so a
                    // flag changed by toggleFollow is seen. Example: isFollow 1 sends whichWay -1,
                    // any other value sends 1.
                    URInfoBean bean = data.get(position);
                    if (bean.isFollow == 1) {
                        i = -1;
                    }
                    if (listener != null) {
                        listener.onFollowClicked(position, i, bean.followUid);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(bean.title)) {
            String title = bean.title;
            // Example: a title judged too long, such as 20 Chinese characters, keeps its first 13
            // characters and gains "...".
            String displayTitle = StringUtils.isStringTooLong(bean.title, AppConstants.CHINESE_CHAR_BYTES *  TITLE_MAX_LENGTH)
                ? title.substring(0, TITLE_MAX_LENGTH - 1) + "..." : title;
            viewHolder.joinText.setText(String.format(joinFormat, displayTitle));
        } else {
            // Clearing the text keeps a recycled row from showing the previous user's ballot.
            viewHolder.joinText.setText("");
        }

        // Margins are set on every bind because rows are recycled; without the reset a view that
        // had been position 0 would carry the top margin elsewhere.
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.setMargins(0, firstItemTopMargin, 0, 0);

            viewHolder.itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

            viewHolder.itemView.setLayoutParams(params);
        }

        // The row's own divider view is hidden on the last row only.
        if (position != data.size() - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Change the follow state in data.
     */
    public void toggleFollow(int indexRemoved) {
        // The argument is the row position whose flag flips: 1 becomes -1 and any other value
        // becomes 1, after which the whole list is redrawn.
        URInfoBean dataItemBean = data.get(indexRemoved);
        if (dataItemBean.isFollow == 1) {
            dataItemBean.isFollow = -1;
        } else {
            dataItemBean.isFollow = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(int position) {
        // A row tap opens the profile of the user at that data position.
        URInfoBean bean = data.get(position);
        openUserProfile(bean);
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // Left and right margins are the same common_edge inset for every divider.
        return edgeMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return edgeMargin;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    /**
     * Copies the listed user's id, picture, nickname, VIP type (into note3) and sex into an
     * OtherUserInfoBean, which is passed with the uid to ActivityLauncher.openUserDetail.
     */
    private void openUserProfile(URInfoBean bean) {
        OtherUserInfoBean infoBean = new OtherUserInfoBean();
        infoBean.uid = bean.followUid;
        infoBean.headpicurl = bean.followImg;
        infoBean.nickname = bean.nickname;
        infoBean.note3 = bean.vipType;
        infoBean.sex = bean.sex;
        Bundle param = new Bundle();
        param.putString("UID", infoBean.uid);
        param.putString("USER_INFO", JsonUtil.getGson().toJson(infoBean, OtherUserInfoBean.class));
        ActivityLauncher.openUserDetail(activity, infoBean.uid, infoBean);
    }

    private class FollowViewHolder extends RecyclerView.ViewHolder {

        UserIconLayout headIconView;
        View dividerView;
        TextView followButton;
        TextView nicknameView;
        View rightButton;
        View addIcon;
        TextView joinText;

        public FollowViewHolder(View view) {
            super(view);

            // Border color and a width of 2 are set once per holder, not on each bind.
            headIconView = (UserIconLayout) view.findViewById(R.id.container_mine_user_head);
            headIconView.setBorderColor(borderColor);
            headIconView.setBorderWidth(2);
            dividerView = view.findViewById(R.id.divider_mine_user);
            followButton = (TextView) view.findViewById(R.id.btn_mine_user_follow);
            nicknameView = (TextView) view.findViewById(R.id.txt_mine_user_name);
            rightButton = view.findViewById(R.id.right_btn_mine_user);
            addIcon = view.findViewById(R.id.add_mine_user_icon);
            joinText = (TextView) view.findViewById(R.id.txt_mine_user_join);
        }

        /**
         * Does nothing when the layout has no add icon, and changes visibility only when it
         * differs from the wanted state.
         */
        void setAddIconVisible(boolean isVisible) {
            if (addIcon == null) {
                return;
            }
            if (isVisible && addIcon.getVisibility() != View.VISIBLE) {
                addIcon.setVisibility(View.VISIBLE);
            } else if (!isVisible && addIcon.getVisibility() != View.GONE) {
                addIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Receives follow-button taps; whichWay is 1 to follow and -1 to unfollow, matching the bean's
     * isFollow value at tap time.
     */
    public interface FollowActionListener {

        void onFollowClicked(int position, int whichWay, String uid);
    }
}
