/*
 * Holds a display name and whether it is selected, nothing more.
 */
package com.bralerix.main.android.databean;

public class ChooseBean {
    public String name;
    public boolean isChoose;

}
