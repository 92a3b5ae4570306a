package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

/**
 * Legacy reply of App_getBadWord.do; only its envelope is declared, nothing reads the payload.
 */
public class GetBadWordBean extends BaseDataBean {
}
