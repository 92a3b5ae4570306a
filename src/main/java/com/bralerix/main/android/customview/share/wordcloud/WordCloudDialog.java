/*
 * Builds a shareable word-cloud image. A web page draws the user's tags, the page is snapshotted
 * into a bitmap, and that bitmap is composed onto a background drawable together with a nickname
 * caption and a round avatar. initDialog loads the page and starts WordCloudWebView's polling.
 * When the view reports that drawing is done, initBitmap builds the image, waits for the avatar
 * when a URL exists, then passes the result to OnDrawCompletedListener and dismisses. dismiss also
 * stops the polling, so the dialog and the polling end together.
 */
package com.bralerix.main.android.customview.share.wordcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.dialog.BaseDialog;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.image.OssImageUrls;
import com.orhanobut.logger.Logger;

public class WordCloudDialog extends BaseDialog {
    private WordCloudWebView webView;
    private OnDrawCompletedListener listener;
    /**
     * Multiplier for the caption text size, fixed at construction from the screen width in pixels.
     */
    private final int dpiNum;
    private ViewGroup vgProgress;

    public WordCloudDialog(Context context, OnDrawCompletedListener listener, String tagsString, String headUrl, String nickName, int gender, int widthPixels) {
        super(context, R.style.dialog_transparent);
        this.listener = listener;
        this.tagsString = tagsString;
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.gender = gender;
        // For example, a width of 720 gives 4, 540 gives 3 and 320 gives 2, so the caption is
        // drawn at 68, 51 or 34 pixels.
        if(widthPixels >= 640){
            dpiNum = 4;
        }else if(widthPixels >= 480){
            dpiNum = 3;
        }else{
            dpiNum = 2;
        }
    }

