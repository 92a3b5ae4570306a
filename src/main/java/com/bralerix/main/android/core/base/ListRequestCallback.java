/*
 * Adds outcome callbacks that listTransformer fires for each result or error.
 */
package com.bralerix.main.android.core.base;

public interface ListRequestCallback extends RequestCallback {

    void onEmpty();

    void onError();

    void onContent();
}
