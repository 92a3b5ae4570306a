package com.bralerix.main.android.databean;

/**
 * info of the legacy App_getInitImg.do reply (InitBean); no caller reads its content.
 */
public class InitInfoBean {
}
