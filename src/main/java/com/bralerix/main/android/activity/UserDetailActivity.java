/*
 * Shows a user profile: SUserDetailFragment when the UID belongs to the signed-in session,
 * otherwise OtherUserFragment. Either one is given the raw USER_INFO string. The activity also
 * hosts an image overlay that showResult fills over a blurred capture of the page. The back key
 * closes that overlay before it leaves the screen.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ResultView;
import com.bralerix.main.android.fragment.OtherUserFragment;
import com.bralerix.main.android.fragment.SUserDetailFragment;
import com.bralerix.main.android.util.BitmapBlur;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.ImageLoader;

public class UserDetailActivity extends BaseSwipeBackActivity implements ResultView {

	@BindView(R.id.content) FrameLayout contentLayout;
	
	@BindView(R.id.image_bg)
	ViewGroup mImgContainer;
	
	@BindView(R.id.img_content)
	ImageView mImgContent;

	@BindView(R.id.empty_area)
    View mImgEmpty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetail_main);
		
		ButterKnife.bind(this);
		
		Intent intent = getIntent();
		String uid = intent.getStringExtra("UID");
		String uInfo = intent.getStringExtra("USER_INFO");
		
		// On recreation the restored fragment is kept.
		if (savedInstanceState == null) {
			showUserFragment(uid, uInfo, false);
		}
	}
	
	private void showUserFragment(String uid, String uInfo, boolean backHasMask) {
		Fragment fragment = null;
		// The session alone decides which fragment appears, and the same extras go to either one.
		if (UserSession.getInstance().isCurrentUid(uid)) { // 当前用户
			fragment = SUserDetailFragment.newInstance(uid, uInfo);
		} else { // 其他用户
			fragment = OtherUserFragment.newInstance(uid, uInfo);
		}
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.content, fragment);
		fragmentTransaction.show(fragment).commit();
	}

	@Override
	public void showResult(boolean show, String resultstring) {
		if (show) {
			// The udetail_bg view is captured to a bitmap and blurred into the overlay container,
			// then the image at resultstring loads on top of it.
			BitmapBlur.blurIntoView(this, BitmapCapture.capture(getWindow().getDecorView().findViewById(R.id.udetail_bg)), mImgContainer);
			
			ImageLoader.getInstance().displayImage(resultstring, mImgContent);
		} else {
			mImgContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a hold is consumed, and only while the overlay is visible.
		// It hides the overlay and returns true, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mImgContainer != null && mImgContainer.getVisibility() == View.VISIBLE) {
			mImgContainer.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public View getLeftView() {
		return null;
	}

	/**
	 * For ResultView, the left view is null and the empty area serves as the right view.
	 */
	@Override
	public View getRightView() {
		return mImgEmpty;
	}

}
