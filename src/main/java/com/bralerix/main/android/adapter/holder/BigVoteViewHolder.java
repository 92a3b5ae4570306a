/*
 * Binds a HomePageBigVoteBean to a large vote card: author head and name, picture, title, either a
 * new-item icon or the time plus vote count, and an optional vip badge. Each bind attaches one
 * debounced listener to the head, the name and the whole card. That listener opens the author's
 * detail page for head or name taps and the ballot detail for the card itself. Every branch of
 * bind sets the visibility of all three toggled views, because a recycled holder would otherwise
 * keep the previous item's state.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.HomePageBigVoteBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class BigVoteViewHolder extends BaseViewHolder<HomePageBigVoteBean> {
    private ImageView userHead;
    private TextView userName;
    private TextView timeText;
    private ImageView contentImage;
    private TextView titleText;
    private View voteNumLayout;
    private View newIcon;
    private TextView voteNumText;
    private ImageView vipIcon;

    public BigVoteViewHolder(View itemView) {
        super(itemView);
        userHead = findView(R.id.img_big_bd_user_head);
        userName = findView(R.id.txt_big_bd_user_name);
        timeText = findView(R.id.txt_big_bd_time);
        contentImage = findView(R.id.img_big_bd_content);
        titleText = findView(R.id.txt_big_bd_title);
        voteNumLayout = findView(R.id.layout_big_bd_votenum);
        newIcon = findView(R.id.img_big_bd_newicon);
        voteNumText = findView(R.id.txt_big_bd_votenum);
        vipIcon = findView(R.id.img_vip_icon);
    }

    @Override
    public void bind(int position, HomePageBigVoteBean bean, int itemType) {
        ImageLoader.getInstance().loadHeadImage(bean.getUserHead(), userHead, 0);
        userName.setText(bean.getName());
        ImageLoader.display(rootView.getContext(), bean.getPicUrl(), contentImage, -1);
        titleText.setText(bean.getTitle());

        // Flagged items younger than a day show only the new icon. Older flagged items, and
        // unflagged items with votes, show the time and count instead. Unflagged items with zero
        // votes show neither.
        if (bean.isShowNewIcon()) {
            // One day is 86,400,000 ms, which fits in an int. An item timed 30 hours ago has
            // 108,000,000 ms elapsed, so it takes this branch.
            if (System.currentTimeMillis() - bean.getTime() > 24 * 60 * 60 * 1000) { // bean.time > one day
                // This branch shows the raw number via String.valueOf, while the unflagged branch
                // formats it with getVoteNumberString.
                voteNumText.setText(String.valueOf(bean.getVoteNum()));
                timeText.setText(TimeFormatUtils.formatRelativeTimeFromNowMonthDay(bean.getTime()));
                newIcon.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                voteNumLayout.setVisibility(View.VISIBLE);
            } else {
                // voteNumText keeps whatever text it had before, but its layout is hidden.
                newIcon.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                voteNumLayout.setVisibility(View.GONE);
            }
        } else {
            newIcon.setVisibility(View.GONE);
            if (bean.getVoteNum() == 0) {
                timeText.setVisibility(View.GONE);
                voteNumLayout.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                voteNumLayout.setVisibility(View.VISIBLE);
                timeText.setText(TimeFormatUtils.formatRelativeTimeFromNowMonthDay(bean.getTime()));
                String voteNum = TextUtil.getVoteNumberString(bean.getVoteNum());
                voteNumText.setText(voteNum);
            }
        }

        // An empty or unrecognised vip type leaves vipIcon without an image.
        vipIcon.setImageDrawable(null);
        if (StringUtils.isNotEmpty(bean.getNote3())) {
            final int vipImageRes = vipBadgeRes(bean.getNote3());
            if (vipImageRes != -1) {
                vipIcon.setImageResource(vipImageRes);
            }
        }

        // A single listener serves all three views and tells them apart by view id in
        // onNoDoubleClick.
        BigVoteClickListener listener = new BigVoteClickListener(bean);
        userHead.setOnClickListener(listener);
        userName.setOnClickListener(listener);
        rootView.setOnClickListener(listener);
    }

    /**
     * Get vip image badge from vip type
     * @param vipType type of vip
     * @return vip badge image resource id
     */
    private int vipBadgeRes(String vipType) {
        // TextUtils.equals tolerates null. The value -1 marks a type with no badge, and bind
        // checks for it before setting the image.
        return TextUtils.equals(vipType, "v1") ? R.drawable.media_80x80
                : TextUtils.equals(vipType, "v2") ? R.drawable.enterprise_80x80
                : TextUtils.equals(vipType, "v3") ? R.drawable.kol_80x80
                : -1;
    }

    /**
     * Receives the clicks that DebouncedClickListener passes on and routes them by the clicked
     * view's id.
     */
    private class BigVoteClickListener extends DebouncedClickListener {
        /**
         * Set from the bound HomePageBigVoteBean, which this field type shows to be a
         * DetailCardBean.
         */
        private DetailCardBean card;                // data of the whole card item

        BigVoteClickListener(DetailCardBean bean) {
            card = bean;
        }

        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.img_big_bd_user_head:
                case R.id.txt_big_bd_user_name:
                    // The user detail screen gets the uid twice: as an argument, and inside an
                    // OtherUserInfoBean together with the vip type.
                    OtherUserInfoBean userInfoBean = new OtherUserInfoBean();
                    userInfoBean.uid = card.getUid();
                    userInfoBean.note3 = card.getVipType();
                    ActivityLauncher.openUserDetailFromContext(view.getContext(), card.getUid(), userInfoBean);
                    break;
                default:
                    // The card root is the only other view given this listener. With no ballot ID
                    // the tap does nothing and no event is tracked.
                    if (TextUtils.isEmpty(card.getBallotID())) {
                        return;
                    }

                    UmengEvents.trackHomepageTopicLongvoteItem();

                    // The cast needs the card to have been inflated with an Activity context;
                    // otherwise it throws ClassCastException.
                    ActivityLauncher.openBallotDetail((Activity) view.getContext(),
                            card.getBallotID(), card.getBallotType(), -1, rootView);
                    break;
            }
        }
    }
}
