/*
 * Writes bitmaps to storage. saveBitmap puts PNGs in a 1piao/image folder, on shared storage when
 * it is writable and in the app's files directory otherwise, and reports any failure as an empty
 * path. saveToGallery writes a JPEG into the public Pictures folder and starts a media scan. When
 * that folder cannot be used, it inserts the picture through MediaStore instead. Both paths close
 * their stream in a finally block.
 */
package com.bralerix.main.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.cache.MediaScanHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the app on shared storage: images under 1piao/image, pictures saved for the gallery.
 */
public class FileUtil {

    private static final String IMAGE_DIR = "1piao" + File.separator + "image";

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Shared storage is mounted and writable.
     */
    public static boolean isExternalEnable() {
        // Being mounted is not enough: the root directory must also report itself writable, which
        // depends on the app's storage access.
        return isExternalStorageMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * Whether path names an existing local file; urls and empty paths are not.
     */
    public static boolean fileExists(String path) {
        // isFile means a directory at the path also gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Saves a PNG under 1piao/image and returns its path, or "" when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File dir = getImageDir();
        // getImageDir has already run at this point, so the folder may be created even when there
        // is no bitmap.
        if (bitmap == null || dir == null) {
            return "";
        }
        // FileOutputStream truncates the file, so an existing file with the same name is
        // overwritten.
        File file = new File(dir, fileName);
        try {
            writeBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("FileUtil", "saveBitmap: " + e.getMessage());
            // The caller gets the same "" for a failed write, a missing bitmap or a missing
            // directory, so these cases cannot be told apart.
            return "";
        }
    }

    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        return saveBitmap(bitmap, fileName);
    }

    /**
     * Saves a JPEG among the device's pictures and lets the gallery know. Throws when it cannot be
     * written.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        // The name comes from the current milliseconds, so two saves in the same millisecond share
        // a name. In the file branch, the second save overwrites the first.
        String name = "1piao" + System.currentTimeMillis() + ".jpg";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is tried only when the folder does not exist. If either the storage check or the
        // folder fails, the MediaStore branch below is used.
        if (isExternalEnable() && (dir.exists() || dir.mkdirs())) {
            File file = new File(dir, name);
            writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG);
            new MediaScanHelper(context, file).start();
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // insert returns null when no gallery row can be created, and this is reported as an
            // IOException.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("gallery not available");
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                throw new IOException("gallery not writable");
            }
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        }
    }

    private static File getImageDir() {
        // When shared storage is not writable, the folder is made under the app's private files
        // directory, which the gallery does not see.
        File base = isExternalEnable() ? Environment.getExternalStorageDirectory()
                : PiaoApplication.getContext().getFilesDir();
        File dir = new File(base, IMAGE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 matters only for JPEG, since PNG is lossless and ignores the quality
            // value.
            bitmap.compress(format, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
