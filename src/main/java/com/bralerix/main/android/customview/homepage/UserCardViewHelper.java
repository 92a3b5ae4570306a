/*
 * Binds a user card bean onto an already inflated card view and wires its clicks. Tapping the
 * avatar, name or intro opens the user's detail page, while the follow button asks a FollowManager
 * to change the follow state. The manager reports back through onFollowEvent, which updates
 * mIsConcern and redraws the button. A value of 1 is drawn as followed, and any other value as not
 * followed.
 */
package com.bralerix.main.android.customview.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.FollowManager;
import com.bralerix.main.android.core.callback.FollowListener;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.cache.UniqueStringSet;
import com.bralerix.main.android.util.view.ViewUtils;

public class UserCardViewHelper implements FollowListener {

    private TextView mNameTv;
    private TextView mIntroTv;
    private ImageView mHeadImg;
    private ImageView mAddImg;
    private ImageView mHumanIdImg;
    private TextView mBtnTv;
    private View mFollowBtn;

    private Context mContext;
    private String mUserId;
    private int mIsConcern;

    /**
     * Both label colors are the same value, so the text color does not change between states.
     */
    private static final int   NOR_COLOR  = 0xFFFFFFFF;
    private static final int   SEL_COLOR  = 0xFFFFFFFF;
    private String mFollowStr; // 已关注
    private String mNoFollowStr; // 关注

    private View rootView;
    private FollowManager mFollowPresent;
    private String mEventName;

    /**
     * Child views are looked up once from the given root; with a null root every view field stays
     * null. The helper registers itself as the manager's listener, so results come back to this
     * instance.
     */
    public UserCardViewHelper(Context context, View view, String eventName) {
        this.mContext = context;

        this.rootView = view;
        this.mIntroTv = findView(R.id.human_intro);
        mNameTv = findView(R.id.human_name);
        mHeadImg = findView(R.id.human_img);
        mAddImg = findView(R.id.human_add_img);
        mHumanIdImg = findView(R.id.human_id_icon);
        mFollowBtn = findView(R.id.human_follow_btn);
        mBtnTv = findView(R.id.human_follow_tx);

        Resources res = context.getResources();
        mFollowStr = res.getString(R.string.followed);
        mNoFollowStr = res.getString(R.string.follow);

        this.mFollowPresent = new FollowManager();
        mFollowPresent.setFollowListener(this);

        mEventName = eventName;
    }

    public View getView() {
        return rootView;
    }

    /**
     * A null bean changes nothing, including the listeners. Otherwise a fresh listener bound to
     * this bean is set on all four views. Because setText skips empty strings, an empty nickname
     * or intro leaves the previous text in place.
     */
    public void setData(UserCardBean itemData) {
        ROnClickListener listener = new ROnClickListener();

        if (itemData != null) {

            mUserId = itemData.uid;
            mIsConcern = itemData.isConcern;
            setText(mNameTv, itemData.nickname);
            setText(mIntroTv, itemData.note2);

            // Sex 0 picks the boy placeholder and any other value the girl one. The placeholder is
            // used only when there is no head picture URL.
            int res = (itemData.sex == 0) ? R.drawable.recom_boy_default : R.drawable.recom_girl_default;
            if (StringUtils.isNotEmpty(itemData.headpicurl)) {
                ImageLoader.getInstance().load(itemData.headpicurl, mHeadImg);
            } else {
                mHeadImg.setImageResource(res);
            }

            // Only "v1", "v2" and "v3" map to an icon. An empty or other note3 gives -1.
            int levelRes = StringUtils.isNotEmpty(itemData.note3) ? getVipResId(itemData.note3) : -1;
            // When no icon matches, the icon is cleared.
            if (levelRes != -1) {
                mHumanIdImg.setImageResource(levelRes);
            } else {
                mHumanIdImg.setImageDrawable(null);
            }

            setFollowBtn();

            listener.setmUser(itemData);
            mNameTv.setOnClickListener(listener);
            mIntroTv.setOnClickListener(listener);
            mHeadImg.setOnClickListener(listener);
            mFollowBtn.setOnClickListener(listener);
        }
    }

	private class ROnClickListener implements View.OnClickListener {

		private UserCardBean mUser;

		public void setmUser(UserCardBean user) {
			this.mUser = user;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.human_img:
			case R.id.human_name:
			case R.id.human_intro:
				// The jump and its tracking run only when adding mEventName to the shared
				// UniqueStringSet returns true.
				if (UniqueStringSet.getInstance().add(mEventName)) {
					jumpToUser(mUser);
					UmengEvents.trackRecommendUser();
				}
				break;
			case R.id.human_follow_btn:
				doFollow();
				break;
			default:
				break;
			}
		}
	}
    
    @Override
    public void onFollowEvent(int e, boolean succ) {
      switch (e) {
    
    	  case 4:
    		  mIsConcern = succ ? 1 : -1;
    		  break;	
    	  case 5:
    		  mIsConcern = succ ? -1 : 1;
    		  break;			  
    	  default:
    		  break;		  
      }
      
      setFollowBtn();
    }

    private <V extends View> V findView(int res) {
        return (rootView == null) ? null : (V) rootView.findViewById(res);
    }


    private int getVipResId(String vip) {

        int res = -1;

        if (TextUtils.equals(vip, "v1")) {
            res = R.drawable.media_80x80;
        } else if(TextUtils.equals(vip, "v2")) {
            res = R.drawable.enterprise_80x80;
        }else if(TextUtils.equals(vip, "v3")) {
            res = R.drawable.kol_80x80;
        }
        return res;
    }

    /**
     * Sends -1 when the state is 1 and sends 1 otherwise, so states 0 and -1 both send 1.
     */
    private void doFollow() {
        if(mFollowPresent != null) {
            if (mIsConcern == 1) {
                mFollowPresent.follow(-1, mUserId);
            } else {
                mFollowPresent.follow(1, mUserId);
            }
        }
    }

    private void jumpToUser(UserCardBean user) {
        OtherUserInfoBean otherUserInfoBean = new OtherUserInfoBean();
        otherUserInfoBean.uid = user.uid;
        otherUserInfoBean.note3 = user.note3;
        otherUserInfoBean.nickname = user.nickname;
        otherUserInfoBean.headpicurl = user.headpicurl;
        otherUserInfoBean.sex = user.sex;
        ActivityLauncher.openUserDetailFromContext(mContext, user.uid, otherUserInfoBean);
    }

    /**
     * Runs after every bind and every follow result, so the button always matches mIsConcern.
     */
    private void setFollowBtn() {

        if(mIsConcern == 1) {
            mFollowBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_rectangle));
            ViewUtils.setVisibleOrGone(mAddImg, false);
            setText(mBtnTv, mFollowStr);
            mBtnTv.setTextColor(SEL_COLOR);
        } else {
            mFollowBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.yellow_rectangle));
            ViewUtils.setVisibleOrGone(mAddImg, true);
            mBtnTv.setTextColor(NOR_COLOR);
            setText(mBtnTv, mNoFollowStr);
        }
    }


    /**
     * A null view or an empty string leaves the current text untouched.
     */
    private void setText(TextView textView, String str) {
        if (textView != null && StringUtils.isNotEmpty(str)) {
            textView.setText(str);
        }
    }
}
