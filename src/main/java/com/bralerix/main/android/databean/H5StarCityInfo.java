/*
 * Holds a single public float value named NAV_SCROLL_STARCITY.
 */
package com.bralerix.main.android.databean;

public class H5StarCityInfo {
    public float NAV_SCROLL_STARCITY;
}
