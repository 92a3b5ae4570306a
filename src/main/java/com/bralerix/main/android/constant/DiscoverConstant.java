package com.bralerix.main.android.constant;

import com.bralerix.main.android.R;

/**
 * Head categories of the discover page, four to a row. The arrays are read with one index: icon,
 * name, background colour and the server's classify id. The last entry opens the all-categories
 * page, so its server id is not used.
 */
public class DiscoverConstant {

    public static final int[] ICON_RES_ID = {
            R.drawable.discover_type_1,
            R.drawable.discover_type_2,
            R.drawable.discover_type_3,
            R.drawable.discover_type_4,
            R.drawable.discover_type_5,
            R.drawable.discover_type_6,
            R.drawable.discover_type_7,
            R.drawable.discover_type_all
    };

    public static final int[] TXT_RES_ID = {
            R.string.discover_type_1,
            R.string.discover_type_2,
            R.string.discover_type_3,
            R.string.discover_type_4,
            R.string.discover_type_5,
            R.string.discover_type_6,
            R.string.discover_type_7,
            R.string.all
    };

    public static final int[] BG_RES_ID = {
            R.color.discover_type_bg_1,
            R.color.discover_type_bg_2,
            R.color.discover_type_bg_3,
            R.color.discover_type_bg_4,
            R.color.discover_type_bg_5,
            R.color.discover_type_bg_6,
            R.color.discover_type_bg_7,
            R.color.discover_type_bg_all
    };

    public static final int[] SERVER_ID = {1, 2, 3, 4, 5, 6, 7, 0};
}
