/*
 * Payload-free callback with one success and one failure outcome.
 */
package com.bralerix.main.android.core.account;

/**
 * 数据处理回调
 */
public interface ResultCallback {

    void onSuccess();

    void onFailed();
}
