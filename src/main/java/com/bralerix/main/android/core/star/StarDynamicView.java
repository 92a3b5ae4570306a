package com.bralerix.main.android.core.star;

import com.bralerix.main.android.core.common.ListContracts;

/**
 * 星球-动态
 */
public interface StarDynamicView extends ListContracts.ListDataView {
}
