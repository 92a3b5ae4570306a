package com.bralerix.main.android.config;

import com.bralerix.main.android.R;

/**
 * Placeholder backgrounds a card picks at random while its picture loads.
 */
public class ResourceIds {

    public static final int[] DRAWABLE_GROUP_IDS = {
            R.drawable.img_place_bg,
            R.drawable.img_place_bg_2,
            R.drawable.img_place_bg_3,
            R.drawable.img_place_bg_4
    };
}
