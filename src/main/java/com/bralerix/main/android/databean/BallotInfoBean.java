package com.bralerix.main.android.databean;

/**
 * A ballot of the legacy collect list (GetCollectBallotParseBean); no caller reads its content.
 */
public class BallotInfoBean {
}
