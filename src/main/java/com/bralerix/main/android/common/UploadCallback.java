/*
 * Adapts the OSS upload callback to a two-method listener keyed by object key. Both SDK callbacks
 * go through handleSuccess or handleFailure, which pass on only the object key given at
 * construction. The request, the result and the exceptions are not forwarded.
 */
package com.bralerix.main.android.common;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    private String objectKey;
    private UploadListener listener;

    public UploadCallback(String objectKey, UploadListener listener) {
        this.objectKey = objectKey;
        this.listener = listener;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        handleSuccess(request, result);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        handleFailure(request, clientException, serviceException);
    }

    /**
     * Public and non-final, so a subclass can override these to use the request or result; a null
     * listener makes this throw NullPointerException.
     */
    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
        listener.onUploadSuccess(objectKey);
    }

    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        listener.onUploadFailure(objectKey);
    }

    public interface UploadListener {
        void onUploadSuccess(String objectKey);

        void onUploadFailure(String objectKey);
    }
}
