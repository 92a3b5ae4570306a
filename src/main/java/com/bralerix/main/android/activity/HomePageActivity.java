/*
 * Hosts the main two-tab screen, keeping a home fragment and a "mine" user-detail fragment in one
 * container and switching between them by hiding and showing, while the middle tab opens
 * CatchStarActivity instead of a fragment. At creation and on every new intent, deep-link extras
 * ("type", "ballotid", "identity") and notification extras are turned into launches of detail
 * screens, and then the tab-selection extras are applied. initView must run initFragments before
 * handleShowTopic and handleShowMine, because both use bottomBarHelper, which initFragments
 * creates. The activity also shows an exit confirmation on back, a timed tip animation gated by
 * AppPrefs, and an upgrade check on resume, and it finishes when storage permission is refused.
 */
package com.bralerix.main.android.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.magicwindow.mlink.annotation.MLinkRouter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.activity.h5.H5InviteFActivity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.core.BottomTabHelper;
import com.bralerix.main.android.core.UpgradeDialogPresenter;
import com.bralerix.main.android.core.base.LoadableView;
import com.bralerix.main.android.core.callback.BooleanCallback;
import com.bralerix.main.android.core.callback.ResultView;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.LoginInfoBean;
import com.bralerix.main.android.databean.LoginResponse;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.fragment.HomePageFragment;
import com.bralerix.main.android.fragment.SUserDetailFragment;
import com.bralerix.main.android.push.PushManager;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.BitmapBlur;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.NetworkUtil;
import com.bralerix.main.android.util.Prefs;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.bralerix.main.android.util.cache.UniqueStringSet;
import com.bralerix.main.android.util.view.DisplayUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

/**
 * 项目主页.
 */
@MLinkRouter(keys = {"ballot"})
public class HomePageActivity extends BaseViewActivity implements BottomTabHelper.TabSelectListener, LoadableView, ResultView {

	// Boolean extra read only when "IS_OPEN_NOTI" is also true; in that case it opens
	// MessageActivity with the "MESSAGE_BEAN" parcel instead of the vote detail.
	public static final String EXTRA_TO_SYSTEM_MESSAGE = "PARAM_CODE_TO_SYSTEM_MESSAGE";

	private View bottomView;
	private View personBgView;
	private ImageView contentImage;
	private ImageView tipImage;
	private View emptyArea;

	private HomePageFragment homeFragment;
	private SUserDetailFragment mineFragment;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private BottomTabHelper bottomBarHelper;
	private UpgradeDialogPresenter noticePresenter;

	// Both branches pass the same range, from 0 to the 56dp bar height, with 200ms; only the last
	// flag differs. It does nothing until initFragments has created bottomBarHelper.
	private BooleanCallback bottomVisibilityListener = new BooleanCallback() {

		@Override
		public void onResult(boolean isShow) {
			int bottomHeight = getResources().getDimensionPixelSize(R.dimen.dp_56);
			if (bottomBarHelper != null) {
				if (isShow) {
					bottomBarHelper.animateLayer(0.0F, bottomHeight, 200, true);
				} else {
					bottomBarHelper.animateLayer(0.0F, bottomHeight, 200, false);
				}
			}
		}
	};
	private TextDialog exitDialog;
	public static final String EXTRA_TO_SHOW_TOPIC = "PARAM_CODE_TO_SHOW_TOPIC";
	public static final String EXTRA_TO_SHOW_MINE = "PARAM_CODE_TO_SHOW_MINE";

