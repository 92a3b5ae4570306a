/*
 * Generic data-access contract for rows of T. It covers whole-table and per-user reads and
 * single-row writes whose boolean results report success.
 */
package com.bralerix.main.android.db;

import java.util.List;

public interface DataRepository<T> {

    List<T> getAll();

    void insert(T obj);

    boolean delete(T obj);

    boolean update(T obj);

    List<T> getAllByUid(String uid);

}
