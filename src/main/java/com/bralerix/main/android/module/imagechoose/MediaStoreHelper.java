/*
 * Loads the device's JPEG and PNG images (GIFs too when asked) and hands them to a callback
 * grouped into directories. getPhotoDirs runs queryDirectories inside an RxJava callable on the io
 * scheduler, and observes the result on the main thread. Both the success and the error path go
 * through deliver, which drops the result when there is no callback or the activity is finishing.
 * queryDirectories reads the MediaStore rows newest first and files each readable photo into its
 * bucket's PhotoDirectory and into one extra all-photos directory. It returns the all-photos
 * directory first, followed by the buckets.
 */
package com.bralerix.main.android.module.imagechoose;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bralerix.main.android.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the device's images from MediaStore, grouped by bucket (folder), off the main thread.
 */
public class MediaStoreHelper {

    /**
     * Bundle key: true keeps GIF images in the result.
     */
    public static final String SHOW_GIF = "SHOW_GIF";

    /**
     * Folder id of the all-photos directory; the per-bucket directories use the MediaStore
     * BUCKET_ID string as their id.
     */
    private static final String ALL_PHOTOS_ID = "ALL";

    /**
     * Every column read below must be listed here, or getColumnIndexOrThrow throws and the caller
     * gets the empty list from the error path.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * Queries the images and calls back on the main thread with a PhotoDirectory of all photos at
     * index 0, then one per bucket, the bucket of the newest photo first. A failed query (for example without the storage
     * permission) calls back with an empty list. Nothing is called back once the activity is
     * finishing.
     */
    public static void getPhotoDirs(final FragmentActivity activity, Bundle args,
                                    final PhotosResultCallback resultCallback) {
        // A null Bundle counts as "no GIFs".
        final boolean showGif = args != null && args.getBoolean(SHOW_GIF, false);
        final ContentResolver resolver = activity.getContentResolver();
        // fromCallable waits for subscribe() before running the query, so subscribeOn moves the
        // whole cursor walk, with its file checks, onto the io scheduler.
        Observable.fromCallable(new Callable<List<PhotoDirectory>>() {
            @Override
            public List<PhotoDirectory> call() {
                return queryDirectories(resolver, showGif);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoDirectory>>() {
                    @Override
                    public void call(List<PhotoDirectory> directories) {
                        deliver(activity, resultCallback, directories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("MediaStoreHelper", "query images failed: " + throwable.getMessage());
                        // A failure delivers an empty list, the same shape the caller sees when
                        // the device has no images.
                        deliver(activity, resultCallback, new ArrayList<PhotoDirectory>());
                    }
                });
    }

    private static void deliver(FragmentActivity activity, PhotosResultCallback callback,
                                List<PhotoDirectory> directories) {
        // isFinishing is checked on the main thread when the result arrives, not when the query
        // started.
        if (callback != null && !activity.isFinishing()) {
            callback.onResultCallback(directories);
        }
    }

    /**
     * Blocking query plus one File.length() call per row, so it must only run off the main thread,
     * as getPhotoDirs arranges.
     */
    private static List<PhotoDirectory> queryDirectories(ContentResolver resolver, boolean showGif) {
        String selection;
        String[] selectionArgs;
        if (showGif) {
            // Each "=?" pairs with one entry of selectionArgs, so the two must change together: 4
            // placeholders and 4 MIME types here, 3 and 3 below.
            selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
            selectionArgs = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};
        } else {
            selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?";
            selectionArgs = new String[]{"image/jpeg", "image/png", "image/jpg"};
        }

        // Insertion order keeps the buckets in the order of their newest photo.
        LinkedHashMap<String, PhotoDirectory> buckets = new LinkedHashMap<>();
        // Every photo, newest first: the directory at index 0, shown as 所有图片.
        PhotoDirectory all = new PhotoDirectory();
        all.setFolderId(ALL_PHOTOS_ID);
        all.setName("所有图片");
        // The DATE_ADDED DESC order lets the first row seen for a bucket be its newest photo. That
        // row creates the bucket, so the LinkedHashMap order and each bucket's modified time both
        // come from it.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both the map and all empty, so the result is an empty list.
        if (cursor != null) {
            try {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows whose file is gone (or empty) cannot be shown or cropped.
                    if (TextUtils.isEmpty(path) || new File(path).length() <= 0) {
                        continue;
                    }
                    String bucketId = cursor.getString(bucketIdIndex);
                    // The name, path and modified time of a new bucket come only from its first
                    // (newest) row; later rows just add photos.
                    PhotoDirectory directory = buckets.get(bucketId);
                    if (directory == null) {
                        directory = new PhotoDirectory();
                        directory.setFolderId(bucketId);
                        directory.setName(cursor.getString(bucketNameIndex));
                        directory.setPath(new File(path).getParent());
                        directory.setModifiedTime(cursor.getLong(dateIndex));
                        buckets.put(bucketId, directory);
                    }
                    directory.addImage(cursor.getInt(idIndex), path);
                    // Each kept row goes into its bucket and into all, so all's photo count is the
                    // sum over the buckets.
                    all.addImage(cursor.getInt(idIndex), path);
                }
            } finally {
                // The finally block closes the cursor even when a column lookup or a row read
                // throws.
                cursor.close();
            }
        }
        List<PhotoDirectory> directories = new ArrayList<>(buckets.values());
        // All is only prepended when it has photos. For example, 3 photos in buckets A (newest)
        // and B give [all(3), A, B], while no photos give [].
        if (!all.getPhotos().isEmpty()) {
            // All takes the folder of its newest photo as its path.
            all.setPath(new File(all.getPhotos().get(0).getPath()).getParent());
            directories.add(0, all);
        }
        return directories;
    }

    /**
     * Called on the main thread with the list built by queryDirectories, or with an empty list
     * after a failure.
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }
}