	// CLEAR_TOP with SINGLE_TOP reuses an instance already in the task, so the extra reaches
	// onNewIntent, whose handleShowMine selects the tab; a fresh instance gets it in initView
	// instead.
	public static void startToMine(Context context) {
		Intent intent = new Intent(context, HomePageActivity.class);
		intent.putExtra(EXTRA_TO_SHOW_MINE, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_page_layer;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tipImage = (ImageView) findViewById(R.id.iv_tip);
		setTrackPage(false);
		setSwipeBackEnable(false);
		// Routing runs before the fragments exist because it only starts other activities; it is
		// not guarded against being called twice, since onNewIntent calls it separately.
		handleRoutingIntent(getIntent());
		setSwipeBackEnable(false);
		initFragments();
		handleNotificationIntent(getIntent());
		requestStoragePermission();
		handleShowTopic();
		handleShowMine();
		exitDialog = new TextDialog(context, R.style.dialog_transparent);
		exitDialog.showTitle(true);
		exitDialog.setNewTitle(R.string.hint);
		exitDialog.setContent(R.string.is_confirm_to_exit);
		exitDialog.setSureText(R.string.ok);
		exitDialog.setCanceledText(R.string.cancel);
		// The dialog takes 78% of the screen width, truncated, e.g. 1080px gives 842px. It is
		// built here because onKeyDown shows it on back and assumes it exists.
		exitDialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
		// The activity ends only through this OK button; back never finishes it directly.
		exitDialog.registerSureListener(view -> {
			exitDialog.dismiss();
			finish();
		});
		exitDialog.registerCancelListener(view -> exitDialog.dismiss());

	}

	/**
	 * 根据 intent 参数切换到首页
	 */
	private void handleShowTopic() {
		boolean isToTop = getIntent().getBooleanExtra(EXTRA_TO_SHOW_TOPIC, false);
		if (isToTop) {
			bottomBarHelper.selectHome();
		}
	}

	/**
	 * 根据 intent 参数切换到我的页面
	 */
	private void handleShowMine() {
		boolean isToMine = getIntent().getBooleanExtra(EXTRA_TO_SHOW_MINE, false);
		if (isToMine) {
			bottomBarHelper.selectMine();
		}
	}

	// Without super, FragmentActivity writes no fragment state, so a recreated activity restores
	// no old fragments and initFragments' fresh add does not stack on top of them.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用 super，不保存页面状态
	}


	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		setTrackPage(false);
		// 判断是否显示提示图
		if (!AppPrefs.isHomepageTipExpired()) {
			showTipAnimation();
			// The time is recorded only after the tip has been shown, so the expiry check is
			// measured from the last display.
			AppPrefs.recordHomepageTipTime();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the upgrade check can repeat each time the page returns to the
		// foreground while isNoticeAvailable holds.
		showNoticeIfReady();
		UniqueStringSet.getInstance().remove("NewestFrament");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTabSelected(int tabId) {
		// index stays -1 for the create tab and unknown ids; currentFragment is then unchanged,
		// equals oldFragment, and the switch below is skipped. The method always returns true.
		int index = -1;
		Fragment oldFragment = currentFragment;
		switch (tabId) {
			case R.id.bottom_home: {
				if (homeFragment == null) {
					homeFragment = new HomePageFragment();
				}

				currentFragment = homeFragment;
				index = 1;
				break;
			}
			case R.id.bottom_mine: {
				if (mineFragment == null) {
					// Built lazily on first selection, with the session uid current at that
					// moment; later uid changes do not reach an existing instance.
					mineFragment = new SUserDetailFragment();
					Bundle args = new Bundle();
					args.putString("UID", UserSession.uid);
					args.putString("USER_INFO", null);
					args.putBoolean("HIDE_BACK", true);
					mineFragment.setArguments(args);
				}

				currentFragment = mineFragment;
				index = 2;
				break;
			}
			case R.id.bottom_create: {
				CatchStarActivity.start(this);
				break;
			}
			default:
				break;
		}

		// When this branch runs with index 1, the old fragment was the mine fragment, so
		// mineFragment is non-null; in the else branch homeFragment exists from initFragments.
		if (currentFragment != null && currentFragment != oldFragment) {
			if (index == 1) {
				homeFragment.setUserVisibleHint(true);
				mineFragment.setUserVisibleHint(false);
			} else {
				homeFragment.setUserVisibleHint(false);
				mineFragment.setUserVisibleHint(true);
			}
			switchFragment(oldFragment, currentFragment);
		}
		return true;
	}

	/**
	 * 切换至目标fragment
	 *
	 * @param from 当前fragment
	 * @param to   切换至的fragment
	 */
	private void switchFragment(Fragment from, Fragment to) {
		// Fragments are only hidden, never removed, so each keeps its views across switches;
		// commitAllowingStateLoss lets a switch triggered after state saving, e.g. from
		// onActivityResult, go through without throwing.
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		if (from != null) {
			transaction.hide(from);
		}

		if (!to.isAdded()) {
			transaction.add(R.id.homep_content, to);
		} else {
			transaction.show(to);
		}
		transaction.commitAllowingStateLoss();
	}

	private void initFragments() {
		// Must run first, because BottomTabHelper is given bottomView.
		findViews();
		// 预先初始化
		noticePresenter = new UpgradeDialogPresenter(this);

		bottomBarHelper = new BottomTabHelper(this, bottomView);
		fragmentManager = getSupportFragmentManager();
		if (homeFragment == null) {
			homeFragment = new HomePageFragment();
		}

		// 初始化时先设置当前fragment
		currentFragment = homeFragment;
		// from is null because nothing is shown yet, so this only adds the home fragment.
		switchFragment(null, homeFragment);
	}

	private void findViews() {
		bottomView = findViewById(R.id.homep_bottom);
		personBgView = findViewById(R.id.homep_person_bg);
		contentImage = (ImageView) findViewById(R.id.img_content);
		emptyArea = findViewById(R.id.empty_area);
	}

	private void showNoticeIfReady() {
		if (isNoticeAvailable()) {
			if (noticePresenter == null) {
				noticePresenter = new UpgradeDialogPresenter(this);
			}
			noticePresenter.checkUpgrade();
		}
	}

	private boolean isNoticeAvailable() {
		// An upgrade check needs all three conditions: the upgraded-version flag, a live network,
		// and not the first home visit.
		return AppPrefs.isUpgradedVersion() && NetworkUtil.isNetworkAvailable(getApplicationContext())
			&& !Prefs.isFirstHome();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not auto-repeats; an open person background
		// overlay is closed first, otherwise the exit dialog appears.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (personBgView != null && personBgView.getVisibility() == View.VISIBLE) {
				personBgView.setVisibility(View.GONE);
				return true;
			}
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showResult(boolean isSuccess, String data) {
		if (isSuccess) {
			BitmapBlur.blurIntoView(this, BitmapCapture.capture(getWindow().getDecorView().findViewById(R.id.homep_root)), personBgView);
			ImageLoader.getInstance().loadImageWithThumbnail(data, contentImage);
		} else {
			personBgView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getLeftView() {
		return null;
	}

	@Override
	public View getRightView() {
		return emptyArea;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleRoutingIntent(intent);
		// An intent without extras keeps the previous intent, so the "mine" check below reads
		// the earlier extras. Routing and notification handling use the new intent directly.
		if (intent.getExtras() != null) {
			setIntent(intent);
		}
		handleNotificationIntent(intent);
		// handleShowTopic is not called here, so the topic extra takes effect only at creation.
		handleShowMine();
	}

	private void handleRoutingIntent(Intent intent) {
		if (intent != null) {

			String ballotId = intent.getStringExtra("ballotid");
			int type;
			// A missing or non-numeric "type" makes parseInt throw, so type falls back to 0 and
			// the default branch opens the funny detail when ballotid is present; e.g. "2" opens
			// the ballot detail with -1, -1.
			try {
				type = Integer.parseInt(intent.getStringExtra("type"));
			} catch (Exception e) {
				type = 0;
				ThrowableExtension.printStackTrace(e);
			}
			switch (type) {
				case 3://热门帖子
					Bundle bundle = new Bundle();
					bundle.putString("BALLOT_ID",
						ballotId);
					ActivityLauncher.startActivityWithExtras(this,
						HotDetailActivity.class, bundle);
					break;
				case 2:
					ActivityLauncher.openBallotDetail(this, ballotId, -1, -1, null);
					break;
				case 4:
					// 星悸城
					ActivityLauncher.startActivity((Activity) context, H5StarCityActivity.class);
					break;
				case 5:
					ActivityLauncher.startActivity((Activity) context, H5InviteFActivity.class);
					break;
				case 6:
					ActivityLauncher.startActivity((Activity) context, PlayStarWelcomeActivity.class);
					break;
				case 7: {
					// Here "identity" carries the user uid; nothing opens when it is empty.
					String userUid = intent.getStringExtra("identity");
					if (!TextUtils.isEmpty(userUid)) {
						OtherUserInfoBean data = new OtherUserInfoBean();
						data.uid = userUid;
						data.note3 = "v1";
						ActivityLauncher.openUserDetail(this, userUid, data);
					}
					break;
				}
				//投票类型
				case 8: {
					if (!TextUtils.isEmpty(ballotId)) {
						// Same screen as case 2, but with 3 as the first number instead of -1.
						ActivityLauncher.openBallotDetail(this, ballotId, 3, -1, null);
					}
					break;
				}
				//礼盒推送处理
				case 9: {
					// For this type "identity" carries GiftBoxBean JSON, and ballotid must equal
					// the session uid before the gift order screen opens.
					String giftBoxJson = intent.getStringExtra("identity");
					if (!TextUtil.isEmpty(ballotId) && ballotId.equals(UserSession.uid)) {
						Gson gson = new Gson();
						GiftBoxBean giftBoxBean = gson.fromJson(giftBoxJson, GiftBoxBean.class);
						OrderGiftActivityNew.start(context, giftBoxBean);
					}
					break;
				}
				default:
					if (!TextUtils.isEmpty(ballotId)) {
						ActivityLauncher.openFunnyDetail(this, ballotId);
					}
					break;
			}
		}
	}

	private void handleNotificationIntent(Intent intent) {
		// Nothing happens unless "IS_OPEN_NOTI" is true.
		boolean isOpenNoti = intent.getBooleanExtra("IS_OPEN_NOTI", false);
		if (isOpenNoti) {
			boolean showMessage = intent.getBooleanExtra(EXTRA_TO_SYSTEM_MESSAGE, false);
			if (showMessage) {
				MessagePushDataBean dataBean = intent
					.getParcelableExtra("MESSAGE_BEAN");
				MessageActivity.start(this, dataBean);
			} else {
				// With no token, a LoginResponse is built around the cached user so that push can
				// still be bound to that user.
				if (TextUtils.isEmpty(UserSession.token)) {
					UserInfoBean userInfoBean = UserSession.getInstance().getUser();
					LoginResponse response = new LoginResponse();
					LoginInfoBean info = new LoginInfoBean();
					info.setUser(userInfoBean);
					response.setInfo(info);
					PushManager.bindUser(response);
				}

				Bundle extras = new Bundle();
				extras.putString("BALLOT_ID",
					intent.getStringExtra("BALLOT_ID"));
				extras.putBoolean("IS_EGG",
					intent.getBooleanExtra("IS_EGG", false));
				extras.putBoolean("IS_BALLOT_END",
					intent.getBooleanExtra("IS_BALLOT_END", false));
				int id = intent.getIntExtra("NOTI_ID", -1);
				// "NOTI_ID" defaults to -1, so only ids of 0 or more are marked read.
				if (id > -1) {
					PushManager.markRead(id);
				}
				// This opens even when "BALLOT_ID" is absent; the bundle then carries null.
				ActivityLauncher.startActivityWithExtras(this, SVoteDetailActivity.class, extras);
			}
		}
	}

	private void requestStoragePermission() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The request is made only when the permission is not yet granted; the answer arrives
			// in onRequestPermissionsResult under this code.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);
		}
	}

	private static final int REQUEST_CODE_STORAGE_PERMISSION = 0x3e8;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
			// The activity finishes when the first result is not a grant of the storage
			// permission; an empty array, such as an interrupted request, leaves it open.
			if (permissions.length > 0 && !(permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				finish();
			}
		}
	}

