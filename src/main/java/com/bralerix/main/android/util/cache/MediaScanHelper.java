/*
 * Asks the Android media scanner to index one file. start() opens a MediaScannerConnection; once
 * it connects, scanFile passes the file's absolute path with a null MIME type, so the scanner
 * infers the type from the extension. The completion callback then disconnects. With a null file
 * the connection opens but no scan is requested, so the completion callback never runs to
 * disconnect it.
 */
package com.bralerix.main.android.util.cache;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanHelper {
    private File file;
    private Context context;
    private MediaScannerConnection scanner;

    public MediaScanHelper(Context context, File file) {
        this.file = file;
        this.context = context;
    }

    public void start() {
        MediaScannerConnection.MediaScannerConnectionClient scanClient = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                scanFile();
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                disconnect();
            }
        };
        scanner = new MediaScannerConnection(context, scanClient);
        scanner.connect();
    }

    private void scanFile() {
        if (file != null) {
            String fileName = file.getAbsolutePath();
            scanner.scanFile(fileName, null);
        }
    }

    private void disconnect() {
        scanner.disconnect();
    }
}
