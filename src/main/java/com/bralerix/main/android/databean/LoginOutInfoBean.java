package com.bralerix.main.android.databean;

/**
 * info of the legacy LoginOutBean reply; no caller reads its content.
 */
public class LoginOutInfoBean {
}
