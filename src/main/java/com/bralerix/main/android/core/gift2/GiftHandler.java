/*
 * Opens a gift panel for the given gift in an activity.
 */
package com.bralerix.main.android.core.gift2;

import android.app.Activity;

import com.bralerix.main.android.databean.GiftBean;

public interface GiftHandler {

    void openGiftPanel(Activity context, GiftBean data);
}
