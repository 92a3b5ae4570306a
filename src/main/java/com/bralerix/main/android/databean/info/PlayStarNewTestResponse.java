/*
 * Unwraps a nested InfoBean to its star list, creating missing levels on demand, so getData never
 * returns null.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PlayStarNewTestResponse extends BaseResponseBean {
    private InfoBean info;

    public InfoBean getInfo() {
        if(info == null) {
            // Creating and storing the holder here means the first call fills info for later
            // calls.
            info = new InfoBean();
        }
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    @Override
    public List<PlayStarNewTestInfoBean> getData() {
        return getInfo().getStarList();
    }

    public class InfoBean {
        private List<PlayStarNewTestInfoBean> starList;

        public List<PlayStarNewTestInfoBean> getStarList() {
            if(starList == null) {
                // The new empty list is kept, so items a caller adds are visible on later calls.
                starList = new ArrayList<>();
            }
            return starList;
        }

        public void setStarList(List<PlayStarNewTestInfoBean> starList) {
            this.starList = starList;
        }
    }

}
