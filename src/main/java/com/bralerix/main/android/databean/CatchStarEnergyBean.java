package com.bralerix.main.android.databean;

import java.util.List;

/**
 * info of point/pickBall.do: the energy stars to show and the server time they count from.
 */
public class CatchStarEnergyBean {

    public List<CatchStarSingle> pointFactorys;
    public long systime;

    public long getSystime() {
        return systime;
    }
}
