package com.bralerix.main.android.helper;

import com.bralerix.main.android.login.DailyLimit;

/**
 * Counts the character page's openings for the star prompt (DailyLimit): an opening counts one,
 * closing the star from the page uses the prompt up.
 */
public class StarHelper {

    public static void onCharacterPageOpened() {
        DailyLimit.incrementLimit();
    }

    public static void closeStar() {
        DailyLimit.resetLimit();
    }
}
