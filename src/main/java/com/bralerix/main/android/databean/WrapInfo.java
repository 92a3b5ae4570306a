/*
 * Generic pair holding a type tag and a value, both public and mutable after construction.
 */
package com.bralerix.main.android.databean;

/**
 * 类 描 述：只负责传递内含值的信息实体类
 */
public class WrapInfo<Type, V> {
    public Type type;
    public V value;

    public WrapInfo(Type type, V value) {
        this.type = type;
        this.value = value;
    }
}
