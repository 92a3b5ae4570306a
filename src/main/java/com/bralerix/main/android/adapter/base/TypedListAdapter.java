package com.bralerix.main.android.adapter.base;

import android.content.Context;

import com.bralerix.main.android.adapter.BaseListAdapter2;
import com.bralerix.main.android.adapter.DataSetter;

import java.util.List;

/**
 * Adapter with one item type that maps DataSetter replace and append onto BaseListAdapter2's
 * setAll and addAll.
 */
public abstract class TypedListAdapter<T> extends BaseListAdapter2<T> implements DataSetter {
    public TypedListAdapter(Context context) {
        super(context);
    }

    @Override
    public void replaceData(List datas) {
        setAll(datas);
    }

    @Override
    public void appendData(List datas) {
        addAll(datas);
    }
}
