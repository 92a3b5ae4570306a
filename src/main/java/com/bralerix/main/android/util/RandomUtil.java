/*
 * Picks a uniformly random entry of ResourceIds.DRAWABLE_GROUP_IDS; because Math.random stays
 * below 1, the index stays below the length.
 */
package com.bralerix.main.android.util;

import com.bralerix.main.android.config.ResourceIds;

public class RandomUtil {

    public static int pickRandom(){
        int idx  = (int) (Math.random()* ResourceIds.DRAWABLE_GROUP_IDS.length);
        return ResourceIds.DRAWABLE_GROUP_IDS[idx];
    }
}
