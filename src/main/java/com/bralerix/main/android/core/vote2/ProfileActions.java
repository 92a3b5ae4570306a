/*
 * Actions a profile page offers: page name, next step and submitting profile fields.
 */
package com.bralerix.main.android.core.vote2;

public interface ProfileActions {

    void getPageName();

    void onNext();

    void submit(String name, String company, String bio, String headUrl);

}
