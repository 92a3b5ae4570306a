/*
 * Adds no fields to the base response, so it has only inherited members.
 */
package com.bralerix.main.android.databean;

import com.bralerix.main.android.base.BaseDataBean;

public class HomeDataBean extends BaseDataBean {
}
