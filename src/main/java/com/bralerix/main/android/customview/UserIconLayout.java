/*
 * Wraps a round avatar image and two badge images, a KOL badge and a VIP badge, in an inflated
 * frame. onFinishInflate finds the three child views by id, applies the avatar border and picks
 * the badge drawables for the current size. setVipType then shows at most one badge, using the
 * drawables stored at that moment. The size must therefore be set through setCurrentType before
 * setVipType for the badge to match it.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.ImageLoader;

public class UserIconLayout extends FrameLayout {

	/**
	 * Size codes start at 1: setCurrentImgRes subtracts one to index the six-entry drawable
	 * arrays, so SIZE_80X80 (3) selects index 2 of each array.
	 */
	public static final int SIZE_60X60 = 1;
    public static final int SIZE_72X72 = 2;
    public static final int SIZE_80X80 = 3;
    public static final int SIZE_114X114_120X120 = 4;
    public static final int SIZE_134X134 = 5;
    public static final int SIZE_160X160 = 6;


	/**
	 * Badge type codes compared by setVipType; any other non-empty string hides both badges.
	 */
	public static final String MEDIA = "v1";
	public static final String ENTERPRISE = "v2";
    public static final String KOL = "v3";

	private static final int[] MEDIA_RES = { R.drawable.media_60x60, R.drawable.media_72x72, R.drawable.media_80x80,
		R.drawable.media_114x114_120x120, R.drawable.media_134x134, R.drawable.media_160x160 };
    private static final int[] KOL_RES = { R.drawable.kol_60x60, R.drawable.kol_72x72, R.drawable.kol_80x80,
            R.drawable.kol_114x114_120x120, R.drawable.kol_134x134, R.drawable.kol_160x160 };
	private static final int[] ENTERPRISE_RES = { R.drawable.enterprise_60x60, R.drawable.enterprise_72x72,
		R.drawable.enterprise_80x80, R.drawable.enterprise_114x114_120x120, R.drawable.enterprise_134x134,
		R.drawable.enterprise_160x160 };
	/**
	 * Defaults to the smallest size; the three drawables below are used until setCurrentImgRes
	 * replaces them with sized ones.
	 */
	private int mCurrentType = SIZE_60X60;
	private int mKolRes = R.drawable.kol_icon;
	private int mMediaRes = R.drawable.media_vip;
	private int mEnterpriseRes = R.drawable.enterprise_vip;

	private ImageView mKolView;
	private ImageView mVipView;
	private RoundImageView mUserIconView;

	private int borderWidth;


	public UserIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    public UserIconLayout(Context context) {
        this(context, null);
    }

    public UserIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Falls back to the divider_height dimension when no width is set; setBorderWidth needs
		// mUserIconView, which is only found on the following lines.
		if (borderWidth == 0) {
			borderWidth = getResources().getDimensionPixelOffset(R.dimen.divider_height);
		}
		int borderColor = getResources().getColor(R.color.c_line);
		mUserIconView = (RoundImageView) findViewById(R.id.img_usericon);
		setBorderWidth(borderWidth);
		setBorderColor(borderColor);
		mKolView = (ImageView) findViewById(R.id.img_kol);
		mVipView = (ImageView) findViewById(R.id.img_vip);
		// Applies any type stored by setCurrentType before inflation finished.
		setCurrentImgRes();
	}

	/**
	 * type must be 1 to 6; other values index outside the arrays and throw. A badge already on
	 * screen keeps its old image until setVipType runs again.
	 */
	public void setCurrentType(int type) {
		mCurrentType = type;
		setCurrentImgRes();
	}

	private void setCurrentImgRes() {
		// Before inflation the badge views are null, so the type is only stored and
		// onFinishInflate applies it later.
		if (mKolView == null || mVipView == null) {
			return;
		}
		int position = mCurrentType - 1;
		mKolRes = KOL_RES[position];
		mMediaRes = MEDIA_RES[position];
		mEnterpriseRes = ENTERPRISE_RES[position];
	}

	public void loadHeadIcon(String url, int defaultIcon) {
		ImageLoader.getInstance().displayAvatar(url, mUserIconView, defaultIcon);
	}

	/**
	 * Null or empty hides both badges. Both badge views must exist, so this needs onFinishInflate
	 * to have run first.
	 */
	public void setVipType(String vipType) {
		if (TextUtils.isEmpty(vipType)) {
			mKolView.setVisibility(View.GONE);
			mVipView.setVisibility(View.GONE);
			return;
		}
		switch (vipType) {
		case ENTERPRISE:
			mKolView.setVisibility(View.GONE);
			mVipView.setVisibility(View.VISIBLE);
			mVipView.setImageResource(mEnterpriseRes);
			break;
		case MEDIA:
			mKolView.setVisibility(View.GONE);
			mVipView.setVisibility(View.VISIBLE);
			mKolView.setImageResource(mKolRes);
			mVipView.setImageResource(mMediaRes);
			break;
        case KOL:
            mKolView.setVisibility(View.VISIBLE);
            mKolView.setImageResource(mKolRes);
            mVipView.setVisibility(View.GONE);
            break;
		default:
			mKolView.setVisibility(View.GONE);
			mVipView.setVisibility(View.GONE);
			break;
		}
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		mUserIconView.setBorderThickness(width);
	}

	public void setBorderColor(int color) {
		mUserIconView.setBorderOutsideColor(color);
	}

	public ImageView getHeadIconView() {
		return mUserIconView;
	}
}
