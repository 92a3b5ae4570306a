package com.bralerix.main.android.databean;

/**
 * A newbie task of the task center (info.newbieTask of task/getTaskInfo.do) and its reward.
 */
public class NoviceTaskBean {

    private String icon;
    private String title;
    private int point;
    private boolean completed;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getPoint() {
        return point;
    }

    public boolean isCompleted() {
        return completed;
    }
}
