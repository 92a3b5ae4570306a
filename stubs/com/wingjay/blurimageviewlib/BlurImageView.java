// Stand-in for the BlurImageView library (com.wingjay.blurimageviewlib), which no registry serves.
package com.wingjay.blurimageviewlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Shows a blurred image at once and the full image when it has loaded. */
public class BlurImageView extends ImageView {

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** blurUrl: image shown blurred while originUrl loads. */
    public void setFullImageByUrl(String blurUrl, String originUrl) {
        Context context = getContext();
        Glide.with(context).load(originUrl)
                .thumbnail(Glide.with(context).load(blurUrl).bitmapTransform(new Blur(context)))
                .into(this);
    }

    /** Blurs by shrinking the bitmap; it is drawn enlarged with filtering. */
    private static final class Blur extends BitmapTransformation {
        private static final int FACTOR = 8;

        Blur(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / FACTOR);
            int h = Math.max(1, toTransform.getHeight() / FACTOR);
            return Bitmap.createScaledBitmap(toTransform, w, h, true);
        }

        @Override
        public String getId() {
            return "com.wingjay.blurimageviewlib.BlurImageView.Blur(" + FACTOR + ")";
        }
    }
}
