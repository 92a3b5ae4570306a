/*
 * Adds no payload: only err_code, msg and the optional star-point result.
 */
package com.bralerix.main.android.databean.info;

public class EmptyResponse extends BaseStarPointResponse {
}
