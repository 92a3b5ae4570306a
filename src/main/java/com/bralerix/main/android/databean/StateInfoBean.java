package com.bralerix.main.android.databean;

/**
 * info of the legacy state replies (AddOptionBean, JoinOptionBean, ...); callers only test it
 * for null.
 */
public class StateInfoBean {
}
