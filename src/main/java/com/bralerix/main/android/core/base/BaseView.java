/*
 * Empty marker interface, extended by LoadableView and bounding BaseModelPresenter's model type.
 */
package com.bralerix.main.android.core.base;

public interface BaseView {

}
