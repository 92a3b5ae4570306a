package com.bralerix.main.android.base;

/**
 * Cache that stores plain strings; callers convert other values to text themselves.
 */
public interface ICache extends KeyValueStore {

    /**
     * @param key 要保存的key
     * @param value 要保存的内容
     */
    void put(String key, String value);

    /**
     * @param key 返回key的内容
     * @return key对应的内容，如果不存在，返回null
     */
    String getAsString(String key);

}
