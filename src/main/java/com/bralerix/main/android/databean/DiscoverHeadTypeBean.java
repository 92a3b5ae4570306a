/*
 * Plain int triple for one header entry, all set directly on public fields.
 */
package com.bralerix.main.android.databean;

public class DiscoverHeadTypeBean {
    public int iconResID;//ICON_R资源ID
    public int nameResId;//NAME_RES资源ID
    public int bgColor;//背景颜色
}
