package com.bralerix.main.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import rx.Subscription;

/**
 * Image loading of the first-generation screens, done by ImageLoader (Glide).
 */
public class GlideUtil {

    /**
     * Radius of the blurred ballot backgrounds.
     */
    private static final int BLUR_RADIUS = 20;

    private static final GlideUtil instance = new GlideUtil();

    public interface OnBlurLoadListener {
        /**
         * The blur has started; its subscription lets the caller cancel it.
         */
        void onBlurResLoad(Subscription subscription);
    }

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().loadImage(url, imageView);
    }

    public void loadImage(int resId, ImageView imageView) {
        ImageLoader.getInstance().loadResourceImage(resId, imageView);
    }

    public void loadImageWithPlaceHolder(String url, ImageView imageView, int placeHolder) {
        ImageLoader.getInstance().loadImageWithPlaceholder(url, imageView, placeHolder);
    }

    /**
     * A user's avatar; without one, the default head of the user's sex (1 is female).
     */
    public void loadUserHead(String url, ImageView imageView, int sex) {
        ImageLoader.getInstance().loadHeadImage(url, imageView, sex);
    }

    /**
     * Loads the picture, blurs it (cached per url by BitmapManager) and shows it in the target.
     * Nothing happens if the activity has gone or the picture cannot be loaded.
     */
    public void loadBlurTestTarget(final Activity activity, final String url, final ImageView target,
                                   final OnBlurLoadListener listener) {
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.BitmapLoadListener() {
            @Override
            public void onLoadFailed2() {
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Subscription subscription = ObservableFactory.doBitMapBlur(url, bitmap, target, BLUR_RADIUS);
                if (listener != null) {
                    listener.onBlurResLoad(subscription);
                }
            }
        });
    }
}
