/*
 * Holds year, month and day as separate strings, with no validation.
 */
package com.bralerix.main.android.databean;

public class BirthdayInfo {
    public String year;
    public String month;
    public String day;
}
