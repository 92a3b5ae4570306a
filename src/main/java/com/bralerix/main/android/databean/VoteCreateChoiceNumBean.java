/*
 * Declares a class with only an explicit no-argument constructor and no state.
 */
package com.bralerix.main.android.databean;

public class VoteCreateChoiceNumBean {

    public VoteCreateChoiceNumBean() {

    }

}
