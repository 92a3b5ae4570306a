/*
 * Unlike the similar beans, this does not extend the base response: it holds only an ArrayList of
 * KOLBallotBean in ballot.
 */
package com.bralerix.main.android.databean;

import java.util.ArrayList;

public class GetHotKOLBean {

    private ArrayList<KOLBallotBean> ballot;

    public ArrayList<KOLBallotBean> getBallot() {
        return ballot;
    }

    public void setBallot(ArrayList<KOLBallotBean> ballot) {
        this.ballot = ballot;
    }


}
