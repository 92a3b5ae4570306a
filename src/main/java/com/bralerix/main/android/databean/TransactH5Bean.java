package com.bralerix.main.android.databean;

/**
 * isPhoneRequired is a String holding "0" or "1", per its note, so compare it as text; status,
 * type and point are ints.
 */
public class TransactH5Bean {
    /**
     * 返回的状态码(错误码、提示码):
     * -1：抽奖系统错误
     * 1：中奖
     * 2：积分不足
     * 3:已经参与
     * 4：限量赠送已领取
     * 5:今天已经抽奖
     * 6：后台没有设置抽奖时间或者还没有到抽奖时间
     * 7：已经过了抽奖结束时间
     * 8：没有签到功能，无法抽奖
     * 9: 限时赠送已领取
     */
    public int status;
    /**
     * 礼品状态　（0没有礼品，1限量赠送，2限时赠送　）
     * 如果反馈的值大于０，说明用户中了某个礼品或者已经抽中的奖缺少领取手机号
     * 领奖出现的情况有三种
     * 一种　用户直接中了一等奖五等奖，这时图片显示用户的奖品
     * 一种　用户中了限量赠送或者限时赠送，没有中正常奖品，图片显示赠送的奖品
     * 一种　抽中了奖品，没有填写手机号的情况
     */
    public int type;
    /**
     * 中奖奖品等级　０—５　（５等奖积分　０等奖没有中奖）
     */
    public int point;
    /**
     * 是否需要填写领奖的手机号(0表示不需要填写手机号，１表示填写手机号)
     */
    public String isPhoneRequired;
    /**
     * 奖励图片路径
     */
    public String img;
    /**
     * 赠送奖券编号
     */
    public String lotteryNo;
}
