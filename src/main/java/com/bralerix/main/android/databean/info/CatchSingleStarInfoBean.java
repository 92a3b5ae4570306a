/*
 * Payload pairing a CatchStarSingle object with an integer point value.
 */
package com.bralerix.main.android.databean.info;

import com.bralerix.main.android.databean.CatchStarSingle;

public class CatchSingleStarInfoBean {
    public CatchStarSingle pointFactory;

    public int point;
}
