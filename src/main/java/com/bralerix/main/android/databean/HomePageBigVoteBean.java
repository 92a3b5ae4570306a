/*
 * Adds no members; it differs from HomePageItemBean only by its type.
 */
package com.bralerix.main.android.databean;

public class HomePageBigVoteBean extends HomePageItemBean {
}
