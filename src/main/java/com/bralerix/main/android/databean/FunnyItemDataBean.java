/*
 * Extends OptionBean with a tag, title, selection flag and result text.
 */
package com.bralerix.main.android.databean;

public class FunnyItemDataBean extends OptionBean {
    public String majortag;
    public String title;
    public boolean isChoosed;
    public String result;
}
