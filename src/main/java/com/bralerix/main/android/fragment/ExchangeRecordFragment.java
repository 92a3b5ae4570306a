/*
 * Fills BaseListFragment's hooks for the exchange record list: an ExchangeRecordAdapter for the
 * rows, an ExchangeRecordApi as the paged data source, and the empty-state image and text.
 */
package com.bralerix.main.android.fragment;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.adapter.ExchangeRecordAdapter;
import com.bralerix.main.android.api.ExchangeRecordApi;
import com.bralerix.main.android.api.base.PagedDataSource;
import com.bralerix.main.android.fragment.base.BaseListFragment;

public class ExchangeRecordFragment extends BaseListFragment {

	@Override
	protected int[] getEmptyHints() {
		// Drawable first, then string, in a two-element array.
		return new int[]{R.drawable.exchange_empty, R.string.exchange_record_empty};
	}

	public static ExchangeRecordFragment newInstance() {
		return new ExchangeRecordFragment();
	}

	@Override
	protected DataSetter createAdapter() {
		return new ExchangeRecordAdapter(getContext());
	}

	@Override
	protected PagedDataSource createDataSource() {
		return new ExchangeRecordApi();
	}
}
