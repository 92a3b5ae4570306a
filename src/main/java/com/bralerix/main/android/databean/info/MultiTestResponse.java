/*
 * Wraps a nested Info holding MultiTestBean items, and getData unwraps it to the ballotChilds
 * list.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.MultiTestBean;

import java.util.List;

public class MultiTestResponse extends BaseResponseBean {
    /**
     * Package-private, so outside code can call getInfo but cannot name its type.
     */
    class Info {
        private List<MultiTestBean> ballotChilds;

        public List<MultiTestBean> getBallotChilds() {
            return ballotChilds;
        }

        public void setBallotChilds(List<MultiTestBean> ballotChilds) {
            this.ballotChilds = ballotChilds;
        }
    }

    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    @Override
    public List<MultiTestBean> getData() {
        // Null when info is missing; otherwise ballotChilds as stored, which may also be null.
        return info == null || info.getBallotChilds() == null ? null : info.getBallotChilds();
    }
}
