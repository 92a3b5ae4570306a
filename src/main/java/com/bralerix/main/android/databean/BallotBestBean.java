/*
 * Plain holder for a single BallotFoucsBean, kept in focus with accessors.
 */
package com.bralerix.main.android.databean;

public class BallotBestBean {

    private BallotFoucsBean focus;

    public BallotFoucsBean getFocus() {
        return focus;
    }

    public void setFocus(BallotFoucsBean focus) {
        this.focus = focus;
    }
}
