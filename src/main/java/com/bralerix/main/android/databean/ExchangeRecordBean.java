/*
 * Plain record of one exchange entry, with goods details, point value, status and createtime, read
 * through public fields.
 */
package com.bralerix.main.android.databean;

public class ExchangeRecordBean {
    public int id;
    public String uid;
    public int goodsGroup;
    public String goodsImg;
    public String goodsName;
    public int goodsType;
    public String lotteryNo;
    public int point;
    public int status;
    public long createtime;
    public int type;
}
