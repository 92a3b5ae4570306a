/*
 * Renders one comment row: author avatar, nickname, time, text, a like icon and like count, and a
 * divider, all taken from an ICommentInfo. The children are looked up once in onFinishInflate, so
 * the view must be inflated from XML with those ids before showData is called. showData can run
 * again for each new item, and every call resets the fields it sets. Divider color and the action
 * handler are stored beforehand and only applied during the next showData. Tapping the avatar or
 * nickname opens that user's detail screen through jumpToUser.
 */
package com.bralerix.main.android.customview.special;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.time.TimeFormatUtils;

public class CommentView extends RelativeLayout{

    private UserIconLayout mUserIconLayout;
    private TextView mNickNameTxt;
    private TextView mTimeTxt;
    private TextView mContent;
    private ImageView mGoodIcon;
    private TextView mGoodNum;
    private View mDivider;

    private int mDividerColor;

    private CommentActionListener mCommentItemHandler;

    public CommentView(Context context) {
        this(context,null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        // The two-argument form passes -1 as defStyleAttr instead of 0.
        this(context, attrs, -1);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUserIconLayout = (UserIconLayout)findViewById(R.id.container_comment_usericon);
        // This must run before showData, because showData drives mUserIconLayout through
        // loadHeadIcon and setVipType.
        mUserIconLayout.setCurrentType(3);
        mNickNameTxt = (TextView)findViewById(R.id.txt_comment_username);
        mTimeTxt = (TextView)findViewById(R.id.txt_comment_time);
        mContent = (TextView)findViewById(R.id.txt_comment_content);
        mGoodIcon = (ImageView)findViewById(R.id.img_comment_good);
        mGoodNum = (TextView)findViewById(R.id.txt_comment_good);
        mDivider = findViewById(R.id.divider_comment);
    }

    public void setGoodIconVisibility(int visibility){
        mGoodIcon.setVisibility(visibility);
    }

    public void setGoodNumVisibility(int visibility){
        mGoodNum.setVisibility(visibility);
    }

    public void setDividerVisibility(int visibility){
        mDivider.setVisibility(visibility);
    }

    public void showData(final ICommentInfo comment){
        mUserIconLayout.loadHeadIcon(comment.getUHead(),comment.getUSex());
        mUserIconLayout.setVipType((comment.getUVipType()));
        mNickNameTxt.setText(comment.getUName());
        mTimeTxt.setText(TimeFormatUtils.formatMonthDayMinute(comment.getTime()));
        mContent.setText(comment.getContent());
        // Values 1 and 2 share the default icon. Any other value matches no case, so the icon
        // keeps whatever image it showed before. On a reused row, that is the previous comment's
        // icon.
        switch (comment.getGoodComment()) {
            case 0:
                mGoodIcon.setImageResource(R.drawable.good_icon_choosed);

                break;
            case 1:
            case 2:
                mGoodIcon.setImageResource(R.drawable.good_icon_def);

                break;
        }
        // A count of 0 hides the number completely rather than showing "0". For example, 5 shows
        // "5" and 0 shows nothing.
        if (comment.getGoodNum() == 0) {
            mGoodNum.setVisibility(View.GONE);
        } else {
            mGoodNum.setVisibility(View.VISIBLE);
            mGoodNum.setText(String.valueOf(comment.getGoodNum()));
        }

        // A new listener is built on every call and holds this comment's uid, name and head.
        // Rebinding the view therefore replaces the old target user instead of mutating a shared
        // one.
        UClickListener clickListener = new UClickListener();
        clickListener.setUserInfoBean(comment.getUid(),comment.getUName(),comment.getUHead());
        mUserIconLayout.setOnClickListener(clickListener);
        mNickNameTxt.setOnClickListener(clickListener);

        // Without a handler set through setCommentItemHandler, the like icon and count get no
        // extra behaviour. Both views are handed to the same callback together with the comment.
        if(mCommentItemHandler != null){
            mCommentItemHandler.onCommentCopy(mGoodIcon,comment);
            mCommentItemHandler.onCommentCopy(mGoodNum,comment);
        }

        // 0 means "not set", so the divider keeps its XML color. A fully transparent color (value
        // 0) therefore cannot be applied this way.
        if(mDividerColor !=0){
            mDivider.setBackgroundColor(mDividerColor);
        }
    }

    public void setDividerColor(@ColorInt int color){
        mDividerColor = color;
    }

    public void setCommentItemHandler(CommentActionListener handler){
        mCommentItemHandler = handler;
    }

    /**
     * Captures user fields at bind time, so a click always refers to the comment shown when the
     * listener was attached.
     */
    private class UClickListener implements OnClickListener{

        private String mUid;
        private String mNick;
        private String mHead;

        public void setUserInfoBean(String uid,String nick,String head){
            mUid = uid;
            mNick = nick;
            mHead = head;
        }

        @Override
        public void onClick(View v) {
            jumpToUser(mUid,mNick,mHead);
        }
    }

    private void jumpToUser(String uid,String name,String iconurl){
        Context cc =  getContext();
        // Navigation needs an Activity. Any other Context, or an Activity that is finishing, makes
        // the click do nothing.
        if(cc instanceof Activity){
            Activity activity = (Activity)cc;
            if(activity.isFinishing()){
                return;
            }
            OtherUserInfoBean b = new OtherUserInfoBean() ;
            b.uid = uid ;
            b.nickname = name;
            b.headpicurl = iconurl ;
            ActivityLauncher.openUserDetail(activity, b.uid,b);
        }
    }

}
