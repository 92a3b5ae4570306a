/*
 * Holds one activity card's display data; initBgRes assigns a random placeholder resource once,
 * and only for non-zero types.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.util.RandomUtil;

public class ActiveCardBean {
    public int type;
    public String image;       // 图片链接
    public String target;     // 各种形式的跳转活动页
    public int joinNums;
    public String title;


    public int bgPlaceRes;      // 用来存储占位图资源文件id

    public void initBgRes() {
        // 每随机一次后，在同次界面显示过程中，就不要在变了。
        if (bgPlaceRes == 0 && type != 0) {    // 数据没初始化，并且类型不为0，就挑一个
            bgPlaceRes = RandomUtil.pickRandom();
        }
    }
}
