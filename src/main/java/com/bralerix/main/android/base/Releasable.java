/*
 * Contract for objects that free what they hold when release is called; the type parameter is
 * unused by the method.
 */
package com.bralerix.main.android.base;

public interface Releasable<T> {

    void release();
}
