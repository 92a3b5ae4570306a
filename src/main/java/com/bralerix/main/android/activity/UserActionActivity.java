/*
 * Lists one user's created, joined or commented items. onCreate needs a non-empty UID extra and
 * otherwise finishes at once. USER_ACTION_TYPE 1, 2 or 3 then picks both the title and the list
 * fragment, and the fragment is added only on a fresh start.
 */
package com.bralerix.main.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseSwipeBackActivity;
import com.bralerix.main.android.core.TitleBarHelper;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.fragment.UserCommentFragment;
import com.bralerix.main.android.fragment.UserCreateFragment;
import com.bralerix.main.android.fragment.UserJoinFragment;
import com.bralerix.main.android.fragment.base.BaseListFragment;

public class UserActionActivity extends BaseSwipeBackActivity {
	
	private String uid;

	private int actionType;

	private TitleBarHelper titleBarHelper;

	private ActionCallback backCallback = new ActionCallback() {

		@Override
		public void onAction() {
			// Skips finish when the activity is already finishing.
			if (!isFinishing()) {
				finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraction_main);
		
		Intent data = getIntent();
		
		uid = data.getStringExtra("UID");
		// With no UID, nothing else is set up and the screen closes right away.
		if (TextUtils.isEmpty(uid)) {
			this.finish();
		} else {
			actionType = data.getIntExtra("USER_ACTION_TYPE", 0);
			setupTitleBar();
			// On recreation the restored fragment is kept.
			if (savedInstanceState == null) {
				initFragment();
			}
		}
	}

	private void setupTitleBar() {
		View titleBar = findViewById(R.id.uaction_titlebar);
		titleBarHelper = new TitleBarHelper(titleBar, backCallback);
		titleBarHelper.setLeftVisibility(View.VISIBLE);
		titleBarHelper.setLeftIcon(R.drawable.back_left);
		titleBarHelper.bindLeftClick();

		int resId = 0;
		// Type 1 is create, 2 is join and 3 is comment, matching the fragment choice in
		// initFragment.
		switch (actionType) {
		case 1:// 创建
			resId = R.string.create;
			break;
		case 2:// 参与
			resId = R.string.join_in;
			break;
		case 3:// 评论
			resId = R.string.comment;
			break;
		default:
			break;
		}

		titleBarHelper.setTitle(getString(resId));
	}
	
	private void initFragment() {
		BaseListFragment fragment = null;
		switch (actionType) {
		case 1:
			fragment = UserCreateFragment.newInstance(uid);
			break;
		case 2:
			fragment = UserJoinFragment.newInstance(uid);
			break;
		case 3:
			fragment = UserCommentFragment.newInstance(uid);
			break;
		default:
			break;
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.content, fragment);
		// The chosen fragment is added to the content container and shown in a single commit.
		fragmentTransaction.show(fragment).commit();
	}
	
}
