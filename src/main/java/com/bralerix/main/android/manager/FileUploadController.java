/*
 * Adapts the common uploader to the older listener. The constructor wraps the given
 * OnUploadListener in a common UploadListener, and uploadFiles hands the paths to that uploader.
 * When it reports onAllUploaded, each entry's url is copied into an UploadBean under the same key
 * before onUploadSuccess. onFailed passes straight on to onUploadFailed.
 */
package com.bralerix.main.android.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vote-create upload under its older names; the upload itself is common.FileUploadController.
 * The listener hears onUploadSuccess with the urls keyed by local path, or onUploadFailed.
 */
public class FileUploadController {

    public interface OnUploadListener {
        void onUploadSuccess(Map<String, UploadBean> urlMap);

        void onUploadFailed();
    }

    public static class UploadBean {
        public String url;

        public UploadBean(String url) {
            this.url = url;
        }
    }

    /**
     * Built once in the constructor, so every uploadFiles call goes through this same uploader and
     * reaches the same listener.
     */
    private final com.bralerix.main.android.common.FileUploadController uploader;

    public FileUploadController(final OnUploadListener listener) {
        uploader = new com.bralerix.main.android.common.FileUploadController(
                new com.bralerix.main.android.common.FileUploadController.UploadListener() {
                    @Override
                    public void onAllUploaded(Map<String, com.bralerix.main.android.common.FileUploadController.UploadEntry> entries) {
                        // The keys stay the local paths the common uploader reported, so a caller
                        // finds its url under its own path. Only the url field of each entry is
                        // carried over.
                        Map<String, UploadBean> urlMap = new HashMap<>();
                        for (Map.Entry<String, com.bralerix.main.android.common.FileUploadController.UploadEntry> entry : entries.entrySet()) {
                            urlMap.put(entry.getKey(), new UploadBean(entry.getValue().url));
                        }
                        listener.onUploadSuccess(urlMap);
                    }

                    @Override
                    public void onFailed() {
                        listener.onUploadFailed();
                    }
                });
    }

    public void uploadFiles(List<String> paths) {
        uploader.uploadAll(paths);
    }
}
