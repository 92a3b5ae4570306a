/*
 * Wraps a nested InfoBean holding a list of ActivityBean, and getData unwraps it to that list so
 * callers skip the nesting.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.ActivityBean;

import java.util.List;

public class ActivityResponse extends BaseResponseBean{
    private InfoBean info;

    static public class InfoBean{

        private List<ActivityBean> advertList;

        public List<ActivityBean> getAdvertList() {
            return advertList;
        }

        public void setAdvertList(List<ActivityBean> advertList) {
            this.advertList = advertList;
        }
    }

    @Override
    public List<ActivityBean> getData() {
        // Null when info is absent; otherwise the list itself, which may also be null.
        return info == null || info.getAdvertList() == null ? null : info.getAdvertList();
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }
}
