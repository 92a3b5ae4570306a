package com.bralerix.main.android.databean;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Random;

/**
 * 摘星模块返回的数据
 * <p/>
 * systime -> 系统时间, 流星倒计时用到
 * sikpType -> 0： 不能跳过，1：可以跳过
 * userInfo -> 用户信息
 * tips -> 摘星光对应的文案，用随机池来随机。
 * pointFactorys -> 冲击升级用户，可能没有
 */
public class CatchStarInfoBean {
    public int sikpType;
    public OtherUserInfoBean userInfo;
    public List<CatchStarTipBean> tips;
    public StarManBean starman;    // 摘星引导人
    /**
     * Built on the first getRandomTip call with valid data and not rebuilt, so later changes to tips are not
     * picked up.
     */
    private float[] randomArray;    // 各文案的累计概率



    public List<CatchStarVisitorBean> pointVisitors;      // 流星墙数据
    public List<CatchStarSingle> pointFactorys;      // 冲击升级访客
    public long systime;
    public int ballNum;     // 流星个数


    /**
     * 获取随机的文案
     * 生成随机数，判断区间
     *
     * @return
     */
    public CatchStarTipBean getRandomTip() {
        if (tips == null || tips.size() == 0) return null;

        if (randomArray == null) {
            randomArray = new float[tips.size()];
            double sum = 0;
            for (int i = 0; i < tips.size(); i++) {
                // percent is divided by 10, so percents 300 and 700 give cumulative bounds 30 and
                // 100.
                sum += tips.get(i).getPercent();
                randomArray[i] = (float) (sum / 10);
            }

            // The bounds must total exactly 100; otherwise an error is logged and no tip is
            // returned.
            if (sum != 1000) {
                Logger.e("摘星光对话随机概率数据错误");
                randomArray = null;
                return null;
            }
        }

        Random rand = new Random();
        // Draws 1 to 100 and returns the first tip whose bound reaches it; with bounds 30 and 100,
        // 30 picks the first tip and 31 the second.
        int randNum = rand.nextInt(100) + 1;

        for (int i = 0; i < tips.size(); i++) {
            if (randNum <= randomArray[i]) {
                return tips.get(i);
            }
        }
        return null;
    }


}
