/*
 * Contract for adapters whose data can be replaced wholesale or appended.
 */
package com.bralerix.main.android.adapter;

import java.util.List;

public interface DataSetter {
        void replaceData(List dataList);

        void appendData(List dataList);
}
