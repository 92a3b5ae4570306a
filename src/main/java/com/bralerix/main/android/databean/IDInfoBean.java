package com.bralerix.main.android.databean;

/**
 * info of the legacy AddBallotBean reply; no caller reads its content.
 */
public class IDInfoBean {
}
