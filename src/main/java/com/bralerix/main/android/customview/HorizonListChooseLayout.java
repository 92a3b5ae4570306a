/*
 * Lays out a single row of icons, each with a text caption centred beneath it. initData builds one
 * ImageView and one TextView per entry, and layout pairs them by index. onMeasure sets the height
 * to the tallest icon plus the tallest caption, plus the paddings and the icon-to-text margin.
 * onLayout centres the row when it fits. Otherwise it starts at the left padding and shrinks the
 * spacing so the row exactly fills the width inside the paddings.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.AppResIds;

import java.util.ArrayList;
import java.util.List;

public class HorizonListChooseLayout extends ViewGroup {

    private static final int FROM_CENTER = 1;
    private static final int FROM_LEFT = 2;

	private int mPaddingTop;
	private int mPaddingLeft;
	private int mPaddingRight;
	private int mPaddingBottom;
	/**
	 * mItemDivider is the working spacing that onLayout may shrink. mConfigDivider keeps the
	 * configured value so that every layout pass starts from it again.
	 */
	private int mItemDivider;
	private int mConfigDivider;
	private int mTextMargin;
	
	private List<ImageView> mIconList = new ArrayList<>();
	private List<TextView> mNameList = new ArrayList<>();

    private int mIconWidthSum;
    private int mLayoutType = FROM_CENTER;

	public HorizonListChooseLayout(Context context) {
		this(context, null);
	}

	public HorizonListChooseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public HorizonListChooseLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
                AppResIds.Styleable.HorizonListChooseLayout);
		// Attributes are read by position in the styleable array: 0 top, 1 bottom, 2 left, 3 right
		// padding, 4 item spacing, 5 gap between icon and caption. Each defaults to 0.
		mPaddingTop = a.getDimensionPixelOffset(0, 0);
		mPaddingLeft = a.getDimensionPixelOffset(2, 0);
		mPaddingRight = a.getDimensionPixelOffset(3, 0);
		mPaddingBottom =  a.getDimensionPixelOffset(1, 0);
		mItemDivider = a.getDimensionPixelOffset(4, 0);
		mConfigDivider = mItemDivider;
		mTextMargin = a.getDimensionPixelOffset(5, 0);
		a.recycle();
	}
	
	/**
	 * drawable ids and texts
	 * 
	 * @param iconIds drawable ids
	 * @param texts  text resource ids
	 */
	public void initData(int[] iconIds,int[] texts){
        // Null or unequal arrays return early and leave the current children untouched.
        if(null == iconIds || null == texts || iconIds.length != texts.length){
            return;
        }

        // Old children and both lists are cleared, so calling initData again replaces the items
        // rather than appending to them.
        removeAllViews();
        mIconList.clear();
        mNameList.clear();
		// All icons are added first and then all captions, so the group's child order is all icons
		// followed by all texts.
		for (int i = 0; i < iconIds.length; i++) {
			ImageView icon = initIconView(iconIds[i]);
			mIconList.add(icon);
			addView(icon);
		}
		
		for(int i = 0; i < texts.length;i++){
			TextView tv = initTextView(texts[i]);
			mNameList.add(tv);
			addView(tv);
		}
        requestLayout();
	}

    public View getIconView(int index) {
        if(null != mIconList && index >= 0 && index < mIconList.size()) {
            return mIconList.get(index);
        }
        return null;
    }

	private ImageView initIconView(int resId) {
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(resId);
		return iv;
	}

	private TextView initTextView(int resId) {
		TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.0f);
        tv.setTextColor(Color.BLACK);
		tv.setText(resId);
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// AT_MOST specs let each child wrap its content, up to this view's own size.
		int childWidth = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.AT_MOST);

		int childHeight = MeasureSpec.makeMeasureSpec(heightSize,
				MeasureSpec.AT_MOST);

		int maxHeight = 0;
		for (int i = 0; i < mIconList.size(); i++) {
			View child = mIconList.get(i);
			child.measure(childWidth, childHeight);
			if (child.getMeasuredHeight() > maxHeight) {
				maxHeight = child.getMeasuredHeight();
			}
		}
		
		int maxTextHeight = 0;
		for(int i = 0; i < mNameList.size();i++){
			View child = mNameList.get(i);
			child.measure(childWidth, childHeight);
			maxTextHeight = child.getMeasuredHeight() > maxTextHeight
					? child.getMeasuredHeight() : maxTextHeight;
		}

		// For example, icon 96, text 36, top 10, margin 8 and bottom 10 give 160.
		int activityHeight = maxHeight + mPaddingTop + mTextMargin
                + maxTextHeight + mPaddingBottom;
		setMeasuredDimension(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(activityHeight, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Restoring the configured spacing first stops a shrink from an earlier pass from carrying
        // over to this one.
        mItemDivider = mConfigDivider;
        mIconWidthSum = 0;
        for (int i = 0; i < mIconList.size(); i++) {
            ImageView child = mIconList.get(i);
            mIconWidthSum += child.getMeasuredWidth();
        }
        // Row width at full spacing. For example, 4 icons of 100 with spacing 20 give 460.
        int totalWidth = mIconWidthSum + (mIconList.size() - 1) * mItemDivider;
        int availWidth = getMeasuredWidth() - mPaddingLeft - mPaddingRight;
        // shrink the divider when the icons do not fit
        if(availWidth < totalWidth){
            mLayoutType = FROM_LEFT;
            if (mIconList.size() > 1) {
                // The leftover width is spread across the gaps. For example, 420 available with
                // icons totalling 400 gives (420-400)/3 = 6. The result is negative when the icons
                // alone are wider than the available space.
                mItemDivider = (availWidth - mIconWidthSum) / (mIconList.size() - 1);
            }
        }else{
            mLayoutType = FROM_CENTER;
        }
        if(mLayoutType == FROM_LEFT){
            layoutFromLeft();
        }else{
            layoutFromCenter();
        }
	}

    private void layoutFromLeft() {
        int startL = mPaddingLeft;
        for (int i = 0; i < mIconList.size(); i++) {
            ImageView child = mIconList.get(i);
            // mNameList has the same size as mIconList because initData rejects arrays of unequal
            // length.
            TextView tvChild = mNameList.get(i);
            int width = View.MeasureSpec.getSize(child.getMeasuredWidth());
            int height = View.MeasureSpec.getSize(child.getMeasuredHeight());
            int t = mPaddingTop;
            int r = startL + width;
            int b = t + height;

            child.layout(startL, t, r, b);

            int tvTextWidth = tvChild.getMeasuredWidth();
            int tvTop = t + height + mTextMargin;
            // The caption is centred under its icon; when it is wider than the icon, it extends
            // past both of the icon's edges.
            int tvLeft = startL + (width - tvTextWidth) / 2;

            tvChild.layout(tvLeft, tvTop, tvLeft + tvTextWidth, tvTop + tvChild.getMeasuredHeight());
            startL = startL + width + mItemDivider;
        }
    }

    private void layoutFromCenter() {
        int childWidthSum = mIconWidthSum + (mIconList.size() - 1) * mItemDivider;
        // This left edge centres the row across the full measured width, ignoring the side
        // paddings. For example, a width of 1080 with a row of 460 gives 310.
        int startL = (this.getMeasuredWidth() - childWidthSum) / 2;
        for (int i = 0; i < mIconList.size(); i++) {
            ImageView child = mIconList.get(i);
            TextView tvChild = mNameList.get(i);
            int width = View.MeasureSpec.getSize(child.getMeasuredWidth());
            int height = View.MeasureSpec.getSize(child.getMeasuredHeight());
            int t = mPaddingTop;
            int r = startL + width;
            int b = t + height;

            child.layout(startL, t, r, b);

            int tvTextWidth = tvChild.getMeasuredWidth();
            int tvTop = t + height + mTextMargin;
            int tvLeft = startL + (width - tvTextWidth) / 2;

            tvChild.layout(tvLeft, tvTop, tvLeft + tvTextWidth, tvTop + tvChild.getMeasuredHeight());
            startL = startL + width + mItemDivider;
        }
    }

}
