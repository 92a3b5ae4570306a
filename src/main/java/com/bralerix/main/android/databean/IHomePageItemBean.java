/*
 * Home-page item contract adding a start time to the IPageItemBean paging id.
 */
package com.bralerix.main.android.databean;

public interface IHomePageItemBean extends IPageItemBean {

    long getStartTime();
}
