/*
 * Common add, delete, update and query contract for per-entity local database wrappers.
 */
package com.bralerix.main.android.database;

import java.util.List;

public interface IDaoWrapper <T>{
    public void add(T t);

    public void delete(T t);

    public void update(T t);

    public List<T> getAll();

    List<T> getAllByUser(String uid);
}
