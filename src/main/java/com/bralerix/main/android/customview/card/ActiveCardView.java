/*
 * Shows one activity card (an image, a title and a join count taken from an ActiveCardBean) inside
 * a white RelativeLayout built from a layout the caller chooses. setData fills the views and hands
 * the same bean to an inner click listener, which is attached to the whole card in
 * onAttachedToWindow. A tap then starts ActiveH5Activity with the bean's target under the
 * "ACTIVE_URL" extra. Until setData has supplied a bean, taps do nothing.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.h5.ActiveH5Activity;
import com.bralerix.main.android.databean.ActiveCardBean;
import com.bralerix.main.android.util.ImageLoader;

public class ActiveCardView extends RelativeLayout {
    private ImageView mContentImg;
    private TextView mTitleTxt;
    private TextView mJoinTxt;
    /**
     * Field initializers run after super(context) returns, so getResources() already has a context
     * here. The string serves as the format pattern for the join count.
     */
    private String mJoinString = getResources().getString(R.string.active_card_join);
    private ActiveClickListener mActiveClickListener;

    public ActiveCardView(Context context,int layoutId) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // The chosen layout must contain the three ids looked up in init, or those fields stay
        // null and setData fails on them.
        inflate(context,layoutId,this);
        init();
    }
    private void init() {
       mContentImg=(ImageView)findViewById(R.id.active_card_img);
        mTitleTxt=(TextView)findViewById(R.id.active_card_title);
        mJoinTxt=(TextView)findViewById(R.id.active_card_join_num);
        mActiveClickListener=new ActiveClickListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mActiveClickListener!=null){
            setOnClickListener(mActiveClickListener);
        }
    }

    public void setData(ActiveCardBean bean){
        if(bean!=null){
            // Called before bgPlaceRes is read as the placeholder for the image load on the next
            // line.
            bean.initBgRes();
            ImageLoader.getInstance().displayImage(bean.image,mContentImg,bean.bgPlaceRes);
            mTitleTxt.setText(bean.title);
            mJoinTxt.setText(String.format(mJoinString,bean.joinNums));
            mActiveClickListener.setData(bean);
        }
    }

    private class ActiveClickListener implements OnClickListener{
        private ActiveCardBean mActiveCardBean;
        public void setData(ActiveCardBean activeCardBean){
            mActiveCardBean=activeCardBean;
        }
        @Override
        public void onClick(View v) {
            if(mActiveCardBean!=null) {
                int id = v.getId();
                jumpToActiveDetail(mActiveCardBean);
            }
        }
    }

    private void jumpToActiveDetail(ActiveCardBean bean) {
        Intent intent = new Intent(getContext(), ActiveH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVE_URL", bean.target);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
