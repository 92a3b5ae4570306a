/*
 * Carries sign-in status as two int fields plus a nested LastSignInInfoBean, all public.
 */
package com.bralerix.main.android.databean;

public class SignInfoBean {
    /**
     * 当前有没有在自己电脑上按过，10以内
     */
    public int hasSignin;
    /**
     * 开关
     */
    public int lotteryOnlineStatus;
    /**
     * 上一个时段的活动信息
     */
    public LastSignInInfoBean lastSignin;
}
