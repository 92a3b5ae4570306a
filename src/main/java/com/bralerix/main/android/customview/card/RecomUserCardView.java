/*
 * Renders a recommended-user card with a name, an intro, an avatar, a verification badge and a
 * follow button. setData copies the uid and follow state into fields, fills the views, and binds
 * one listener to the name, intro, avatar and follow button. A follow tap asks FollowManager to
 * follow or unfollow based on mIsConcern. The manager reports back through onFollowEvent, which
 * updates mIsConcern and redraws the button through setFollowBtn. Taps on the name, intro or
 * avatar open the user's detail page and record a tracking event.
 */
package com.bralerix.main.android.customview.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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

public class RecomUserCardView extends FrameLayout implements FollowListener {
    private TextView mNameTv;
    private TextView mIntroTv;
    private ImageView mHeadImg;
    private ImageView mAddImg;
    private ImageView mHumanIdImg;
    private View mFollowBtn;
    private TextView mBtnTv;
    private String mFollowStr ;
    private String mNoFollowStr ;
    private String mUserId;
    /**
     * The value 1 means followed. Every other value, including the -1 set after an unfollow or a
     * failed follow, is drawn as not followed.
     */
    private int mIsConcern;
    private FollowManager mFollowPresent;
    /**
     * Key passed to UniqueStringSet on profile taps. It is assigned after init, which does not
     * read it.
     */
    private String mEventName;
    /**
     * Label colors for the follow button: black when not followed, white when followed.
     */
    private static final int NOR_COLOR=0xff000000;
    private static final int SEL_COLOR=0xffffffff;

    public RecomUserCardView(Context context,String eventName) {
        super(context);
        init(context);
        mEventName=eventName;
    }

    private void init(Context context){
        inflate(context, R.layout.recom_user_card,this);
        mIntroTv=(TextView)findViewById(R.id.human_intro);
        mNameTv=(TextView)findViewById(R.id.human_name);
        mHeadImg=(ImageView)findViewById(R.id.human_img);
        mAddImg=(ImageView)findViewById(R.id.human_add_img);
        this.mHumanIdImg=(ImageView)findViewById(R.id.human_id_icon);
        mFollowBtn=findViewById(R.id.human_follow_btn);
        mBtnTv=(TextView)findViewById(R.id.human_follow_tx);
        Resources resources=getResources();
        mFollowStr=resources.getString(R.string.followed);
        mNoFollowStr=resources.getString(R.string.follow);
        // The card registers itself as the listener, so the results of follow calls arrive at
        // onFollowEvent.
        mFollowPresent=new FollowManager();
        mFollowPresent.setFollowListener(this);
    }


    /**
     * Skips a null or empty string, so a missing field leaves the view's previous text in place
     * instead of blanking it.
     */
    private void setText(TextView textView,String string){
        if(textView!=null && StringUtils.isNotEmpty(string)){
            textView.setText(string);
        }
    }

    public void setData(UserCardBean bean){
        // A fresh listener is made on each call and holds the bean passed here. It replaces the
        // previous listener on all four views.
        ROnClickListener mClickListener=new ROnClickListener();
        if(bean!=null){
            mUserId=bean.uid;
            this.mIsConcern=bean.isConcern;
            setText(mNameTv,bean.nickname);
            setText(mIntroTv,bean.note2);
            int placeImgRes=R.drawable.recom_boy_default;
            // A sex of 0 picks the boy placeholder and any other value picks the girl placeholder.
            // The placeholder is used only when headpicurl is empty.
            if(bean.sex==0){
                placeImgRes=R.drawable.recom_boy_default;
            }else{
                placeImgRes=R.drawable.recom_girl_default;
            }
            if(StringUtils.isNotEmpty(bean.headpicurl)){
                ImageLoader.getInstance().displayImage(bean.headpicurl,mHeadImg);
            }else{
                mHeadImg.setImageResource(placeImgRes);
            }

            // The badge is set only for a recognised type. Otherwise the image view is cleared.
            mHumanIdImg.setImageDrawable(null);
            if(StringUtils.isNotEmpty(bean.note3)){
                int vipResId=getVipResId(bean.note3);
                if(vipResId!=-1){
                    mHumanIdImg.setImageResource(vipResId);
                }
            }
            // Must come after the mIsConcern assignment above, because the button is drawn from
            // that field.
            setFollowBtn();
            mClickListener.setUser(bean);
            mNameTv.setOnClickListener(mClickListener);
            mIntroTv.setOnClickListener(mClickListener);
            mHeadImg.setOnClickListener(mClickListener);
            mFollowBtn.setOnClickListener(mClickListener);
        }
    }

