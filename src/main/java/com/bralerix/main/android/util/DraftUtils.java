/*
 * Declares an empty utility class with no members or behavior.
 */
package com.bralerix.main.android.util;

public class DraftUtils {

}
