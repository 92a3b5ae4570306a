/*
 * Starts one OssManager.uploadFile per distinct path at once and collects the outcomes on the main
 * looper, so the shared pending set, URL map and failure flag change on one thread. Each success
 * removes its path from pending, and the success that empties it triggers onAllUploaded. The first
 * failure triggers onFailed and sets the flag, after which later results are dropped.
 */
package com.bralerix.main.android.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uploads a batch of local files to OSS through OssManager. The listener hears once, on the main
 * thread: onAllUploaded with the URLs keyed by local path, or onFailed at the first failure.
 */
public class FileUploadController {

    public interface UploadListener {
        void onAllUploaded(Map<String, UploadEntry> entries);

        void onFailed();
    }

    public static class UploadEntry {
        public final String url;

        UploadEntry(String url) {
            this.url = url;
        }
    }

    private final UploadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileUploadController(UploadListener listener) {
        this.listener = listener;
    }

    public void uploadAll(List<String> paths) {
        // A set, so a path given twice is uploaded once and keyed once in the result.
        final Set<String> pending = new LinkedHashSet<>(paths);
        // Callers pass null for an optional slot left empty (KOL application): nothing to upload.
        pending.remove(null);
        final Map<String, UploadEntry> uploaded = new HashMap<>();
        // An array so the callbacks' lambdas can flip the shared flag.
        final boolean[] failed = {false};
        if (pending.isEmpty()) {
            // An empty batch still reports success with an empty map, posted like the other
            // outcomes rather than called inline.
            mainHandler.post(() -> listener.onAllUploaded(uploaded));
            return;
        }
        // Iterates over a copy because the success callbacks remove paths from pending.
        for (final String path : new LinkedHashSet<>(pending)) {
            // url[0] is read in the posted runnable; when uploadAll runs on the main thread, that
            // runnable cannot run before this assignment.
            final String[] url = new String[1];
            url[0] = OssManager.getInstance().uploadFile(path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    mainHandler.post(() -> {
                        if (failed[0]) {
                            return;
                        }
                        uploaded.put(path, new UploadEntry(url[0]));
                        pending.remove(path);
                        if (pending.isEmpty()) {
                            listener.onAllUploaded(uploaded);
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    mainHandler.post(() -> {
                        if (!failed[0]) {
                            failed[0] = true;
                            listener.onFailed();
                        }
                    });
                }
            });
        }
    }
}
