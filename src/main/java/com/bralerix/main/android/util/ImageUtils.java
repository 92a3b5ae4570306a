/*
 * Image helpers for an Activity. takePhoto and pickImage start the camera or the gallery with
 * startActivityForResult, and the result comes back to that Activity under the caller's request
 * code. takePhoto names its target file with createImageFileName and returns that file's Uri,
 * which the caller has to keep because the camera writes the photo there. The compress methods
 * rewrite an image file in place as JPEG, and cropImage starts a square crop on a given Uri.
 */
package com.bralerix.main.android.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.main.PiaoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片工具
 */
public class ImageUtils {


    /**
     * Request-code values; cropImage passes TYPE_CROP, so a result handler can recognise the crop
     * result by it.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_CROP = 3;

    /**
     * 图片压缩并保存
     * @param filePath
     */
    public static void compressAndSave(String filePath) {


        FileOutputStream fos = null;
        try {
            // The image is fully decoded into memory before the output stream is opened, because
            // opening a FileOutputStream on the same path truncates the file; in the other order
            // an empty file would be decoded.
            Bitmap mbitmap = BitmapFactory.decodeFile(filePath);
            if (mbitmap == null) {
                return;
            }
            fos = new FileOutputStream(filePath);
            // This re-encodes the image as JPEG at quality 70 whatever the source format was. A
            // null decode result returns above, before the file is opened.
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // fos is still null when decoding fails or the stream cannot be opened, and in those
            // cases there is nothing to close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        }
    }

    public static void compressAndSaveWithFlush(String filePath) {
        FileOutputStream fos = null;
        try {
            Bitmap mbitmap = BitmapFactory.decodeFile(filePath);
            if (mbitmap == null) {
                return;
            }
            fos = new FileOutputStream(filePath);
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fos != null) {
                try {
                    // Here the flush sits in finally, so it also runs after compress throws, just
                    // before close.
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }


    /**
     * 拍照
     *
     * @param aty
     */
    public static Uri takePhoto(Activity aty, int requestCode) {

        Uri tempUri = null;

        // The camera starts only when external storage is mounted; otherwise a toast is shown and
        // null is returned, so callers have to check the Uri.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定照片保存路径（SD卡）
            String saveFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1piao/image";

            File saveFolderFile = new File(saveFolder);
            if (!saveFolderFile.exists()) {
                saveFolderFile.mkdirs();
            }

            // The target path is the external storage root, then /1piao/image/, then the generated
            // name; EXTRA_OUTPUT makes the camera app write the photo to that file.
            String saveFilePath = saveFolder + "/" + createImageFileName();
            tempUri = Uri.fromFile(new File(saveFilePath));
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            aty.startActivityForResult(openCameraIntent, requestCode);
        } else {
            Toast.makeText(PiaoApplication.getContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
        return tempUri;
    }

    /**
     * 从相册选取照片
     *
     * @param act
     */
    public static void pickImage(Activity act, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 生成图片文件名称
     *
     * @return
     */
    public static String createImageFileName() {

        long nowMs = System.currentTimeMillis();
        Date date = new Date(nowMs);
        // IMG is quoted as literal text and the local time is stamped to the second, so two calls
        // within one second give the same name and point at the same file.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        String IMAGE_FILE_NAME = dateFormat.format(date);
        IMAGE_FILE_NAME += ".jpg";
        return IMAGE_FILE_NAME;
    }

    private void cropImage(Activity act, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // These extras ask the crop activity for a 1:1 aspect, a 300 by 300 pixel output, the
        // bitmap returned inside the result Intent, and no face detection.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        System.out.println("22================");
        act.startActivityForResult(intent, TYPE_CROP);
    }

}
