/*
 * One chat row: head URL, vipType, isKol and isSelf flags, and content text.
 */
package com.bralerix.main.android.databean;

public class ChatItemBean {
    public String headUrl;
    public int vipType;
    public boolean isKol;
    public boolean isSelf;
    public String content;
}
