/*
 * Fills one home-feed card from a HomePageThirdBean and makes the whole card open that item's
 * ballot detail. The constructor looks up each child view once. bind then pushes the bean's image,
 * source logo, title, relative start time, description, source name, answer count and pinned flag
 * into those views. It also replaces the root click listener on every bind, so a recycled holder
 * always opens the bean it currently shows.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.HomePageThirdBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class HomePageThirdViewHolder extends BaseViewHolder<HomePageThirdBean> {

    private ImageView cardImage;    private ImageView hotImage;
    private TextView titleText;     private TextView timeText;
    private TextView contentText;
    private TextView nameText;      private ImageView logoImage;
    private ImageView voteStateImage;
    private TextView voteNumText;

    public HomePageThirdViewHolder(View view) {
        super(view);
        cardImage = (ImageView) view.findViewById(R.id.img_small_d_card);
        titleText = (TextView) view.findViewById(R.id.txt_small_d_card_title);
        contentText = (TextView) view.findViewById(R.id.txt_small_d_card_content);
        nameText = (TextView) view.findViewById(R.id.txt_small_d_card_name);
        logoImage = (ImageView) view.findViewById(R.id.img_icon);
        voteStateImage = (ImageView) view.findViewById(R.id.img_small_d_card_vote_state);
        voteNumText = (TextView) view.findViewById(R.id.txt_small_d_card_vote_num);
        hotImage = (ImageView) view.findViewById(R.id.img_ishot);
        timeText = (TextView) view.findViewById(R.id.txt_time);
    }

    @Override
    public void bind(int position, HomePageThirdBean  bean, int type) {
        // The card image gets a failure drawable, while the logo goes through the singleton loader
        // without one.
        ImageLoader.load(rootView.getContext(), bean.getImg(), cardImage, R.drawable.home_img_failure);
        ImageLoader.getInstance().displayImage(bean.getWebLogo(), logoImage);
        titleText.setText(bean.getHead());
        timeText.setText(TimeFormatUtils.formatRelativeTimeFromNowMonthDay(bean.getStarttime()));
        contentText.setText(bean.getDepict());
        nameText.setText(bean.getWebName());
        // A zero answer count clears the text instead of showing "0"; the text must be reset here
        // because the view may be recycled from a card that had a count.
        if(bean.getAnswerNums() == 0) {
            voteNumText.setText("");
        }else {
            voteNumText.setText(String.valueOf(bean.getAnswerNums()));
        }
        voteStateImage.setImageResource(R.drawable.vote_card_vote_default);
        // Only istop equal to 1 shows the hot badge; any other value hides it with GONE, so it
        // takes no layout space.
        if(bean.getIstop() == 1){
            hotImage.setVisibility(View.VISIBLE);
        }else{
            hotImage.setVisibility(View.GONE);
        }
        rootView.setOnClickListener(new ItemClickListener(bean));


    }

    /**
     * Holds the bean bound at that moment, and is debounced so rapid taps open the detail only
     * once.
     */
    private class ItemClickListener extends DebouncedClickListener {
        private HomePageThirdBean bean;

        ItemClickListener(HomePageThirdBean bean) {
            this.bean = bean;
        }

        @Override
        protected void onNoDoubleClick(View v) {
            // Items without a tid do nothing on tap and log no analytics event. The cast needs the
            // card to sit in an Activity context.
            if (!TextUtils.isEmpty(bean.getTid())) {
                UmengEvents.trackHomepageHotItem();
                ActivityLauncher.openBallotDetail((Activity) v.getContext(), bean.getTid(), 2, -1, rootView);
            }
        }
    }







}
