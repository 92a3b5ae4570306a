/*
 * Payload-free event type whose only member is the KOL_SUCCESS key.
 */
package com.bralerix.main.android.databean.rxbean;

/**
 * KOL号强制更新
 */

public class RxKolBean {
    public static final String KOL_SUCCESS = "KOL_SUCCESS";
}
