/*
 * Picks a random index into ColorResIDContant.titleColorResId, from 0 to its length minus one.
 */
package com.bralerix.main.android.util;

import com.bralerix.main.android.constant.ColorResIDContant;

public class ResUtils {

    public static int getTitleBgColor() {
        int random = (int) (Math.random() * ColorResIDContant.titleColorResId.length);
        return random;
    }

}
