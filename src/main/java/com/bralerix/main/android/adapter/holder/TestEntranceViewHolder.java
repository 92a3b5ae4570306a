/*
 * Binds a HomePageTestBean to the big card layout, reusing its view ids. It shows a fixed author
 * label, the picture, the title, the vote count, and a new icon for items created within a day.
 * Taps on the head, name or entrance area open PlayStarMainActivity. Taps on the card root open
 * the ballot detail when a ballot ID exists.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.PlayStarMainActivity;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.HomePageTestBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class TestEntranceViewHolder extends BaseViewHolder<HomePageTestBean> {
    private ImageView userHead;
    private TextView userName;
    private TextView timeText;
    private ImageView contentImage;
    private TextView titleText;
    private View voteNumLayout;
    private View newIcon;
    private TextView voteNumText;

    private ViewGroup entranceLayout;

    public TestEntranceViewHolder(View itemView) {
        super(itemView);
        userHead = findView(R.id.img_big_bd_user_head);
        userName = findView(R.id.txt_big_bd_user_name);
        timeText = findView(R.id.txt_big_bd_time);
        contentImage = findView(R.id.img_big_bd_content);
        titleText = findView(R.id.txt_big_bd_title);
        voteNumLayout = findView(R.id.layout_big_bd_votenum);
        newIcon = findView(R.id.img_big_bd_newicon);
        voteNumText = findView(R.id.txt_big_bd_votenum);
        entranceLayout = findView(R.id.vg_test_entrance);
    }

    @Override
    public void bind(int position, HomePageTestBean bean, int itemType) {
        ImageLoader.getInstance().loadHeadImage(bean.getUserHead(), userHead, 0);
        userName.setText("星球测试");
        ImageLoader.display(rootView.getContext(), bean.getPicUrl(), contentImage, -1);
        titleText.setText(bean.getTitle());


        // The icon's visibility is set both ways on each bind, so a recycled holder shows the
        // right state.
        if (TimeFormatUtils.isOlderThanOneDay(bean.getCreatetime())) {
            newIcon.setVisibility(View.GONE);
        } else {
            newIcon.setVisibility(View.VISIBLE);
        }
        // The later setVisibility wins: timeText ends up GONE and no time is shown, while the vote
        // count layout stays visible.
        timeText.setVisibility(View.VISIBLE);
        voteNumLayout.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.GONE);
        // The count is formatted by getVoteNumberString, not shown raw.
        String voteNum = TextUtil.getVoteNumberString(bean.getVoteNum());
        voteNumText.setText(voteNum);

        // One listener serves four views and tells them apart by id.
        TestClickListener listener = new TestClickListener(bean);
        rootView.setOnClickListener(listener);
        entranceLayout.setOnClickListener(listener);
        userName.setOnClickListener(listener);
        userHead.setOnClickListener(listener);
    }


    private class TestClickListener extends DebouncedClickListener {
        private DetailCardBean card;                // data of the whole card item

        TestClickListener(DetailCardBean bean) {
            card = bean;
        }

        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.img_big_bd_user_head:
                case R.id.txt_big_bd_user_name:
                case R.id.vg_test_entrance:{
                    // The cast needs the card's context to be an Activity.
                    PlayStarMainActivity.launchFromContext((Activity) rootView.getContext());
                    break;
                }
                default: {
                    // Only the card root reaches here; with no ballot ID the tap does nothing.
                    if (TextUtils.isEmpty(card.getBallotID())) {
                        return;
                    }

                    // This cast uses the clicked view's context, which here is the root's.
                    ActivityLauncher.openBallotDetail((Activity) view.getContext(),
                            card.getBallotID(), card.getBallotType(), -1, rootView);
                    break;
                }
            }
        }
    }
}
