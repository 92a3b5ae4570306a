package com.bralerix.main.android.adapter;

import android.app.Activity;

import com.bralerix.main.android.databean.UserDetailVoteBean;

import java.util.List;

/**
 * The user's collected votes, shown with the rows of the user-detail vote list.
 */
public class UserCollectAdapter extends UserDetailVoteAdapter {

    /**
     * @param layoutArg row mode of UserDetailVoteViewHolder (TYPE_CHOICE or TYPE_NUMINFO)
     */
    public UserCollectAdapter(Activity activity, int layoutArg) {
        super(activity, layoutArg);
    }

    public void setData(List<UserDetailVoteBean> list) {
        replaceData(list);
    }

    /**
     * Rebinds the rows when the page comes back, so counts changed meanwhile show.
     */
    public void resume() {
        notifyDataSetChanged();
    }
}
