/*
 * Adds an optional nested result carrying a StarPointResult to any reply; getPointInfo checks
 * hasStarPoint first, so callers get null instead of a NullPointerException when result or its
 * point info is absent.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.StarPointResult;

public abstract class BaseStarPointResponse extends BaseResponseBean {

    private ResultBean result;

    public StarPointResult getPointInfo() {
        return hasStarPoint() ? result.getPointInfo() : null;
    }

    public boolean hasStarPoint() {
        return result != null && result.getPointInfo() != null;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing reply object.
     */
    public class ResultBean {
        private StarPointResult pointInfo;

        public StarPointResult getPointInfo() {
            return pointInfo;
        }

        public void setPointInfo(StarPointResult pointInfo) {
            this.pointInfo = pointInfo;
        }
    }
}