    @Override
    protected void initDialog() {
        setContentView(getLayoutInflater().inflate(R.layout.layout_dialog_wordcloudshare, null));
        webView = (WordCloudWebView) findViewById(R.id.webview);
        vgProgress = (ViewGroup) findViewById(R.id.vg_progress);
        // The page's drawing function is JavaScript, so the wordcloud call made after loading
        // needs script enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(WordCloudShareUtil.HTML_PATH_SHAREWORD);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                vgProgress.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                // tagsString is inserted as raw script text, so it must already be a JS
                // expression, such as the array literal built by WordCloudShareUtil.getTagString.
                String methodStr = WordCloudShareUtil.HTML_JSMETHOD_SHAREWORD + "(" + tagsString + ")";
                // evaluateJavascript exists from API 19; older devices run the same call through a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(methodStr, null);
                } else {
                    webView.loadUrl("javascript:" + methodStr);
                }
            }
        });
        // Runs on every layout pass and keeps the progress group a square as wide as the web view.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //设置网页的宽度和高度一样宽
            vgProgress.getLayoutParams().width = webView.getWidth();
            vgProgress.getLayoutParams().height = webView.getWidth();
        });
        // Polling starts once the view has been posted to; the listener set next is what the view
        // calls when it judges the cloud finished.
        webView.post(() -> webView.startDrawWordCloud());
        webView.setListener(() -> initBitmap());
    }

    private void initBitmap(){

        // Snapshot of the web view at its current size; it must be taken after drawing is reported
        // complete, or the cloud is missing from the image.
        Bitmap cloudBitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cloudBitmapCanvas = new Canvas(cloudBitmap);
        webView.draw(cloudBitmapCanvas);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inScaled false decodes the background at its stored pixel size, so outWidth and
        // outHeight below match the decoded bitmap and every percentage offset refers to the same
        // size.
        options.inScaled = false;
        Bitmap bgBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.starlight_bg_share_label, options);
        cloudBitmap = scaleShareWordBitmap(cloudBitmap);


        // The output takes the background's size, and all later drawing goes onto this bitmap,
        // including the avatar drawn in the load callback; the listener therefore receives it only
        // after that drawing.
        Bitmap resultBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        //画背景
        Rect dst = new Rect(0, 0, options.outWidth, options.outHeight);
        canvas.drawBitmap(bgBitmap, null, dst, null);

        // Centres the cloud horizontally, and vertically inside a frame band that starts 21.7%
        // down the background and is 49.1% of its height. With a 1000x1500 background and a
        // 600-pixel-tall cloud, y = 325.5 + (736.5 - 600) / 2 = 393.75.
        canvas.drawBitmap(cloudBitmap, bgBitmap.getWidth() / 2f - cloudBitmap.getWidth() / 2f
                ,
                bgBitmap.getHeight() * 0.217f          //边框marginTop  21.7%
                        + (bgBitmap.getHeight() * 0.491f - cloudBitmap.getHeight()) / 2f //边框的高度
                ,
                null);

        //左上角
        float textMarginLeft = bgBitmap.getWidth() * 0.158f ;
        float textMarginTop = bgBitmap.getWidth() * 0.054f;
        // Every header position scales with the background width; at width 1000 the avatar is 88
        // pixels wide at (52, 52) and the caption baseline sits at x 158, y 108.
        float headWidth = (int) (bgBitmap.getWidth() * 0.088f);
        float headMarginLeft = bgBitmap.getWidth() * 0.052f;
        float headMarginTop = headMarginLeft;
        String phrase = nickName + "是这样的人";
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(17 * dpiNum);
        canvas.drawText(phrase, textMarginLeft, textMarginTop * 2, textPaint);

        // With no avatar URL the image is finished synchronously; otherwise completion waits for
        // the image load callback.
        if(TextUtil.isEmpty(headUrl)) {
            //头像显示默认的
            Bitmap headBitmap;
            // A gender of 1 selects girl_head; every other value falls back to boy_head.
            if(gender == 1){
                headBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.girl_head);
            }else {
                headBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.boy_head);
            }
            Matrix matrix = new Matrix();
            // Both axes use the width ratio, so the default head keeps its aspect ratio while
            // being scaled to headWidth wide.
            matrix.postScale(headWidth / headBitmap.getWidth(), headWidth / headBitmap.getWidth());
            matrix.postTranslate(headMarginLeft, headMarginTop);
            canvas.drawBitmap(headBitmap , matrix, null);

            if (listener != null) {
                listener.onComplete(resultBitmap);
            }
            dismiss();
        } else {
            // The requested URL asks for a circular image already sized to headWidth.
            String url = OssImageUrls.appendCircleResize(headUrl, (int) headWidth);
            ImageLoader.getInstance().loadBitmapIntoTarget(url, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // URLs accepted by OssImageUrls.isAliyunUrl are drawn unscaled, relying on the
                    // resize requested in the URL; other hosts get the circle crop and the scaling
                    // done locally.
                    if (OssImageUrls.isAliyunUrl(url)) {
                        canvas.drawBitmap(resource, headMarginLeft, headMarginTop, null);
                    } else {
                        //外链头像需要自己做圆形处理
                        Bitmap headBitmap = createCircleBitmap(resource);
                        Matrix matrix = new Matrix();
                        matrix.postScale(headWidth / headBitmap.getWidth(), headWidth / headBitmap.getWidth());
                        matrix.postTranslate(headMarginLeft, headMarginTop);
                        canvas.drawBitmap(headBitmap , matrix, null);
                    }

                    if (listener != null) {
                        listener.onComplete(resultBitmap);
                    }
                    dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed avatar load still delivers the image, only without the avatar.
                    super.onLoadFailed(e, errorDrawable);
                    if (listener != null) {
                        listener.onComplete(resultBitmap);
                    }
                    dismiss();
                }

            });
        }
    }


    /**
     * 剪裁图片为圆形
     */
    private Bitmap createCircleBitmap(Bitmap source) {
        // The output is a square of the source's width: the circle is drawn first, then SRC_IN
        // keeps only the source pixels that land on it, so any part of a taller source below that
        // square is cut off.
        final int width = source.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    private Bitmap scaleShareWordBitmap(Bitmap bitmap){
        try {
            // For a 1000x1000 snapshot this keeps the top-left 940x940 region.
            return Bitmap.createBitmap(bitmap, 0, 0, (int)(bitmap.getWidth() * 0.94), (int)(bitmap.getHeight() * 0.94));//裁掉右侧和底部各6%
        } catch (Exception e) {
            // If cropping throws, the error is logged and the uncropped snapshot is used, so image
            // building continues.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Logger.e(e,"截取图片失败");
            return bitmap;
        }
    }

    @Override
    public void dismiss() {
        // Stops the view's polling so that it cannot call initBitmap after the dialog is gone.
        webView.destory();
        super.dismiss();
    }

    public OnDrawCompletedListener getListener() {
        return listener;
    }

    public void setListener(OnDrawCompletedListener listener) {
        this.listener = listener;
    }

    private final String tagsString;
    private final String headUrl;
    private final String nickName;
    private final int gender;
    public  interface OnDrawCompletedListener {
        void onComplete(Bitmap bitmap);
    }
}
