/*
 * Marker interface with a type parameter; it declares no methods.
 */
package com.bralerix.main.android.base;

public interface MvpView<T> {

}
