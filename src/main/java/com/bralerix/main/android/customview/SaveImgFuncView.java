/*
 * Wraps a save button that writes a bitmap, supplied on demand by an IBitmapProvider, to the
 * gallery. A click pulls the bitmap, sets a busy flag and hands FileUtil.saveToGallery to
 * RxUtil.runOnIo. The result callbacks clear the flag and show a success or failure toast. Until
 * setBitmapProvider is called, clicks do nothing.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.util.FileUtil;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.Subscriber;

public class SaveImgFuncView extends RelativeLayout
{
    /**
     * Busy flag, set on click and cleared only in onCompleted or onError, so taps while a save is
     * running are ignored.
     */
    private boolean mIsSaving;
    private View    mSaveView;
    private IBitmapProvider mBitmapProvider;

    public SaveImgFuncView (Context context)
    {
        this(context, null);
    }

    public SaveImgFuncView (Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public SaveImgFuncView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate ()
    {
        super.onFinishInflate();

        // The inflated layout must contain a child with id save_img_btn, or the setOnClickListener
        // call below fails.
        mSaveView = findViewById(R.id.save_img_btn);
        mSaveView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                if (mBitmapProvider != null)
                {
                    final Bitmap bitmap = mBitmapProvider.getBitmap();
                    // A null bitmap, or a save still running, makes the click a no-op.
                    if (bitmap != null && !mIsSaving)
                    {
                        mIsSaving = true;
                        ToastHelper.showDelayed(R.string.saving);
                        saveBitmap(bitmap);
                    }
                }
            }
        });
    }

    private void saveBitmap (final Bitmap bitmap)
    {
        RxUtil.runOnIo(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call (Subscriber<? super Object> subscriber)
            {
                // Any exception from the save goes to onError, so mIsSaving is reset and the
                // failure toast is shown.
                try
                {
                    FileUtil.saveToGallery(getContext(), bitmap);
                    subscriber.onCompleted();
                }
                catch (Exception e)
                {
                    subscriber.onError(e);
                }
            }
        }, new Subscriber()
        {
            @Override
            public void onCompleted ()
            {
                mIsSaving = false;
                ToastHelper.showLoading();
                ToastHelper.showMessage(R.string.save_success, false);
            }

            @Override
            public void onError (Throwable e)
            {
                mIsSaving = false;
                ToastHelper.showToast(R.string.save_failed);
            }

            // This source only completes or errors, so no items ever arrive here.
            @Override
            public void onNext (Object o)
            {}
        });
    }

    public void setBitmapProvider (IBitmapProvider bitmapProvider)
    {
        mBitmapProvider = bitmapProvider;
    }
}
