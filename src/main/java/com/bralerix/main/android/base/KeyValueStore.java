/*
 * String key-value storage contract: putValue stores a value under a key and getValue reads it
 * back.
 */
package com.bralerix.main.android.base;

public interface KeyValueStore {

    void putValue(String key, String value);

    String getValue(String key);
}
