/*
 * Wraps one KOLQualificationBean under the field name kolQualification.
 */
package com.bralerix.main.android.databean;

public class KOLQualificationInfoBean {
    public KOLQualificationBean kolQualification;
}
