/*
 * Fills up to three visitor slots inside a view holder's root view from a list of
 * CatchStarVisitorBean. Each used slot shows the visitor's avatar through ImageLoader, plus a
 * stage icon that is visible only when isTimeOut holds for the time passed to setData. Unused
 * slots are hidden, and an empty list hides the whole root.
 */
package com.bralerix.main.android.customview.catchstar;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.CatchStarVisitorBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.view.ViewHolder;

import java.util.List;

public class VisitorsViewHelper  extends ViewHolder{
    /**
     * Field initializers run after super(view) returns, so findView can already search the wrapped
     * view. The layout must contain these three ids.
     */
    private final ViewGroup vgUser1 = (ViewGroup) findView(R.id.vg_user1);
    private final ViewGroup vgUser2 = (ViewGroup) findView(R.id.vg_user2);
    private final ViewGroup vgUser3 = (ViewGroup) findView(R.id.vg_user3);
    /**
     * Set at the start of setData, before any setItemData call reads it.
     */
    private long nowTime;

    public VisitorsViewHelper(View view) {
        super(view);
    }

    public void setData(@NonNull List<CatchStarVisitorBean> visitorBeansLevel2, long now) {
        nowTime = now;
        // An empty list hides the root view; any other list shows it. Lists longer than
        // three fill the three slots with the first three visitors.
        mRootView.setVisibility(View.VISIBLE);
        // With an empty list the slots keep their previous visibility, and only the root is
        // hidden.
        if(visitorBeansLevel2.size() == 0){
            mRootView.setVisibility(View.GONE);
        }
        else if(visitorBeansLevel2.size() == 1){
            vgUser1.setVisibility(View.VISIBLE);
            vgUser2.setVisibility(View.GONE);
            vgUser3.setVisibility(View.GONE);
            setItemData(visitorBeansLevel2.get(0),vgUser1);
        }
        else if(visitorBeansLevel2.size() == 2){
            vgUser1.setVisibility(View.VISIBLE);
            vgUser2.setVisibility(View.VISIBLE);
            vgUser3.setVisibility(View.GONE);
            setItemData(visitorBeansLevel2.get(0),vgUser1);
            setItemData(visitorBeansLevel2.get(1),vgUser2);
        }
        else if(visitorBeansLevel2.size() >= 3){
            vgUser1.setVisibility(View.VISIBLE);
            vgUser2.setVisibility(View.VISIBLE);
            vgUser3.setVisibility(View.VISIBLE);
            setItemData(visitorBeansLevel2.get(0),vgUser1);
            setItemData(visitorBeansLevel2.get(1),vgUser2);
            setItemData(visitorBeansLevel2.get(2),vgUser3);
        }
    }

    /**
     * Each slot must contain the avatar and stage image ids. The avatar is loaded from the
     * visitor's head and sex.
     */
    void setItemData(CatchStarVisitorBean data, ViewGroup vgUser){
        ImageView imgAvatar = (ImageView) vgUser.findViewById(R.id.iv_userlist_avatar);
        ImageView imgStage = (ImageView) vgUser.findViewById(R.id.iv_userlist_stage);
        ImageLoader.getInstance().displayAvatar(data.head,imgAvatar,data.sex);
        imgStage.setVisibility(data.isTimeOut(nowTime)?View.VISIBLE:View.GONE);
    }
}
