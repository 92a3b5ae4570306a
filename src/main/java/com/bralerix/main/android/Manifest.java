/*
 * Holds the package-scoped push-receive permission name as a string constant.
 */
package com.bralerix.main.android;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.bralerix.main.android.permission.MIPUSH_RECEIVE";
  }
}
