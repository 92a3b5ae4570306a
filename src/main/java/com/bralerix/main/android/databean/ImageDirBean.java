/*
 * One image folder entry: icon URL, a count, folder name, chosen flag.
 */
package com.bralerix.main.android.databean;

public class ImageDirBean {
    public String iconUrl;
    public int num;
    public String dirName;
    public boolean isChoosed;
}
