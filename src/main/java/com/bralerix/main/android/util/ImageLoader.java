/*
 * Wraps Glide image loading behind one eagerly created, stateless instance plus a few static
 * methods, so screens can load URLs, drawable resources and GIFs into ImageViews, custom targets
 * or an Rx Observable. Each load picks its own mix of Glide options: a tenth-size thumbnail, no
 * fade animation, skipped memory or disk cache, placeholder and error drawables, or rounded
 * corners. Size-adapted loads wait for the view to be laid out, measure it and build a resized URL
 * through OssImageUrls before loading. Callback variants report through ImageLoadListener or
 * BitmapLoadListener, and the alias methods at the end forward to these loads under the names
 * callers use.
 */
package com.bralerix.main.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.image.OssImageUrls;
import com.orhanobut.logger.Logger;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ImageLoader {

    /**
     * Created eagerly at class load and returned by getInstance; the class holds no other state,
     * so every call works only from its arguments.
     */
    private static ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Loads the URL as a Bitmap without disk caching and hands it to listener, which must be
     * non-null since both callbacks call it without a check. The no-argument SimpleTarget requests
     * the image at its original size, not scaled to any view.
     */
    public void loadBitmap(String url, final BitmapLoadListener listener) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        listener.onBitmapReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        listener.onLoadFailed2();
                    }
                });
    }

    /**
     * Static, so it loads with the caller's Context rather than PiaoApplication.getContext();
     * thumbnail(0.1f) shows a copy at a tenth of full size while the full Bitmap loads, and
     * dontAnimate sets each result without a fade.
     */
    public static void loadBitmapWithThumbnail(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .thumbnail(0.1f)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Both listener callbacks return false, which lets Glide carry on with its normal handling:
     * setting the drawable on the view, or the error drawable on failure.
     */
    public void loadImageWithThumbnail(String url, ImageView imageView) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .thumbnail(0.1f)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same options as loadImageWithThumbnail except the tenth-size thumbnail request, so only the
     * full image is loaded.
     */
    public void loadImage(final String url, ImageView imageView) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Deferred: no load starts until something subscribes, and each subscriber triggers its own
     * Glide request. A successful load emits the drawable's current frame once through getCurrent;
     * a failure goes to onError with Glide's exception, and onCompleted is not called.
     */
    public Observable<Drawable> loadDrawable(final String url) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(final Subscriber<? super Drawable> subscriber) {
                Glide.with(PiaoApplication.getContext())
                        .load(url)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                subscriber.onNext(resource.getCurrent());
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                subscriber.onError(e);
                            }
                        });
            }
        });
    }

    /**
     * Loads an image whose URL is built from the target view size,
     * once the view has been laid out.
     */
    public static void loadAdaptedImage(final Context context, final String url, final ImageView imageView, final int placeHolder) {
        // A non-positive placeHolder falls back to img_place_bg, e.g. 0 gives img_place_bg; this
        // value is used only as the error drawable, while the placeholder shown during loading is
        // always img_place_bg.
        final int holder = placeHolder <= 0 ? R.drawable.img_place_bg : placeHolder;
        // post defers the work until after the view's pending layout, so getWidth and getHeight
        // are normally measured values rather than 0.
        imageView.post(() -> {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // A view with zero width or height at that point gets no request at all and keeps
            // whatever it already showed.
            if (width <= 0 || height <= 0) return;

            // The resize parameters come from the measured pixels, e.g. a 300 by 200 view passes
            // width 300 and height 200 to OssImageUrls.appendResize.
            String newUrl = OssImageUrls.appendResize(url, width, height);
            Logger.d("newUrl:" + newUrl);

            Glide.with(context)
                    .load(newUrl)
                    .asBitmap()
                    .placeholder(R.drawable.img_place_bg)
                    .error(holder)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(imageView);
        });
    }

    /**
     * Loads an image whose URL is built from the target view size and an extra parameter.
     */
    public static void loadSizedImage(final Context context, final String url,
                                      final ImageView imageView, final int placeholderRes,
                                      final int quality) {
        // Same fallback as loadAdaptedImage: a non-positive placeholderRes becomes img_place_bg
        // and is used only for errors.
        final int resPlaceholder = placeholderRes <= 0 ? R.drawable.img_place_bg : placeholderRes;
        imageView.post(() -> {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            if (width <= 0 || height <= 0) return;

            // quality is passed through unchecked to OssImageUrls alongside the measured size;
            // apart from that and not logging the URL, this matches loadAdaptedImage.
            String newUrl = OssImageUrls.appendResizeWithQuality(url, width, height, quality);

            Glide.with(context)
                    .load(newUrl)
                    .asBitmap()
                    .placeholder(R.drawable.img_place_bg)
                    .error(resPlaceholder)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(imageView);
        });
    }

    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeHolder) {
        // Non-positive ids fall back to img_place_bg; the parameter is reassigned before the
        // request, so one drawable serves both as placeholder and as error image.
        if (placeHolder <= 0) {
            placeHolder = R.drawable.img_place_bg;
        }
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;

                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .thumbnail(0.1f)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The caller's listener receives Bitmap results, and its return value decides whether Glide
     * still sets the result or error drawable on the view.
     */
    public void loadImageWithListener(String url, ImageView imageView, RequestListener<String, Bitmap> listener) {
        Glide.with(PiaoApplication.getContext()).load(url)
                .asBitmap()
                .listener(listener)
                .dontAnimate().into(imageView);
    }

    /**
     * skipMemoryCache makes each call decode the resource again instead of reusing an in-memory
     * copy; disk caching stays at Glide's default.
     */
    public void loadResourceImage(int imageRes, ImageView imageView) {
        Glide.with(PiaoApplication.getContext())
                .load(imageRes)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Unlike the adapted loads, width and height come from the caller and are used immediately,
     * without waiting for layout or checking them for zero.
     */
    public void loadResizedImage(String url, ImageView imageView, int width, int height) {
        String newUrl = OssImageUrls.appendResize(url, width, height);
        Glide.with(PiaoApplication.getContext())
                .load(newUrl)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Skips both caches so every call decodes the resource afresh; listener may be null, and both
     * callbacks return false so Glide still updates the view.
     */
    public void loadResourceImageWithCallback(int imageRes, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(PiaoApplication.getContext())
                .load(imageRes)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageLoad();
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * The 1 passed to GlideDrawableImageViewTarget caps animation at one loop, so an animated GIF
     * resource plays once and stops; SOURCE keeps the original data in the disk cache.
     */
    public void loadResourceImageToTarget(int imageRes, ImageView imageView) {
        Glide.with(PiaoApplication.getContext())
                .load(imageRes)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new GlideDrawableImageViewTarget(imageView, 1));
    }

    /**
     * Same disk strategy as loadResourceImageToTarget but loaded into the view directly, so an
     * animated resource loops as Glide does by default.
     */
    public void loadResourceImageSimple(int imageRes, ImageView imageView) {
        Glide.with(PiaoApplication.getContext())
                .load(imageRes)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * listener may be null; it is told of success or failure, while returning false leaves the
     * view update to Glide.
     */
    public void loadImageWithCallback(String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(PiaoApplication.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageLoad();
                }
                return false;
            }
        }).dontAnimate().into(imageView);
    }

    /**
     * Does the same as loadImageWithCallback, with identical options and listener handling.
     */
    public void loadImageCallback(String url, ImageView imageView, final ImageLoadListener listener) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageLoad();
                        }
                        return false;
                    }
                }).dontAnimate().into(imageView);
    }

    /**
     * Both caches are skipped, so every call fetches the URL again and nothing from it is kept for
     * later loads.
     */
    public void loadImageWithoutCache(final String url, final ImageView imageView, final ImageLoadListener listener) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onImageLoad();
                        }
                        return false;
                    }
                })
                .dontAnimate()
                .into(imageView);
    }

    public void loadHeadImage(final String url, final ImageView imageView, int gender) {
        // gender 1 selects girl_head; every other value, including 0 or negative numbers, selects
        // boy_head.
        int defaultHead = gender == 1 ? R.drawable.girl_head : R.drawable.boy_head;
        // A null or empty URL loads the default head straight away, with no layout wait or
        // resizing.
        if (TextUtils.isEmpty(url)) {
            Glide.with(PiaoApplication.getContext()).load(defaultHead).into(imageView);
        } else {
            final int placeHolder = defaultHead;
            // Waits for layout, then uses the width alone for a square resize, e.g. a
            // 120-pixel-wide view passes 120 to appendSquareResize; at width 0 nothing is loaded.
            // img_place_bg shows while loading and the gender default appears only on error.
            imageView.post(() -> {
                if (imageView != null) {
                    int width = imageView.getWidth();
                    if (width > 0) {
                        String newUrl = OssImageUrls.appendSquareResize(url, width);
                        Glide.with(PiaoApplication.getContext())
                                .load(newUrl)
                                .thumbnail(0.1f)
                                .placeholder(R.drawable.img_place_bg)
                                .error(placeHolder)
                                .dontAnimate()
                                .into(imageView);
                    }
                }
            });
        }
    }

    /**
     * The caller's target decides the requested size and what happens to the Bitmap; only the
     * memory cache is skipped.
     */
    public void loadBitmapIntoTarget(String url, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .into(simpleTarget);
    }

    /**
     * radiusPx rounds all four corners with margin 0, and crossFade(1000) fades the result in over
     * one second, unlike most loads here, which disable animation.
     */
    public void loadRoundedImage(String url, ImageView imageView, int radiusPx) {
        Glide.with(PiaoApplication.getContext())
                .load(url)
                .bitmapTransform(new RoundedCornersTransformation(PiaoApplication.getContext(), radiusPx, 0, RoundedCornersTransformation.CornerType.ALL))
                .crossFade(1000)
                .into(imageView);
    }

    /**
     * Plays the GIF resource once and calls listener.onImageLoad about halfway through its run;
     * listener must be non-null since neither callback checks it.
     */
    public void loadGifImage(RxEventManager rxManager, ImageView imageView, int imageRes, final ImageLoadListener listener) {
        Glide.with(PiaoApplication.getContext())
                .load(imageRes)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        listener.onImageFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // imageRes must be an animated GIF: the cast to GifDrawable fails for any
                        // other drawable type.
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder gifDecoder = gifDrawable.getDecoder();
                        int delay = 0;
                        // Sums every frame's delay in milliseconds, e.g. 10 frames of 100 ms give
                        // 1000.
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            delay += gifDecoder.getDelay(i);
                        }
                        // Halving the total, e.g. 1000 ms gives 500 ms, makes onImageLoad fire
                        // mid-animation; delayTimer delivers on the main thread and rxManager is
                        // given the subscription.
                        rxManager.addSubscription(RxUtil.delayTimer(delay / 2).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                listener.onImageLoad();
                            }
                        }));
                        // Returning false lets Glide still set the drawable on the one-loop
                        // target.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(imageView, 1));
    }

    public void clearImage(ImageView imageView) {
        // Cancels any pending request for the view and releases what Glide holds for it.
        Glide.clear(imageView);
    }

    // Names the callers use for the loads above.
    public void display(String url, ImageView imageView) { loadImage(url, imageView); }
    /**
     * With a placeholder argument the alias goes to loadImageWithPlaceholder; without one it goes
     * to loadImage.
     */
    public void display(String url, ImageView imageView, int placeHolder) { loadImageWithPlaceholder(url, imageView, placeHolder); }
    public void displayImage(String url, ImageView imageView) { loadImage(url, imageView); }
    public void displayImage(String url, ImageView imageView, int placeHolder) { loadImageWithPlaceholder(url, imageView, placeHolder); }
    public void displayImageWithDefault(String url, ImageView imageView, int placeHolder) { loadImageWithPlaceholder(url, imageView, placeHolder); }
    /**
     * Overloads taking an int drawable id rather than a URL go to loadResourceImage, which skips
     * the memory cache.
     */
    public void displayImage(int imageRes, ImageView imageView) { loadResourceImage(imageRes, imageView); }
    public void displayResource(int imageRes, ImageView imageView) { loadResourceImage(imageRes, imageView); }
    public void displayDrawable(int imageRes, ImageView imageView) { loadResourceImage(imageRes, imageView); }
    public void displayAvatar(String url, ImageView imageView, int gender) { loadHeadImage(url, imageView, gender); }
    public void displayUrl(String url, ImageView imageView, int gender) { loadHeadImage(url, imageView, gender); }
    public void load(String url, ImageView imageView) { loadImage(url, imageView); }
    // The int is a corner radius (callers pass 4, or -1 for square corners), not a resource id.
    public void loadImage(String url, ImageView imageView, int radiusPx) { loadRoundedImage(url, imageView, radiusPx); }
    /**
     * Chosen over the int overload above only by argument type: a listener routes to
     * loadImageWithCallback, an int to rounded corners.
     */
    public void loadImage(String url, ImageView imageView, ImageLoadListener listener) { loadImageWithCallback(url, imageView, listener); }
    public void load(RxEventManager rxManager, ImageView imageView, int imageRes, ImageLoadListener listener) { loadGifImage(rxManager, imageView, imageRes, listener); }
    public static void load(Context context, String url, ImageView imageView) { loadBitmapWithThumbnail(context, url, imageView); }
    /**
     * The static Context overloads with a placeholder go to the layout-measured loadAdaptedImage,
     * whereas the instance display(url, view, placeHolder) goes to loadImageWithPlaceholder; the
     * two differ in URL sizing and in decoding as a Bitmap.
     */
    public static void load(Context context, String url, ImageView imageView, int placeHolder) { loadAdaptedImage(context, url, imageView, placeHolder); }
    public static void display(Context context, String url, ImageView imageView, int placeHolder) { loadAdaptedImage(context, url, imageView, placeHolder); }
    /**
     * The extra quality argument selects loadSizedImage instead of loadAdaptedImage.
     */
    public static void display(Context context, String url, ImageView imageView, int placeHolder, int quality) { loadSizedImage(context, url, imageView, placeHolder, quality); }

    /**
     * Callback for the ImageView loads above; onImageFailed and onImageLoad follow Glide's failure
     * and ready callbacks, except that loadGifImage calls onImageLoad only after its half-run
     * delay.
     */
    public interface ImageLoadListener {
        void onImageFailed();

        void onImageLoad();
    }

    /**
     * Used by loadBitmap: onBitmapReady receives the decoded Bitmap, and onLoadFailed2 is called
     * on failure without the exception.
     */
    public interface BitmapLoadListener {
        void onLoadFailed2();

        void onBitmapReady(Bitmap bitmap);
    }
}
