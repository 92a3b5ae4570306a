/*
 * Message list view adds nothing to ListDataView.
 */
package com.bralerix.main.android.core.message2;

import com.bralerix.main.android.core.common.ListContracts;

public interface MessageListView<T> extends ListContracts.ListDataView<T> {

}
