package com.bralerix.main.android.module.callback;

/**
 * Back action of a title bar's left button. The title bar calls onBackClick; a listener overrides
 * whichever of the three names it uses, and the others pass the call on to it
 * (onBackClick → onBack → onBackPress).
 */
public interface BackPressListener {

    default void onBackClick() {
        onBack();
    }

    default void onBack() {
        onBackPress();
    }

    default void onBackPress() {
    }
}
