package com.bralerix.main.android.databean;

/**
 * A daily task of the task center (info.taskInfo of task/getTaskInfo.do): remark names it, point
 * is paid each time, currentnum of maxnum times are done.
 */
public class TaskBean {

    private String icon;
    private String remark;
    private int point;
    private int currentnum;
    private int maxnum;

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }

    public int getPoint() {
        return point;
    }

    public int getCurrentnum() {
        return currentnum;
    }

    public int getMaxnum() {
        return maxnum;
    }
}
