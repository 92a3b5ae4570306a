package com.bralerix.main.android.databean;

/**
 * A hot KOL user of the legacy App_getHotKol.do list (GetHotKolParseBean); no caller reads its
 * content.
 */
public class HotKolUserBean {
}
