package com.bralerix.main.android.module.secret;

import com.bralerix.main.android.core.birthday.BirthdayView;

/**
 * The archive's secret page, which stays behind a "set your birthday" prompt until the user has a
 * birthday. It is a core.birthday.BirthdayView, so the birthday picker and save of
 * BirthdayPresenter serve it.
 */
public interface SecretVisibilityView extends BirthdayView {

    /**
     * true shows the set-birthday prompt over the secret cards.
     */
    void setSecretVisible(boolean visible);

    /**
     * Whether the birthday may still be changed is not shown on this page.
     */
    @Override
    default void setBirthdayEditable(boolean editable) {
    }

    @Override
    default void onBirthdaySaved() {
        setSecretVisible(false);
    }
}
