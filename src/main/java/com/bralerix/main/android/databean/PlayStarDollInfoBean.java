package com.bralerix.main.android.databean;

/**
 * info of the PlayStart reply; no caller reads its content.
 */
public class PlayStarDollInfoBean {
}
