/*
 * Holds one value that the first get() builds and every later get() returns; get() locks the
 * holder so that concurrent first calls build it only once.
 */
package com.bralerix.main.android.util;

public abstract class Lazy<T> {
    private T value;

    protected T create() { return newInstance(); }

    // What the holders override.
    protected abstract T newInstance();
    public final T get() {
        synchronized(this) {
            T _v = value;
            // A null result from create is not kept as a value, so the next get calls create
            // again.
            if (_v == null){
                _v = create();
                value = _v;
            }
            return _v;
        }
    }
}
