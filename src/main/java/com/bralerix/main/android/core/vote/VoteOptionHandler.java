/*
 * Callback for showing one vote option and for showing an option's picture inside its layout.
 */
package com.bralerix.main.android.core.vote;

import android.view.View;

import com.bralerix.main.android.databean.OptionBean;

public interface VoteOptionHandler {

    void showOption(OptionBean bean);

    void showOptionPicture(View optionLayout, String imgUrl);
}
