/*
 * Declares no members, so instances carry only Object's behavior.
 */
package com.bralerix.main.android.databean;

public class MyVoteListDataBean {
}
