/*
 * Holds one user's sign-in state in plain public fields: three boolean flags and two long time
 * values, with no logic tying them together.
 */
package com.bralerix.main.android.databean;

public class SignInRecord {
    /**
     * 用户ID
     */
    public String uid;
    /**
     * 是否签到
     */
    public boolean isSign;
    /**
     * 是否有中奖结果
     */
    public boolean hasLottery;
    /**
     * 之前的动画还未播放
     * 这个值为true的时候，说明，必须先执行签到动画
     */
    public boolean isLotteryAnimNotPlay;
    /**
     * 记录的签到时间（点击成功之后的或者之前在某个活动开启期间的某个时间）
     */
    public long recordTime;
    /**
     * 点击签到的时间
     */
    public long clickTime;
}
