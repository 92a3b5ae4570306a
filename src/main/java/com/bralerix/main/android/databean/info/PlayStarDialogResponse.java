/*
 * Holds a PlayStarDialogBean and offers getDialogs as a shortcut to its starmanSays list.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.PlayStarDialogBean;
import com.bralerix.main.android.databean.PlayStarDialogDetailBean;

import java.util.List;

public class PlayStarDialogResponse extends BaseResponseBean {

    private PlayStarDialogBean info;

    public PlayStarDialogBean getInfo() {
        return info;
    }

    public void setInfo(PlayStarDialogBean info) {
        this.info = info;
    }

    public List<PlayStarDialogDetailBean> getDialogs() {
       // Guards only against a null info; the returned list itself may still be null.
       return info == null ? null : info.getStarmanSays();
    }

    @Override
    public PlayStarDialogBean getData() {
        return info;
    }
}
