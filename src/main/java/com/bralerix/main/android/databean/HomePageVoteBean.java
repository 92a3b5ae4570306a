/*
 * Vote item for the home page, adding nothing to HomePageItemBean.
 */
package com.bralerix.main.android.databean;

public class HomePageVoteBean extends HomePageItemBean {
}
