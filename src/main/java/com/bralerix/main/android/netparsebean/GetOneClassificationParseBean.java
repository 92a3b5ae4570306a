/*
 * Adds no members of its own, so it is BaseDataBean under another type name.
 */
package com.bralerix.main.android.netparsebean;

import com.bralerix.main.android.base.BaseDataBean;

public class GetOneClassificationParseBean  extends BaseDataBean{
}
