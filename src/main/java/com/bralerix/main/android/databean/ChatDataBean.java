/*
 * Public-field holder for a chat entry's head image URL and text.
 */
package com.bralerix.main.android.databean;

public class ChatDataBean {
    public String headImgUrl;
    public String content;
}
