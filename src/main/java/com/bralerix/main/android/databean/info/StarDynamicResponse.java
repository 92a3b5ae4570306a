/*
 * Wraps a list response whose info holds a server timestamp and a list of steal records. The first
 * time the records are present, getList stamps each one with that timestamp as its local start
 * time, then returns the same list object.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.StarDynamicUserBean;

import java.util.List;

public class StarDynamicResponse extends ListResponse<StarDynamicUserBean> {

    private InfoBean info;

    /**
     * Set once stamping has run, so repeated getList calls stamp the records only once.
     */
    private boolean alreadySetStartTime = false;

    @Override
    public List<StarDynamicUserBean> getList() {
        // Returns null when info or its list is missing, without setting the flag, so stamping
        // still happens on a later call once both are present.
        if(info == null || info.getStealRecords() == null) return null;
        if(!alreadySetStartTime){
            for (int i = 0; i < info.getStealRecords().size(); i++) {
                // With a nowtime of 1000 and three records, each record gets a local start time of
                // 1000.
                info.getStealRecords().get(i).setLocalStarTime(info.getNowtime());
            }
            alreadySetStartTime = true;
        }
        return getInfo().getStealRecords();
    }

    public static class InfoBean {

        private long nowtime;
        private List<StarDynamicUserBean> stealRecords;

        public long getNowtime() {
            return nowtime;
        }

        public void setNowtime(long nowtime) {
            this.nowtime = nowtime;
        }

        public List<StarDynamicUserBean> getStealRecords() {
            return stealRecords;
        }

        public void setStealRecords(List<StarDynamicUserBean> stealRecords) {
            this.stealRecords = stealRecords;
        }
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }
}
