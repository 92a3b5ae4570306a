/*
 * Home-page item whose ballot type is 3 when recommend equals 5, otherwise 1.
 */
package com.bralerix.main.android.databean;

public class HomePageTestBean extends HomePageItemBean {

    @Override
    public int getBallotType() {
        return getRecommend() == 5 ? 3 : 1;
    }
}
