/*
 * Shows one entry among the top places of a user ranking: the rank number, the bean's concernNum
 * count, the avatar, the name, a profile line and a follow button. The parent calls setPosition
 * once after inflation and setData whenever a card arrives. changeIconShow needs both
 * mCurrentPosition and mWidth, and it runs from setPosition and from onSizeChanged, so whichever
 * of the two comes last decides the icon size. A single UserClickListener holds the current bean.
 * It sends follow-button clicks to doFollow and every other click on the item to jumpToUser.
 */
package com.bralerix.main.android.customview.rank;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.customview.FollowView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.login.UserFollowController;
import com.bralerix.main.android.util.ActivityLauncher;

public class RankUserHeadItemView extends RelativeLayout {

    private TextView mRankView;
    private TextView mHotView;
    private UserIconLayout mUserIcon;
    private TextView mUserName;
    private TextView mUserInfo;
    private FollowView mFollowView;

    /**
     * Rank index starting at 0. Position 0 selects the full-width icon and its margins in
     * changeIconShow.
     */
    private int mCurrentPosition;
    /**
     * One listener serves both the whole item and the follow button. It stores the bean the clicks
     * act on, so clicks do nothing before setData.
     */
    private UserClickListener mUserClickListener;
    //关注功能管理类
    private UserFollowController mUserFollowController;

    /**
     * Ratio of icon side to item width, used for every rank except the first.
     */
    private static final float SMALL_ICON_RATE = 0.75f;

    /**
     * Last measured width in pixels. It stays 0 until the first size change, and changeIconShow
     * skips all work while it is 0.
     */
    private int mWidth;

    public RankUserHeadItemView(Context context) {
        this(context, null);
    }

    public RankUserHeadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RankUserHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only after inflation, so setData and setPosition must not be called
        // before this method.
        mRankView = findViewById(R.id.rank_u_head_rank);
        mHotView = findViewById(R.id.rank_u_head_hot);
        mUserIcon = findViewById(R.id.rank_u_head_icon);
        mUserName = findViewById(R.id.rank_u_head_name);
        mUserInfo = findViewById(R.id.rank_u_head_info);
        mFollowView = findViewById(R.id.rank_u_head_follow);

        mUserClickListener = new UserClickListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A click on the follow button reaches onClick with that button's id and toggles the
        // follow. A click anywhere else arrives with this view's id and opens the user page.
        if (mUserClickListener != null) {
            setOnClickListener(mUserClickListener);
            mFollowView.setOnClickListener(mUserClickListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        changeIconShow();
    }

    public void setData(UserCardBean bean) {
        if (bean != null) {
            // Concatenating with an empty string turns the numeric count into text.
            mHotView.setText(bean.concernNum + "");
            mUserIcon.loadHeadIcon(bean.headpicurl, bean.sex);
            mUserIcon.setVipType(bean.note3);
            mUserName.setText(bean.nickname);
            mUserInfo.setText(bean.note2);
            boolean isSelf = UserSession.getInstance().isCurrentUid(bean.uid);
            // An empty or null note2 falls back to a default line, chosen by whether the card
            // belongs to the signed-in user.
            if (TextUtils.isEmpty(bean.note2)) {
                if (isSelf) {
                    mUserInfo.setText(R.string.def_self_info);
                } else {
                    mUserInfo.setText(R.string.def_other_info);
                }
            } else {
                mUserInfo.setText(bean.note2);
            }
            if (isSelf) {
                // INVISIBLE rather than GONE keeps the button's space, so the item's layout is the
                // same on the user's own card.
                mFollowView.setVisibility(INVISIBLE);
            } else {
                mFollowView.setVisibility(VISIBLE);
                mFollowView.setIsFollow(bean.isConcern == 1);
            }
            // The listener keeps this bean, so later clicks and follow toggles act on the latest
            // card.
            mUserClickListener.setUserCardBean(bean);
        }
    }

    public void setPosition(int position) {
        mCurrentPosition = position;
        // The shown rank is one-based: position 0 displays 1.
        mRankView.setText((mCurrentPosition + 1) + "");
        // This matters when the position arrives after a size change. Before any size change
        // mWidth is 0, this call does nothing, and onSizeChanged applies the sizing later.
        changeIconShow();
        // the first place uses a different icon type than the others
        if (position == 0) {
            mUserIcon.setCurrentType(6);
        } else {
            mUserIcon.setCurrentType(4);
        }
    }

    private void changeIconShow() {
        if (mWidth > 0) {
            LayoutParams layoutParams = (LayoutParams) mUserIcon.getLayoutParams();
            Resources resources = getResources();
            if (mCurrentPosition == 0) {
                // For first place the icon is a square as wide as the item, with no side margins.
                layoutParams.width = mWidth;
                layoutParams.height = mWidth;
                layoutParams.setMargins(0,
                        resources.getDimensionPixelOffset(R.dimen.dp_12),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp_8));
            } else {
                // For other places, a width of 200 gives a 150 px icon and (200 - 150) / 2 = 25 px
                // on each side, which centres it.
                int iconSize = (int) (mWidth * 1.0f * SMALL_ICON_RATE);
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                int sideMagin = (mWidth - iconSize) / 2;
                layoutParams.setMargins(sideMagin,
                        resources.getDimensionPixelOffset(R.dimen.dp_14),
                        sideMagin,
                        resources.getDimensionPixelOffset(R.dimen.dp_8));
            }
            // Setting the params again makes the view lay itself out with the new size.
            mUserIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * 跳转到用户信息页
     */
    private void jumpToUser(UserCardBean bean) {
        Context context = getContext();
        // The detail page opens only for an Activity context that is not finishing. Otherwise the
        // click is ignored.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // Copies just the card fields that the detail page receives up front.
                OtherUserInfoBean userInfo = new OtherUserInfoBean();
                userInfo.uid = bean.uid;
                userInfo.headpicurl = bean.headpicurl;
                userInfo.sex = bean.sex;
                userInfo.nickname = bean.nickname;
                userInfo.note2 = bean.note2;
                ActivityLauncher.openUserDetail(activity, userInfo.uid, userInfo);
            }
        }
    }

    private class UserClickListener implements OnClickListener {

        private UserCardBean mUserCardBean;

        void setUserCardBean(UserCardBean userCardBean) {
            mUserCardBean = userCardBean;
        }

        @Override
        public void onClick(View v) {
            if (mUserCardBean != null) {
                switch (v.getId()) {
                    case R.id.rank_u_head_follow:
                        doFollow(mUserCardBean);
                        break;
                    default:
                        jumpToUser(mUserCardBean);
                        break;
                }
            }
        }

    }

    //进行关注或取关操作
    private void doFollow(final UserCardBean userCardBean) {
        // The controller is created on the first follow click and reused after that.
        if (mUserFollowController == null) {
            mUserFollowController = new UserFollowController();
        }
        // Toggle: isConcern 1 sends -1 (unfollow); any other value, including 0, sends 1 (follow).
        int isFollow = userCardBean.isConcern == 1 ? -1 : 1;
        mUserFollowController.followOrUnfollow(isFollow, userCardBean.uid, false, new UserFollowController.FollowSuccessListener() {
            @Override
            public void onFollowSuccess(String userId, int isFollow) {
                // This updates the same bean the click listener holds, so the next toggle reads
                // the new isConcern. The button shows followed only when the reported value is 1.
                if (userCardBean != null) {
                    userCardBean.isConcern = isFollow;
                    if (mFollowView != null) {
                        mFollowView.setIsFollow(isFollow == 1);
                    }
                }
            }
        });
    }

}
