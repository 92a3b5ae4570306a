/*
 * BaseStarPointResponse whose info payload is a single int.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.databean.info.BaseStarPointResponse;

public class NetInfoResponse extends BaseStarPointResponse {
    public int info;
}
