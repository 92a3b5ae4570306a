/*
 * Base response holding a list of BallotBean in ballot; setBallot stores the caller's ArrayList,
 * not a copy.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

import java.util.ArrayList;

public class GetAllBallotBean extends BaseDataBean {


    private ArrayList<BallotBean> ballot;

    public ArrayList<BallotBean> getBallot() {
        return ballot;
    }

    public void setBallot(ArrayList<BallotBean> ballot) {
        this.ballot = ballot;
    }
}
