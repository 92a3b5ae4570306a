/*
 * Shows a zoomable image loaded from a URL and, when the save button is tapped, saves what the
 * image view currently draws to the gallery. loadImg stores the activity and starts the load. The
 * save click takes a snapshot from the image view's drawing cache, and saveBitmap writes it
 * through an Rx pipeline whose subscriber turns the cache off again and clears the saving flag.
 * The click handler and the subscriber share mIsSaving, so only one save runs at a time.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.customview.ClipZoomImageView;
import com.bralerix.main.android.customview.OnSingleTapListener;
import com.bralerix.main.android.customview.dialog.OnSingleTapHandler;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * 显示图片并能保存的View
 */
public class SaveImgLayout extends RelativeLayout implements OnSingleTapHandler {

    private ClipZoomImageView mImageView;
    private View mSaveView;
    /**
     * Set by loadImg. While it is null or finishing, the save button does nothing, so loadImg must
     * run before any save can start.
     */
    private Activity mActivity;
    /**
     * True from the save click until the subscriber's onCompleted or onError, so repeated taps are
     * ignored in between.
     */
    private boolean mIsSaving;

    public SaveImgLayout(Context context) {
        this(context, null);
    }

    public SaveImgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SaveImgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        mImageView = (ClipZoomImageView) findViewById(R.id.save_img_display);
        mSaveView = findViewById(R.id.save_img_btn);
        mSaveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && !mActivity.isFinishing() && !mIsSaving) {
                    mIsSaving = true;
                    ToastHelper.showDelayed(R.string.saving);
                    // The cache has to be switched on before getDrawingCache so the bitmap holds
                    // what the view currently shows, zoom included. Both subscriber callbacks
                    // switch it off again.
                    mImageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mImageView.getDrawingCache();
                    saveBitmap(bitmap);
                }
            }
        });
    }

    private void saveBitmap(final Bitmap bitmap) {
        // Any exception from saveToGallery is routed to onError, so the flag and the cache are
        // reset on failure as well. No item is ever emitted, which is why onNext stays empty.
        RxUtil.subscribe(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    FileUtil.saveToGallery(mActivity, bitmap);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                mImageView.setDrawingCacheEnabled(false);
                mIsSaving = false;
                ToastHelper.showLoading();
                ToastHelper.showMessage(R.string.save_success, false);
            }

            @Override
            public void onError(Throwable e) {
                // The drawing cache is turned off here, as it is after a successful save.
                mImageView.setDrawingCacheEnabled(false);
                // Clearing the flag lets the user start another save after a failure.
                mIsSaving = false;
                ToastHelper.showLoading();
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Needs onFinishInflate to have run first, because mImageView is looked up there. clearState
     * runs before the new load so state from a previous image is not kept.
     */
    public void loadImg(Activity activity, String url) {
        mActivity = activity;
        mImageView.clearState();
        ImageLoader.getInstance().loadImage(url, mImageView, new ImageLoader.ImageLoadListener() {
            @Override
            public void onImageLoad() {
                ToastHelper.showLoading();
                // initScale runs 100 ms after the load callback rather than inside it.
                mImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.initScale();
                    }
                }, 100);
            }

            @Override
            public void onImageFailed() {

            }
        });
    }

    /**
     * The image view detects single taps itself, so the listener is passed straight through to it.
     */
    @Override
    public void setSingleTapHandler(OnSingleTapListener listener) {
        mImageView.setOnSingleTapListener(listener);
    }
}
