/*
 * Multi-layout adapter that satisfies DataSetter by handing each list, with the typeResolver it
 * inherits, to resetItems for a replace or appendItemsTyped for an append.
 */
package com.bralerix.main.android.adapter.base;

import android.content.Context;

import com.bralerix.main.android.adapter.DataSetter;
import com.bralerix.main.android.adapter.MultiLayoutAdapter;

import java.util.List;

public abstract class ItemListAdapter extends MultiLayoutAdapter implements DataSetter {
    public ItemListAdapter(Context context) {
        super(context);
    }

    @Override
    public void replaceData(List datas) {
        resetItems(datas, typeResolver);
    }

    @Override
    public void appendData(List datas) {
        appendItemsTyped(datas, typeResolver);
    }
}
