/*
 * Loads the image whose URL arrives in the "IMG_URL" extra into a clip layout, and closes at once
 * when the extra is missing or empty; swipe-back is disabled for this screen.
 */
package com.bralerix.main.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.customview.ClipImageLayout;

/**
 * 图片裁切
 */

public class ImageCutActivity extends BaseSwipeBackActivity {


	public static final String EXTRA_IMG_URL = "IMG_URL";

	private String imgUrl;

	/**
	 * Assigned by ImageCutActivity_ViewBinding and cleared to null again on unbind.
	 */
	@BindView(R.id.img_imagecut_zoom)
	ClipImageLayout mClipImageLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagecut_main);
		setSwipeBackEnable(false);
		loadImage();
	}

	private void loadImage() {
		imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
		if (TextUtils.isEmpty(imgUrl)) {
			finish();
		} else {
			mClipImageLayout.loadUrl(imgUrl);

		}
	}
}
