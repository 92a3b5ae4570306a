/*
 * List adapter for exchange records that leaves data handling to TypedListAdapter and supplies
 * only the row holder.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.base.TypedListAdapter;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.adapter.holder.ExchangeRecordViewHolder;

public class ExchangeRecordAdapter extends TypedListAdapter {
    public ExchangeRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Every view type and flag value gets the same ExchangeRecordViewHolder, inflated from
     * item_exchange_record.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean flag) {
        return new ExchangeRecordViewHolder(inflateView(R.layout.item_exchange_record, parent));
    }
}
