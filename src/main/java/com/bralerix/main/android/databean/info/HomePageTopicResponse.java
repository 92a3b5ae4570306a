/*
 * Builds one mixed home-page feed from several typed lists: InfoBean holds small vote, big vote
 * and interest lists plus a recommended-user block, and getList puts each item at the slot named
 * by its own position. getData returns the object itself, so callers use getList for the merged
 * result. The list is raw and holds HomePageVoteBean, HomePageBigVoteBean, HomePageTestBean and
 * RecommendUserInfo entries, so consumers must check each element's type.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.HomePageBigVoteBean;
import com.bralerix.main.android.databean.HomePageTestBean;
import com.bralerix.main.android.databean.HomePageVoteBean;
import com.bralerix.main.android.databean.UserCardBean;

import java.util.ArrayList;
import java.util.List;

public class HomePageTopicResponse extends ListResponse {

    /**
     * Groups recommended users into a single feed entry placed at position.
     */
    public class RecommendUserInfo {
        private int position;
        private List<UserCardBean> data;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<UserCardBean> getData() {
            return data;
        }

        public void setData(List<UserCardBean> data) {
            this.data = data;
        }
    }

    public class InfoBean {
        private List<HomePageVoteBean> smallList;
        private List<HomePageBigVoteBean> bigList;
        private List<HomePageTestBean> interestBallots;
        private RecommendUserInfo recommendUsers;

        public RecommendUserInfo getRecommendUsers() {
            return recommendUsers;
        }

        public void setRecommendUsers(RecommendUserInfo recommendUsers) {
            this.recommendUsers = recommendUsers;
        }

        public List<HomePageTestBean> getInterestBallots() {
            return interestBallots;
        }

        public void setInterestBallots(List<HomePageTestBean> interestBallots) {
            this.interestBallots = interestBallots;
        }

        public List<HomePageVoteBean> getSmallList() {
            return smallList;
        }

        public void setSmallList(List<HomePageVoteBean> smallList) {
            this.smallList = smallList;
        }

        public List<HomePageBigVoteBean> getBigList() {
            return bigList;
        }

        public void setBigList(List<HomePageBigVoteBean> bigList) {
            this.bigList = bigList;
        }
    }

    private InfoBean info;

    @Override
    public Object getData() {
        return this;
    }

    @Override
    // 将 smallList、bigList 等按各自的 position 重新排序
    public List getList() {

        List homePageVoteBeans = null;

        if (info != null) {
            // Missing lists count as zero items.
            int smallSize = info.getSmallList() == null ? 0 : info.getSmallList().size();
            int bigSize = info.getBigList() == null ? 0 : info.getBigList().size();
            int interestSize = info.getInterestBallots() == null ? 0 : info.getInterestBallots().size();


            boolean hasRecommendUser = false;
            if(info.getRecommendUsers() != null && info.getRecommendUsers().getData() != null) {
                hasRecommendUser = true;
            }
            int recommendUserSize = hasRecommendUser ? 1 : 0;
            // One slot per item, so positions must run from 0 to total minus 1; e.g. 2 small, 1
            // big, no interest items and a user block give 4 slots, indexes 0 to 3, and a position
            // of 4 throws ArrayIndexOutOfBoundsException.
            Object[] temp = new Object[smallSize + bigSize + interestSize + recommendUserSize];

            for (int i = 0; i < smallSize; i++) {
                HomePageVoteBean homePageVoteBean = info.getSmallList().get(i);
                // Items sharing a position overwrite each other in list order, and later lists
                // overwrite earlier ones, leaving an unfilled slot behind.
                temp[homePageVoteBean.getPosition()] = homePageVoteBean;

            }
            for (int i = 0; i < bigSize; i++) {
                HomePageBigVoteBean bigVoteBean = info.getBigList().get(i);
                temp[bigVoteBean.getPosition()] = bigVoteBean;
            }
            for (int i = 0; i < interestSize; i++) {
                HomePageTestBean testBeans = info.getInterestBallots().get(i);
                temp[testBeans.getPosition()] = testBeans;
            }
            // The block reserved a slot whenever its data is non-null, but it is placed only with
            // more than two users; otherwise one slot goes unfilled and is dropped below.
            if(hasRecommendUser && info.getRecommendUsers().getData().size() > 2) {
                temp[info.getRecommendUsers().getPosition()] = info.getRecommendUsers();
            }
            homePageVoteBeans = new ArrayList<>();
            // Compacts the array, skipping empty slots, so gaps in positions shrink the list
            // instead of leaving nulls.
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] != null) {
                    homePageVoteBeans.add(temp[i]);
                }
            }
        }
        // Null only when info is null; with info present but every list empty, an empty list.
        return homePageVoteBeans;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }
}
