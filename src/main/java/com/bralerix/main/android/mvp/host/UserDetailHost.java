package com.bralerix.main.android.mvp.host;

/**
 * Marks an activity that hosts the user detail page (fragment.UserDetailFragment), which keeps a
 * reference to it while attached.
 */
public interface UserDetailHost {
}
