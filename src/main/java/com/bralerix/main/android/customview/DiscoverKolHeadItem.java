/*
 * Renders one ranked entry of a KOL list header. After inflation the bound views are looked up and
 * the rank icon is shifted down, then initShow fills them from a KOLBallotBean and its list
 * position. A tap on the follow button reports that position through OnFollowClickListener, while
 * a tap anywhere else on the item opens the user's detail page through the current front activity.
 * The position and listener are stored by initShow and read by onClick, so the follow button
 * reports nothing until initShow has run.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.KOLBallotBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.manager.ActivityManager;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.GlideUtil;

/**
 * @description: 发现 KOL 头部
 */

public class DiscoverKolHeadItem extends RelativeLayout implements View.OnClickListener {
    /**
     * Index passed to the last initShow call; it is handed back to the follow listener unchanged.
     */
    private int mPosition;
    private OnFollowClickListener mOnFollowClickListener;

    @BindView(R.id.discover_kol_head_item_hot_num)
    TextView hotNum;
    @BindView(R.id.container_user_icon)
    ViewGroup userIconLayout;
    @BindView(R.id.img_usericon)
    ImageView userHeadImage;
    @BindView(R.id.img_kol)
    ImageView kolIcon;
    @BindView(R.id.img_vip)
    ImageView vipIcon;
    @BindView(R.id.discover_kol_head_item_username)
    TextView userNameView;
    @BindView(R.id.discover_kol_head_item_userinfo)
    TextView userInfoView;
    @BindView(R.id.btn_discover_kol_head_item_follow)
    TextView userFollowView;
    @BindView(R.id.discover_kol_head_item_hot_rank)
    ImageView rankIcon;

    /**
     * Pixel offset applied to rankIcon once, right after binding.
     */
    private int mTranslateY;

    public DiscoverKolHeadItem(Context context) {
        this(context, null);
    }

    public DiscoverKolHeadItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiscoverKolHeadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Half of the rank icon dimension by integer division, so an odd size rounds down: 25px
        // gives 12.
        mTranslateY = context.getResources().getDimensionPixelOffset(R.dimen.fragment_kol_rank_icon_dimen) / 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first, because every @BindView field stays null until this call.
        ButterKnife.bind(this);
        rankIcon.setTranslationY(mTranslateY);
        userFollowView.setOnClickListener(this);
    }

    public void initShow(final KOLBallotBean bean, int position, OnFollowClickListener onFollowClickListener) {
        mPosition = position;
        mOnFollowClickListener = onFollowClickListener;

        // Appending an empty string turns the count into text; passing a bare int to setText would
        // make it read as a string resource id.
        hotNum.setText(bean.getHostNum() + "");
        final OtherUserInfoBean user = bean.getUser();
        // With no user, the name, info, avatar and badges keep whatever an earlier call set, so a
        // reused item can still show the previous user.
        if (user != null) {
            userNameView.setText(bean.getUser().nickname);
            userInfoView.setText(bean.getUser().note2);
            GlideUtil.getInstance().loadUserHead(user.headpicurl, userHeadImage, user.sex);
            if (user.note3 != null) {
                // note3 picks the badge: v3 shows only the KOL icon, v1 and v2 show the VIP icon
                // with different drawables, and any other value hides both.
                switch (user.note3) {
                    case "v3":
                        kolIcon.setVisibility(VISIBLE);
                        vipIcon.setVisibility(GONE);
                        break;
                    case "v1":
                        kolIcon.setVisibility(GONE);
                        vipIcon.setVisibility(VISIBLE);
                        vipIcon.setImageResource(R.drawable.media_vip);
                        break;
                    case "v2":
                        kolIcon.setVisibility(GONE);
                        vipIcon.setVisibility(VISIBLE);
                        vipIcon.setImageResource(R.drawable.enterprise_vip);
                        break;
                    default:
                        kolIcon.setVisibility(GONE);
                        vipIcon.setVisibility(GONE);
                        break;
                }

            } else {
                kolIcon.setVisibility(GONE);
                vipIcon.setVisibility(GONE);
            }
        }

        // Only the value 1 counts as followed; every other value gets the follow label and the
        // login button background.
        if(bean.getIsConcern() == 1){
            userFollowView.setText(R.string.followed);
            userFollowView.setBackgroundResource(R.drawable.enable_button_bg);
        }else {
            userFollowView.setText(R.string.follow);
            userFollowView.setBackgroundResource(R.drawable.login_button_bg);
        }

        // Only positions 0, 1 and 2 get a rank image; any other position leaves rankIcon with the
        // image it already had.
        switch (position) {
            case 0:
                rankIcon.setImageResource(R.drawable.discover_kol_first);
                break;
            case 1:
                rankIcon.setImageResource(R.drawable.discover_kol_second);
                break;
            case 2:
                rankIcon.setImageResource(R.drawable.discover_kol_third);
                break;
        }

        // Each call replaces the item click listener, and the new listener captures this call's
        // user.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityManager.getInstance().getCurrentFrontActivity();
                // Navigation needs a live front activity, so a null user, a null activity or a
                // finishing one makes the tap do nothing.
                if (user != null && activity != null && !activity.isFinishing()) {
                    ActivityUtil.jumpUserDetailActivity(activity, user.uid,user);
                }
            }
        });
    }

    /**
     * Called with the position given to initShow when the follow button is tapped.
     */
    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap on the follow button is ignored.
        if (mOnFollowClickListener != null) {
            mOnFollowClickListener.onFollowClick(mPosition);
        }
    }

}
