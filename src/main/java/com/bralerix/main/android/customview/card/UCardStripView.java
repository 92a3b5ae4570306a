/*
 * Shows one user row in a ranked list: a rank number, an avatar with VIP type, a name, an intro, a
 * follower count and a follow toggle. Child views are looked up in onFinishInflate, so the view
 * has to be inflated from XML containing those ids. The click listener created there is attached
 * to the row and to the follow view in onAttachedToWindow. setData fills the views and gives the
 * bean to the listener, which either toggles follow through UserFollowController or opens the
 * user's detail page.
 */
package com.bralerix.main.android.customview.card;

import android.app.Activity;
import android.content.Context;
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

public class UCardStripView extends RelativeLayout {

    private FollowView mFollowView;
    private TextView mRankTxt;
    private UserIconLayout mUserIcon;
    private TextView mUserName;
    private TextView mUserInfo;
    private TextView mUserFollowNum;
    private String mFollowString = getResources().getString(R.string.user_card_follow);
    private UCardClickListener mUCardClickListener;
    private UserFollowController mUserFollowController;
    private String mUid;

    public UCardStripView(Context context) {
        this(context, null);
    }

    public UCardStripView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public UCardStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFollowView = (FollowView) findViewById(R.id.rank_u_follow);
        mRankTxt = (TextView) findViewById(R.id.rank_u_rank_txt);
        mUserIcon = (UserIconLayout) findViewById(R.id.rank_u_icon);
        mUserIcon.setCurrentType(4);
        mUserName = (TextView) findViewById(R.id.rank_u_name);
        mUserInfo = (TextView) findViewById(R.id.rank_u_info);
        mUserFollowNum = (TextView) findViewById(R.id.rank_u_follow_num);
        mUCardClickListener = new UCardClickListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mUCardClickListener != null) {
            // Any tap on the row outside the follow view falls to the default branch of onClick
            // and opens the user's page.
            setOnClickListener(mUCardClickListener);
            mFollowView.setOnClickListener(mUCardClickListener);
        }
    }

    public void setData(UserCardBean bean) {
        if (bean != null) {
            mUserIcon.loadHeadIcon(bean.headpicurl, bean.sex);
            mUserIcon.setVipType(bean.note3);
            mUserName.setText(bean.nickname);
            // On the signed-in user's own card, the follow view is hidden and an empty intro falls
            // back to the self text.
            boolean isSelf = UserSession.getInstance().isCurrentUid(bean.uid);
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
                mFollowView.setVisibility(View.GONE);
            } else {
                mFollowView.setVisibility(View.VISIBLE);
                mFollowView.setIsFollow(bean.isConcern == 1);
            }
            mUserFollowNum.setText(String.format(mFollowString, bean.concernNum));

            // Recorded so that onFollowSuccess can check whether this row still shows the same
            // user.
            mUid = bean.uid;
            mUCardClickListener.setUserCardBean(bean);
        }
    }

    public void showPosition(int position) {
        if (mRankTxt != null) {
            // Concatenating with "" turns the int into its decimal text, so 3 becomes "3".
            mRankTxt.setText(position + "");
        }
    }

    private class UCardClickListener implements OnClickListener {
        private UserCardBean mUserCardBean;

        public void setUserCardBean(UserCardBean cardBean) {
            this.mUserCardBean = cardBean;
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive before setData has supplied a bean are ignored.
            if (mUserCardBean != null) {
                switch (v.getId()) {
                    case R.id.rank_u_follow:
                        doFollow(mUserCardBean);
                        break;
                    default:
                        jumpToUser(mUserCardBean);
                        break;
                }
            }
        }
    }

    private void jumpToUser(UserCardBean bean) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Skips navigation when the hosting activity is already finishing.
            if (activity.isFinishing()) return;
            OtherUserInfoBean otherUserInfoBean = new OtherUserInfoBean();
            otherUserInfoBean.uid = bean.uid;
            otherUserInfoBean.note3 = bean.note3;
            otherUserInfoBean.nickname = bean.nickname;
            otherUserInfoBean.headpicurl = bean.headpicurl;
            otherUserInfoBean.sex = bean.sex;
            ActivityLauncher.openUserDetail(activity, otherUserInfoBean.uid, otherUserInfoBean);

        }
    }

    private void doFollow(UserCardBean userCardBean) {
        // The controller is created on the first follow tap and reused for later taps on this row.
        if(mUserFollowController==null){
            mUserFollowController=new UserFollowController();
        }
        // Only 1 counts as followed here, so it sends -1. Any other value, including 0, sends
        // 1.
        int concernAction=userCardBean.isConcern==1?-1:1;
        mUserFollowController.followOrUnfollow(concernAction, userCardBean.uid, false,new UserFollowController.FollowSuccessListener() {
            @Override
            public void onFollowSuccess(String cauid, int isFollowed) {
                // Writes the returned state back into the bean so the next tap sends the opposite
                // action. The follow view is updated only while mUid still equals this bean's uid.
                // If the row was rebound to another user before the result arrived, only the old
                // bean changes.
                if(userCardBean!=null) {
                    userCardBean.isConcern=isFollowed;
                    if(mFollowView!=null&&TextUtils.equals(mUid,userCardBean.uid)){
                        mFollowView.setIsFollow(isFollowed==1);
                    }
                }
            }
        });
    }
}