    private void setFollowBtn(){
        if(mIsConcern==1) {
            mFollowBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rectangle));
            ViewUtils.setVisibleOrGone(mAddImg, false);
            setText(mBtnTv, mFollowStr);
            mBtnTv.setTextColor(SEL_COLOR);
        }else {
            mFollowBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_rectangle));
            ViewUtils.setVisibleOrGone(mAddImg, true);
            mBtnTv.setTextColor(NOR_COLOR);
            setText(mBtnTv,mNoFollowStr);
        }
    }


    private class ROnClickListener implements OnClickListener {
        private UserCardBean mUser;

        public void setUser(UserCardBean user) {
            this.mUser = user;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.human_follow_btn:
                    doFollow();
                    break;
                case R.id.human_name:
                case R.id.human_img:
                case R.id.human_intro:
                    // The jump and the tracking call happen only when add returns true for
                    // mEventName. Otherwise the tap is ignored.
                    if(UniqueStringSet.getInstance().add(mEventName)) {
                        jumpToUser(mUser);
                        UmengEvents.trackRecommendUser();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void jumpToUser(UserCardBean bean) {
        // Opening the detail page is skipped when the view's context is not an Activity.
        if (!(getContext() instanceof Activity)) return;

        OtherUserInfoBean otherUserInfoBean = new OtherUserInfoBean();
        otherUserInfoBean.uid = bean.uid;
        otherUserInfoBean.note3 = bean.note3;
        otherUserInfoBean.nickname = bean.nickname;
        otherUserInfoBean.headpicurl = bean.headpicurl;
        otherUserInfoBean.sex = bean.sex;
        ActivityLauncher.openUserDetail(getContext(),bean.uid,otherUserInfoBean);
    }

    @Override
    public void onFollowEvent(int eventType, boolean isSuccess) {
        switch (eventType){
            // follow result
            case 4:
                if(isSuccess) {
                    mIsConcern=1;
                }else{
                    mIsConcern=-1;
                }
                break;
            // unfollow result
            case 5:
                if(isSuccess){
                    mIsConcern=-1;
                }else{
                    mIsConcern=1;
                }
                break;
            default:
                break;
        }
        // Redraws from the current mIsConcern for every eventType, including types not handled
        // above.
        setFollowBtn();
    }

    /**
     * Sends -1 to unfollow when mIsConcern is 1, and 1 to follow for any other value. The button
     * does not change until onFollowEvent reports back.
     */
    private void doFollow(){
        if(mFollowPresent!=null){
            if(mIsConcern==1) {
                mFollowPresent.follow(-1,mUserId);
            }else{
                mFollowPresent.follow(1,mUserId);
            }
        }
    }
    /**
     * Maps "v1", "v2" and "v3" to badge drawables. Anything else, including null, returns -1 so
     * the caller sets no badge.
     */
    private int getVipResId(String vipType){
        if(TextUtils.equals(vipType,"v1")){
            return R.drawable.media_80x80;
        }else if(TextUtils.equals(vipType,"v2")){
            return R.drawable.enterprise_80x80;
        }else if(TextUtils.equals(vipType,"v3")){
            return R.drawable.kol_80x80;
        }
        return -1;
    }
}
