/*
 * Share parameters; shareType holds bit flags, so 0x11 sets both share targets.
 */
package com.bralerix.main.android.databean;

public class H5ShareInfo {
    public String tid;
    public String choiceid;
    public String title;
    public String desc;
    public String link;
    public String imgUrl;
    public int shareType;    //微信好友 0x01      微信朋友圈 0x10
}
