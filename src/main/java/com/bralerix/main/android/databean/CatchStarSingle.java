/*
 * Holds one star on the star wall and answers whether the current user may catch it, and how long
 * until they can. isCatchAbleByOtherUser needs all three checks to pass: the user's id is not
 * already in uids, leftPoint is strictly greater than remainPoint, and the given time is strictly
 * after starttime.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.customview.timeselector.TextUtil;

public class CatchStarSingle {

    public long id;
    public String uid;
    public int groups;
    public String uids;
    public int point;       // 摘星光所需的脑力值
    public int remainPoint;
    public String targetid;
    public long starttime;
    public long endtime;
    public String source;   // head
    public String sicon;    // 摘星或者 冲击升级


    /**
     * 用来判断的用户魔法权限值，是否足够摘星
     */
    public int leftPoint;
    public int oncePoint;
    public String identity;     // 右下角的标识

    public int posIndex = -1;   // 表示是 星星墙上的第几个

    public int fromType;    // 是否是刚才上网加载过来的，还是 本地缓存过来的

    // 判断用户是否可摘星
    public boolean isCatchAbleByOtherUser(String currUserId, long currSysTime) {
        if (isCatched(currUserId) || !checkEnoughNumToCatch() || !isTimeUpToCatch(currSysTime)) {
            return false;
        } else {
            return true;
        }
    }

    // 是否已经摘过该星星了
    public boolean isCatched(String currUserId) {
        if (TextUtil.isEmpty(uids)) {
            return false;
        } else {
            // uids is searched as plain text for a whole id, not split into separate ids.
            if (!containsWholeId(uids, currUserId)) {
                return false;
            } else {
                return true;
            }
        }
    }

    private static boolean containsWholeId(String list, String id) {
        // Each match counts only if the characters on both sides are not letters or digits, or the
        // string ends there. For id "12" in "12,123", the match at 0 ends before ',' and counts.
        // For id "23", the only match is at 4, after the digit '1', so it does not count.
        for (int i = list.indexOf(id); i != -1; i = list.indexOf(id, i + 1)) {
            int end = i + id.length();
            boolean startOk = i == 0 || !Character.isLetterOrDigit(list.charAt(i - 1));
            boolean endOk = end == list.length() || !Character.isLetterOrDigit(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
        }
        return false;
    }

    // 用户的剩余脑力值是否足够摘捕获该星星
    public boolean checkEnoughNumToCatch() {
        // The comparison is strict: equal values, such as 50 and 50, count as not enough.
        if (leftPoint > remainPoint) {
            return true;
        } else {
            return false;
        }
    }

    // 是否到了可以获得该星星的时间
    public boolean isTimeUpToCatch(long currSysTime) {
        if (currSysTime > starttime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取剩余 可开始摘星光多久提示文字
     *
     * @return
     */
    public String getLeftTimeTipStr(long sysCurTime) {
        long leftTime = starttime - sysCurTime;
        if (leftTime < 0) return "";
        StringBuffer sb = new StringBuffer();
        // Example: 5,400,000 ms left gives 1 hour 30 minutes. Exactly 3,600,000 ms is not above
        // the hour mark and shows 60 minutes. 45,500 ms shows 45 seconds, with the remainder
        // dropped by integer division. A start time already past returns an empty string, while
        // exactly zero left still gives 0 seconds.
        if (leftTime > 60 * 60 * 1000) {
            // 时间很长，不用提示秒了。
            sb.append(leftTime / (3600 * 1000)).append("小时").append(leftTime % (3600 * 1000) / (60 * 1000)).append("分钟");
        } else if (leftTime > 60 * 1000) {
            // 时间很长，不用提示秒了。
            sb.append(leftTime / (60 * 1000)).append("分钟");
        } else {
            sb.append(leftTime / (1 * 1000)).append("秒");

        }

        sb.append("后才能摘取喔");
        return sb.toString();
    }

}
