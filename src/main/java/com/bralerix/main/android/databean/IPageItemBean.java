/*
 * Contract for list items that give an int through getMaxId.
 */
package com.bralerix.main.android.databean;

public interface IPageItemBean {

    int getMaxId();

}
