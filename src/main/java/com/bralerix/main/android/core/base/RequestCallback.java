/*
 * Start and end hooks that loadingTransformer and listTransformer fire on subscribe and on
 * termination.
 */
package com.bralerix.main.android.core.base;

public interface RequestCallback {

    // 开始请求
    void onLoadStart();

    // 请求结束
    void onLoadEnd();
}
