/*
 * Response envelope whose getData returns the response itself rather than its payload, so callers
 * reach the task lists through getInfo().getTaskInfo() and getInfo().getNewbieTask().
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.NoviceTaskBean;
import com.bralerix.main.android.databean.TaskBean;

import java.util.List;

/**
 * Reply of task/getTaskInfo.do (daily tasks and newbie tasks); goodsexchange/exchange.do answers
 * with the same envelope.
 */
public class CityStarTaskResponse extends BaseResponseBean {

    private InfoBean info;

    public static class InfoBean {

        private List<TaskBean> taskInfo;
        private List<NoviceTaskBean> newbieTask;

        public List<TaskBean> getTaskInfo() {
            return taskInfo;
        }

        public List<NoviceTaskBean> getNewbieTask() {
            return newbieTask;
        }
    }

    /**
     * Returns this, not info, unlike the sibling responses; info and either list can be null when
     * the reply lacks them.
     */
    @Override
    public CityStarTaskResponse getData() {
        return this;
    }

    public InfoBean getInfo() {
        return info;
    }
}
