/*
 * Wraps the base response with an ArrayList of BallotBean in ballot, which is null until setBallot
 * is called.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.ArrayList;

public class GetCollectBallotBean extends BaseDataBean {

    private ArrayList<BallotBean> ballot;

    public ArrayList<BallotBean> getBallot() {
        return ballot;
    }

    public void setBallot(ArrayList<BallotBean> ballot) {
        this.ballot = ballot;
    }
}
