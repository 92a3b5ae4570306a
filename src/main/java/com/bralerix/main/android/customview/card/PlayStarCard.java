/*
 * Builds a white card from a layout id supplied by the caller. The card shows a picture, a title,
 * and either a "new" mark or a join count. The constructor inflates the layout and then init looks
 * up the five child views, so the layout must contain all five ids. setData fills those views from
 * a PlayStarCardBean and sets a click listener that passes the bean's ballot id to
 * ActivityLauncher.
 */
package com.bralerix.main.android.customview.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.PlayStarCardBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;

/**
 * 打星卡片
 */
public class PlayStarCard extends RelativeLayout {

    /**
     * 图片背景
     */
    private ImageView mContentImg;

    /**
     * 最新标志
     */
    private View mNewIconView;

    /**
     * 参与人数
     */
    private View mJoinView;
    private TextView mJoinNumTxt;

    /**
     * 标题
     */
    private TextView mTitleTxt;

    public PlayStarCard(Context context, int layoutID) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Passing this as the root attaches the inflated views as children, which init's
        // findViewById lookups need, so the order of these two calls matters.
        LayoutInflater.from(context).inflate(layoutID, this);
        init();
    }

    private void init() {
        mContentImg = (ImageView) findViewById(R.id.img_playstar_card_content);
        mNewIconView = findViewById(R.id.img_playstar_card_new_icon);
        mJoinView = findViewById(R.id.container_playstar_joinnum);
        mJoinNumTxt = (TextView) findViewById(R.id.txt_playstar_join_in);
        mTitleTxt = (TextView) findViewById(R.id.txt_playstar_card_title);
    }

    /**
     * A null bean leaves the card as it was, including any click listener set by an earlier call.
     */
    public void setData(PlayStarCardBean cardBean) {
        if(cardBean != null){
            ImageLoader.getInstance().display(cardBean.data, mContentImg, -1);
            mTitleTxt.setText(cardBean.head);
            // Both sides are in milliseconds. A card created 25 hours ago gives 90,000,000 >
            // 86,400,000 and shows the join count. A card one day old or newer shows only the
            // "new" mark.
            if(System.currentTimeMillis() - cardBean.createtime > DateUtils.DAY_IN_MILLIS){
                mJoinView.setVisibility(VISIBLE);
                mNewIconView.setVisibility(GONE);
                mJoinNumTxt.setText(String.valueOf(cardBean.answerNums));
            } else {
                mJoinView.setVisibility(GONE);
                mNewIconView.setVisibility(VISIBLE);
            }
            // Each call replaces the listener, so a click always opens the id of the most recently
            // set bean.
            setOnClickListener(new JumpClickListener(cardBean.ballotid));
        }
    }

    /**
     * Holds the ballot id captured at setData time and opens it when the card is tapped.
     */
    private class JumpClickListener implements OnClickListener{
        private String mFunnyID;

        public JumpClickListener(String ballotid) {
            mFunnyID = ballotid;
        }

        /**
         * Launches only when the card's context is an Activity that is not finishing. In every
         * other case the click does nothing.
         */
        @Override
        public void onClick(View v) {
            Context context = getContext();
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    ActivityLauncher.launch(activity, mFunnyID);
                }
            }
        }
    }

}
