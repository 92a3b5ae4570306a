/*
 * Full-width translucent dialog that hosts a function view supplied by the caller. initDialog sets
 * up the container and what happens on dismiss. init then attaches the function view and, if that
 * view accepts a tap handler, routes its single taps to onSingleTap, which closes the dialog. Taps
 * on the bare container also close it.
 */
package com.bralerix.main.android.customview.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.OnSingleTapListener;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.BitmapBlur;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.view.ScreenUtils;
import com.bralerix.main.android.util.view.ViewUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class BlurDialog extends BaseDialog implements OnSingleTapListener {

    /**
     * Assigned inside initDialog, which runs from the superclass constructor; it therefore has no
     * initializer, since one would reset it after that call.
     */
    private ViewGroup mRootView;
    private Activity mActivity;
    private View mFuncView;
    private Subscription mBlurSubscription;

    public BlurDialog(Activity activity) {
        // The style sets the dialog's translucent look; everything else is set up in initDialog.
        super(activity, R.style.dialog_60_transparent);
    }

    @Override
    protected void initDialog() {
        mRootView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_blur_container, null);
        setContentView(mRootView);
        // Window attributes are a LayoutParams subtype, so the current height is kept while the
        // width is set to the full screen width.
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        layoutCenterNor(ScreenUtils.screenWidth, params.height);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cancels any pending blur work so its result is not applied after the dialog
                // closes.
                if (mBlurSubscription != null) {
                    mBlurSubscription.unsubscribe();
                    mBlurSubscription = null;
                }
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Call once after construction; a view can have only one parent, so adding the same funcView
     * again would fail. A null funcView leaves the container empty.
     */
    public void init(Activity activity, View funcView) {
        mActivity = activity;
        mFuncView = funcView;
        if (mFuncView != null) {
            mRootView.addView(mFuncView);
            if (mFuncView instanceof OnSingleTapHandler) {
                ((OnSingleTapHandler) mFuncView).setSingleTapHandler(this);
            }
        }
    }

    private void initBlurBg() {
        final View contentView = ViewUtils.getContentView(mActivity);

        if (contentView != null) {
            final Bitmap bitmap = BitmapCapture.capture(contentView);
            mBlurSubscription = RxUtil.subscribe(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {

                    if (bitmap == null) {
                        subscriber.onError(new NullPointerException());
                    } else {
                        try {
                            subscriber.onNext(BitmapBlur.blurBitmap(PiaoApplication.getContext(), bitmap));
                            subscriber.onCompleted();
                        } catch (Throwable throwable) {
                            ThrowableExtension.printStackTrace(throwable);
                            subscriber.onError(throwable);
                        }
                    }
                }
            }, new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Bitmap bmp) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mFuncView.setVisibility(View.VISIBLE);
                        mRootView.setBackgroundDrawable(new BitmapDrawable(bmp));
                    }
                }
            });
        }
    }

    @Override
    public void onSingleTap() {
        // Single taps inside the function view close the dialog just as taps on the container do.
        dismiss();
    }
}
