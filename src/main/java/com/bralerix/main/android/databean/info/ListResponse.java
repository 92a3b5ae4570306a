/*
 * Adds getList so subclasses expose their items as a typed list.
 */
package com.bralerix.main.android.databean.info;

import java.util.List;

public abstract class ListResponse<T> extends BaseResponseBean {
    public abstract List<T> getList();
}
