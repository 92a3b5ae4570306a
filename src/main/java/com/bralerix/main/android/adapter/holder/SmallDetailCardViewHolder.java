/*
 * Binds any DetailCardBean subtype to a small card with picture, title, author name, relative
 * time, a default vote icon and a vote count. A tap on the name opens the author's detail page, or
 * the ballot when the card has no uid. A tap on the card itself opens the ballot when it has an
 * ID. The Activity used for launching is looked up from the clicked view at tap time.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ViewUtils;

public class SmallDetailCardViewHolder<T extends DetailCardBean> extends BaseViewHolder<T> {
    private ImageView cardImage;
    private TextView titleText;
    private TextView nameText;
    private TextView timeText;
    private ImageView voteStateIcon;
    private TextView voteNumText;

    public SmallDetailCardViewHolder(View itemView) {
        super(itemView);
        cardImage = findView(R.id.img_small_d_card);
        titleText = findView(R.id.txt_small_d_card_title);
        nameText = findView(R.id.txt_small_d_card_name);
        timeText = findView(R.id.txt_small_d_card_time);
        voteStateIcon = findView(R.id.img_small_d_card_vote_state);
        voteNumText = findView(R.id.txt_small_d_card_vote_num);
    }

    @Override
    public void bind(int position, T bean, int itemType) {
        ImageLoader.display(rootView.getContext(), bean.getPicUrl(), cardImage, -1, 50);
        titleText.setText(bean.getTitle());
        nameText.setText(bean.getName());
        timeText.setText(TimeFormatUtils.formatRelativeTimeFromNowMonthDay(bean.getTime()));
        // The icon is reset to the default each bind, so no earlier drawable carries over on a
        // recycled holder.
        voteStateIcon.setImageResource(R.drawable.vote_card_vote_default);
        // A zero count shows blank text rather than "0".
        if (bean.getVoteNum() == 0) {
            voteNumText.setText("");
        } else {
            voteNumText.setText(String.valueOf(bean.getVoteNum()));
        }

        // Each view gets its own listener instance, and both hold the same bean.
        nameText.setOnClickListener(new SmallCardClickListener(bean));
        rootView.setOnClickListener(new SmallCardClickListener(bean));
    }

    private class SmallCardClickListener extends DebouncedClickListener {
        private DetailCardBean card;                // data of the whole card item

        SmallCardClickListener(DetailCardBean bean) {
            card = bean;
        }

        @Override
        protected void onNoDoubleClick(View view) {
            // The name branch checks this for null before launching.
            Activity contextActivity = ViewUtils.getActivity(view);
            switch (view.getId()) {
                case R.id.txt_small_d_card_name:
                    // With no uid, a tap on the name falls back to opening the ballot.
                    if (TextUtils.isEmpty(card.getUid())) {
                        if (contextActivity != null) {
                            openBallot(contextActivity);
                        }
                    } else {
                        OtherUserInfoBean userInfoBean = new OtherUserInfoBean();
                        userInfoBean.uid = card.getUid();
                        userInfoBean.note3 = card.getVipType();
                        if (contextActivity != null) {
                            ActivityLauncher.openUserDetailFromContext(contextActivity, card.getUid(), userInfoBean);
                        }
                    }
                    break;
                // Root taps, from the only other view with this listener, go straight to
                // openBallot.
                default:
                    openBallot(contextActivity);
                    break;
            }
        }

        /**
         * @description Launch ballot detail activity according to ballot id
         */
        private void openBallot(Activity activiy) {
            // With no ballot ID the tap does nothing.
            if (TextUtils.isEmpty(card.getBallotID())) {
                return;
            }

            ActivityLauncher.openBallotDetail(activiy,
                    card.getBallotID(), card.getBallotType(), -1, rootView);
        }
    }
}
