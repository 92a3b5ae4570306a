/*
 * Holds a single int status value read from a response.
 */
package com.bralerix.main.android.databean;

public class GetVersionBean {
    /**
     * status : 2
     */

    public int status;
}
