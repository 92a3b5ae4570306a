package com.bralerix.main.android.module.starcity;

import com.bralerix.main.android.core.base.LoadableView;

/**
 * The order form of one star city gift.
 */
public interface StarCityOrderGiftView extends LoadableView {

    void showErrorTip(String error);

    void showOrderSuccess();

    /**
     * true once name, address and a valid phone number are filled in.
     */
    void setButtonState(boolean enable);
}
