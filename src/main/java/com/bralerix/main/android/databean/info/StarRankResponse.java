/*
 * Applies the same stamp-once rule to a point ranking: on first access, getList copies
 * info.nowtime into each ranking entry's local start time. getData returns this response itself,
 * so callers reading data get the object whose info also holds the user's own ranking.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.StarRankUserBean;

import java.util.List;

public class StarRankResponse extends ListResponse<StarRankUserBean> {

    private boolean alreadySetStartTime = false;

    /**
     * selfRanking is kept apart from pointRanking, and getList never stamps it.
     */
    public static class InfoBean {

        private long nowtime;
        private StarRankUserBean selfRanking;
        private List<StarRankUserBean> pointRanking;

        public long getNowtime() {
            return nowtime;
        }

        public void setNowtime(long nowtime) {
            this.nowtime = nowtime;
        }

        public StarRankUserBean getSelfRanking() {
            return selfRanking;
        }

        public void setSelfRanking(StarRankUserBean selfRanking) {
            this.selfRanking = selfRanking;
        }

        public List<StarRankUserBean> getPointRanking() {
            return pointRanking;
        }

        public void setPointRanking(List<StarRankUserBean> pointRanking) {
            this.pointRanking = pointRanking;
        }
    }

    @Override
    public StarRankResponse getData() {
        return this;
    }

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    @Override
    public List<StarRankUserBean> getList() {
        // A missing info or ranking list yields null and leaves the stamping for a later call.
        if (info == null || info.getPointRanking() == null) return null;
        // The flag guards the loop, so a second getList returns the list without touching the
        // start times again.
        if(!alreadySetStartTime){
            for (int i = 0; i < info.getPointRanking().size(); i++) {
                info.getPointRanking().get(i).setLocalStarTime(info.getNowtime());
            }
            alreadySetStartTime = true;
        }
        return info.getPointRanking();
    }
}
