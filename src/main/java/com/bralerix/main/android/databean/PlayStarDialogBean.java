/*
 * Holds a list of dialog entries and picks one at random, weighted by each entry's point value. On
 * first use the points become a cumulative table of bounds out of 100. A roll from 1 to 100 then
 * selects the first entry whose bound it does not exceed.
 */
package com.bralerix.main.android.databean;

import android.util.Log;

import java.util.List;
import java.util.Random;

/**
 * 类 描 述：星人对话数据
 */
public class PlayStarDialogBean {

    private List<PlayStarDialogDetailBean> starmanSays;

    private static final String TAG = "PlayStarDialogBean";

    public List<PlayStarDialogDetailBean> getStarmanSays() {
        return starmanSays;
    }

    public void setStarmanSays(List<PlayStarDialogDetailBean> starmanSays) {
        this.starmanSays = starmanSays;
    }

    /**
     * Cumulative upper bounds, one per entry, built on the first call that passes the total check
     * and reused afterwards.
     */
    private Float[] temp;

    public PlayStarDialogDetailBean getRomdonDialog() {
        if (null == starmanSays || starmanSays.size() == 0) {
            Log.e(TAG, "没有对话数据，无法进行随机");
            return null;
        }

        if (null == temp || temp.length == 0) {
            Log.d(TAG, "开始初始化区间");
            temp = new Float[starmanSays.size()];
            int sum = 0;

            for (int i = 0; i < starmanSays.size(); i++) {
                // Each weight is point/10, added to the total before it. Points 300 and 700 give
                // 30 and then 100.
                //计算整个区间范围
                sum += starmanSays.get(i).getPoint();
                temp[i] = sum / (float) 10;
                Log.d(TAG, starmanSays.get(i).getContent() + ":" + temp[i]);
            }

            //校验区间的正确性
            if (sum != 1000) {
                // The points must total exactly 1000, so the last bound is 100 and every roll
                // finds an entry. On any other total the table is dropped, so the next call
                // rebuilds it, and null is returned.
                Log.e(TAG, "区间数据有误");
                temp = null;
                return null;
            }
        }


        // With bounds 30 and 100, rolls 1 to 30 pick the first entry, 30 percent of the time, and
        // rolls 31 to 100 pick the second.
        int nextInt = new Random().nextInt(100) + 1;//生成1~100的随机数
        for (int i = 0; i < starmanSays.size(); i++) {
            //随机数落在哪个区间
            if (nextInt <= temp[i]) {
                return starmanSays.get(i);
            }
        }
        // Once the total check has passed, the last bound is 100, so the loop returns before
        // reaching this line.
        return null;
    }
}
