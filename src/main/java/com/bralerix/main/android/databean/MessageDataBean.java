/*
 * Message row: head image URL, userName, content, and the isRead and isChoose flags.
 */
package com.bralerix.main.android.databean;

public class MessageDataBean {
    public String headImgUrl;
    public String userName;
    public String content;
    public boolean isRead;
    public boolean isChoose;
}
