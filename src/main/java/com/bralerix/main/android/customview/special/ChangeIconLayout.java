/*
 * Shows a zoomable image with a save button and an optional change-icon button. onFinishInflate
 * binds the children and the save handler, loadImg fills the image and sets its initial scale, and
 * saving copies the image's drawing cache into the gallery through RxUtil.execute. mIsSaving is
 * shared between the click handler and the save callbacks so that only one save runs at a time.
 * Child views are found in onFinishInflate, so the other methods need the layout inflated first.
 */
package com.bralerix.main.android.customview.special;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ChangeIconLayout extends RelativeLayout implements OnSingleTapHandler{

	private ClipZoomImageView mImageView;
	private TextView mChangeIconView;
	private View mDivider;
	private View mSaveView;
	private boolean mIsSaving;
	
	public ChangeIconLayout(Context context)
	{
		this(context, null);
	}
	
	public ChangeIconLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}
	
	public ChangeIconLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@SuppressLint("MissingSuperCall")
	@Override
	protected void onFinishInflate()
	{
		mImageView = (ClipZoomImageView) findViewById(R.id.save_img_display);
		mChangeIconView = (TextView) findViewById(R.id.change_icon_btn);
		mDivider = findViewById(R.id.divider_img);
		mSaveView = findViewById(R.id.save_img_btn);
		mSaveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps during a save are ignored until a callback resets the flag.
				if(!mIsSaving) {
					mIsSaving = true;
					ToastHelper.showDelayed(R.string.saving);
					// The cache must stay enabled until the save finishes, because the bitmap
					// being saved is that cache; the callbacks turn it off.
					mImageView.setDrawingCacheEnabled(true);
					Bitmap bitmap = mImageView.getDrawingCache();
					saveBitmap(bitmap);
				}
			}
		});
		// Setting a listener makes the image clickable, so it consumes its own clicks even though
		// the handler does nothing.
		mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}

	private void saveBitmap(final Bitmap bitmap){
		 // The gallery write goes through RxUtil.execute, and its outcome reaches the subscriber
		 // below as onCompleted or onError.
		 RxUtil.execute(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    FileUtil.saveToGallery(getContext(), bitmap);
					subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, new Subscriber() {
            @Override
            public void onCompleted() {
				mImageView.setDrawingCacheEnabled(false);
				mIsSaving = false;
				// Only success shows a message; a failed save resets the state without one.
				ToastHelper.showLoading();
                ToastHelper.showMessage(R.string.save_success, false);
            }

            @Override
            public void onError(Throwable e) {
				// Both callbacks turn the drawing cache back off.
				mImageView.setDrawingCacheEnabled(false);
				mIsSaving = false;
				ToastHelper.showLoading();
            }

            @Override
            public void onNext(Object object) {
            }
        });
	}
	
	public void loadImg(String imgUrl)
	{
		// Clears the previous zoom state before the new image arrives.
		mImageView.clearState();
		ImageLoader.getInstance().loadImageWithCallback(imgUrl, mImageView, new ImageLoader.ImageLoadListener() {
			@Override
			public void onImageLoad() {
				ToastHelper.showLoading();
				// initScale runs 100 ms after the load callback; a failed load skips it.
				mImageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mImageView.initScale();
					}
				}, 100L);
			}
            @Override
            public void onImageFailed() {
            }
		});
	}
	
	public void setIsShowChange(boolean isShow)
	{
		// The divider and the change button always share the same visibility.
		int visible = isShow ? VISIBLE : GONE;
		mDivider.setVisibility(visible);
		mChangeIconView.setVisibility(visible);
	}
	
	public void setChangeTxt(int resId)
	{
		mChangeIconView.setText(resId);
	}
	
	public View getChangeIconView()
	{
		return mChangeIconView;
	}

	@Override
	public void setSingleTapHandler(OnSingleTapListener l) {
		// Single taps on the image go to the given listener.
		mImageView.setOnSingleTapListener(l);
	}

}
