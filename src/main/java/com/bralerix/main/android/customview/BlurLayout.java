/*
 * The layout becomes visible only after a blurred capture of its background view has been
 * produced. Making it visible triggers a capture, the capture is blurred through an Rx
 * subscription, and the result is set as the background before the layout is shown and focused.
 * The back key while visible hides it again through the same setVisibility override.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.BitmapBlur;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.Subscriber;

/**
 * 显示时以背景View的截图做毛玻璃处理后作为本布局的背景.
 */
public class BlurLayout extends RelativeLayout{
    private View mBgView;

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context,AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public BlurLayout(Context context,AttributeSet attrs,int defaultStyle) {
        super(context,attrs,defaultStyle);
    }

    @Override
    public void setVisibility(int visibility) {
        // A VISIBLE request does not show the layout at once. It does nothing when no background
        // view is set, and it shows the layout only if the blur delivers a bitmap.
        if(visibility == View.VISIBLE) {
            showBlur();
        }else {
            super.setVisibility(visibility);
        }
    }

    public void setBlurBgView(View blurBgView) {
        this.mBgView = blurBgView;
    }

    private void showBlur() {
        if(mBgView  != null) {
            // The capture is taken at call time, before the subscription runs, so it reflects the
            // background view as it is now.
            final Bitmap bitmap =  BitmapCapture.capture(mBgView);
            RxUtil.subscribe(new Observable.OnSubscribe<Bitmap>() {

                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {

                    // A failed capture is reported as an error, and the empty onError below keeps
                    // the layout hidden.
                    if(bitmap == null) {
                        subscriber.onError(new NullPointerException());
                        return;
                    }

                    try {
                        subscriber.onNext(BitmapBlur.blurBitmap(PiaoApplication.getContext(), bitmap));
                        subscriber.onCompleted();
                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        subscriber.onError(e);
                    }
                }
            }, new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(final Bitmap blurBitmap) {
                    // This is the only path that makes the layout visible.
                    show(blurBitmap);
                }
            });

        }
    }

    private void show(Bitmap blurBitmap) {
        // Calling the super method skips the override, which would otherwise start a new capture.
        super.setVisibility(View.VISIBLE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is taken so that key events, including back, reach onKeyDown.
        requestFocus();
        Drawable drawable;
        drawable = new BitmapDrawable(blurBitmap);
        setBackgroundDrawable(drawable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            // This goes through the override to super with GONE, and the key is consumed.
            setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
