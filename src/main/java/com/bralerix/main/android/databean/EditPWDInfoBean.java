package com.bralerix.main.android.databean;

/**
 * info of the legacy EditPWDBean reply; no caller reads its content.
 */
public class EditPWDInfoBean {
}