	// Public entry through which other code shows or hides the bottom bar by way of
	// bottomVisibilityListener.
	public void setBottomBarVisible(boolean isVisible) {
		bottomVisibilityListener.onResult(isVisible);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK acts: 1200 goes to the home tab and its third page, 1201 to the home tab
		// and its first page, 1202 to the mine tab; other codes are ignored.
		if (requestCode == 1200) {
			if (resultCode == Activity.RESULT_OK) {
				if (bottomBarHelper != null) {
					bottomBarHelper.selectHome();
				}
				if (homeFragment != null) {
					homeFragment.selectThirdPage();
				}
			}
		} else if (requestCode == 1201) {
			if (resultCode == Activity.RESULT_OK) {
				if (bottomBarHelper != null) {
					bottomBarHelper.selectHome();
				}
				if (homeFragment != null) {
					homeFragment.selectFirstPage();
				}
			}
		} else if (requestCode == 1202) {
			if (resultCode == Activity.RESULT_OK) {
				if (bottomBarHelper != null) {
					bottomBarHelper.selectMine();
				}
			}
		}

	}

	/**
	 * 首页底部状态栏提示动画
	 */
	public void showTipAnimation() {
		// The keyframes 0, 0, 1 are spread over 960ms, so the tip stays transparent for the first
		// 480ms and then fades in as it rises 48dp.
		ObjectAnimator tipAlphaAnim = ObjectAnimator.ofFloat(tipImage, View.ALPHA, 0.0f, 0.0f, 1.0f);
		ObjectAnimator tipTranslationAnim = ObjectAnimator.ofFloat(tipImage, View.TRANSLATION_Y, 0.0f, 0.0f, -DisplayUtils.dpToPx(this, 48.0F));
		AnimatorSet tipAppearAnimator = new AnimatorSet();
		tipAppearAnimator.setDuration(960);
		tipAppearAnimator.playTogether(tipAlphaAnim, tipTranslationAnim);
		tipAppearAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				tipImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animator) {

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		tipAppearAnimator.start();

		ObjectAnimator tipDisappearAlphaAnim = ObjectAnimator.ofFloat(tipImage, View.ALPHA, 1.0f, 0.0f);
		ObjectAnimator tipDisappearTranslationAnim = ObjectAnimator.ofFloat(tipImage, View.TRANSLATION_Y, -DisplayUtils.dpToPx(this, 48.0F), 0.0f);
		AnimatorSet tipDisappearAnimator = new AnimatorSet();
		tipDisappearAnimator.setDuration(480);
		tipDisappearAnimator.playTogether(tipDisappearAlphaAnim, tipDisappearTranslationAnim);
		// Both sets start together, so this one begins 4000ms after the call, about 3040ms after
		// the appearance ends, and hides the tip after 480ms.
		tipDisappearAnimator.setStartDelay(4000);
		tipDisappearAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				tipImage.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				tipImage.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		tipDisappearAnimator.start();
	}
}
