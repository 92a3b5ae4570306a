/*
 * Plain data holder for one egg item; type is compared against the IMAGE, RECORD, VIDEO and
 * REDPACKET codes, which skip the value 3.
 */
package com.bralerix.main.android.databean;

public class EggContentBean {
    public static final int IMAGE = 0;
    public static final int RECORD= 1;
    public static final int VIDEO = 2;
    public static final int REDPACKET = 4;
    public String id;    //时间戳，用来判断时间用的
    public String ballotid;
    public String content;
    public String note1;   //可以显示文案的
    public String note2;   //可以显示文案的，只有时间
    public int type;
    public String redPacketId;
}
