package com.bralerix.main.android.base;

/**
 * Releases what the model holds; the type parameter T is not used by this interface.
 */
public interface IModel<T> {

    /**
     * 释放资源
     */
    default void destory() { release(); }

    // What the models implement, through BaseModel.
    void release();
}
