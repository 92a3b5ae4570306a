/*
 * Helps capture, pick, crop and recompress photos. takePicture starts the camera app, which writes
 * to a timestamped JPEG under external storage 1piao/image. It returns that file's Uri so the
 * caller can read the photo once the result for requestCode arrives. openGallery starts the image
 * picker. saveImage and saveThumbnaiImage decode a file and overwrite it as JPEG at quality 70.
 * The three request-code constants tell camera, gallery and crop results apart.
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

import com.bralerix.main.android.main.PiaoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureUtils {
    // 拍照
    public static final int PHOTO_REQUEST_TAKEPHOTO  = 1;
    // 从相册中选择
    public static final int PHOTO_REQUEST_GALLERY = 2;
    // 结果
    public static final int PHOTO_REQUEST_CUT = 3;

    /**
     * 将图片以JPEG压缩后覆盖保存到原文件
     * @param imagePath
     */
    public static void saveImage(String imagePath) {
        // A file that cannot be decoded returns null here, and the file is left untouched.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // The file is decoded before this stream opens, because opening the stream truncates
            // the same file. After this point the in-memory bitmap is the only copy of the image.
            fileOutputStream = new FileOutputStream(
                    imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try{
                    fileOutputStream.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, followed by date and time digits to the second. Two
        // calls within the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    private void startPhotoZoom(Activity activity,Uri uri)
    {
        // Requests a square 1:1 crop scaled to 300×300, with the bitmap returned in the result
        // data. The result arrives under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",300);
        intent.putExtra("outputY",300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection",true);
        System.out.println("22================");
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    /**
     * 将图片以JPEG压缩后覆盖保存到原文件
     *
     * @param imagePath
     */
    public static void saveThumbnaiImage(String imagePath) {
        // Same recompression as saveImage, except that the flush happens in finally, just before
        // close.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 拍照获取图片
     * @param activity
     * @param requestCode
     */
    public static Uri takePicture(Activity activity, int requestCode) {
        Uri imagePathUri = null;
        String status = Environment.getExternalStorageState();
        // Only works when external storage is mounted; otherwise it shows a toast and returns
        // null.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String out_file_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/1piao"+"/image";
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out_file_path=out_file_path+"/"+getPhotoFileName();
            imagePathUri = Uri.fromFile(new File(out_file_path));
            // EXTRA_OUTPUT makes the camera app write the full-size photo to this Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePathUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(PiaoApplication.getContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
        return imagePathUri;
    }

    public static void openGallery(Activity activity, int requestCode) {
        // ACTION_PICK over external images; the result data holds the chosen image's content Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }




}
