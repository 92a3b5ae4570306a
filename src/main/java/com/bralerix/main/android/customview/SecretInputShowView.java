/*
 * Shows a row of equal-width slots that track how many characters of a secret have been entered.
 * Slots before the current index are marked finished and draw a black dot, the slot at the index
 * is highlighted, and later slots show the default background. The outer layout builds the slots
 * in setChildItem and keeps them in a list, then setCurrentIndex walks that list to assign their
 * states. Each inner slot view draws with the outer paint and radius, so init sets those before
 * any slot is created.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralerix.main.android.R;

import java.util.ArrayList;
import java.util.List;

public class SecretInputShowView extends LinearLayout {

    public static final int DEFAULT_NUM_COUNT = 6;
    /**
     * Slot count; changing it later must go through setNumCount so the child views are rebuilt to
     * match.
     */
    private int mNumCount = DEFAULT_NUM_COUNT;
    /**
     * Position of the highlighted slot. It survives setNumCount, so with 6 slots at index 4,
     * shrinking to 3 slots marks all three finished and highlights none.
     */
    private int mCurrentIndex = 0;
    private List<SecretItemView> mSecretItemViewList;
    private Paint mBlackPaint;
    private int mBlackCircleRadius;
    private int mItemMargin;

    public SecretInputShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SecretInputShowView(Context context) {
        this(context, null);
    }

    public SecretInputShowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Rebuilds every slot for the new count and then reapplies the kept index, because the fresh
     * slot views all start in the default state.
     */
    public void setNumCount(int count) {
        mNumCount = count;
        removeAllViews();
        setChildItem();
        setCurrentIndex(mCurrentIndex);
    }

    private void init() {
        // Read once before any slot is created, since each slot's margin and dot radius depend on
        // these values.
        mBlackCircleRadius = getContext().getResources().getDimensionPixelOffset(R.dimen.activity_pay_black_circle_radius);
        mItemMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.activity_pay_black_circle_margin);

        setOrientation(LinearLayout.HORIZONTAL);
        mBlackPaint = new Paint();
        mBlackPaint.setAntiAlias(true);
        mBlackPaint.setColor(Color.BLACK);

        setChildItem();
        setCurrentIndex(mCurrentIndex);
    }

    private void setChildItem() {
        mSecretItemViewList = new ArrayList<>();
        SecretItemView secretItemView;
        for(int i=0; i<mNumCount; i++) {
            secretItemView = new SecretItemView(getContext());
            mSecretItemViewList.add(secretItemView);
            // Width 0 with weight 1 splits the row evenly among the slots; every slot after the
            // first gets a left margin, so n slots have n-1 gaps.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            if(i != 0) {
                layoutParams.setMargins(mItemMargin, 0, 0, 0);
            }
            addView(secretItemView, layoutParams);
        }
    }

    /**
     * The first loop marks slots 0 through currentIndex and skips indices past the count; the
     * second resets the rest to default. For example, with 6 slots and index 2, slots 0 and 1 are
     * finished, 2 is current, and 3 to 5 are default. An index of -1 leaves every slot in default.
     */
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        for(int i=0; i<=mCurrentIndex; i++) {
            if(i < mNumCount) {
                SecretItemView secretItemView = mSecretItemViewList.get(i);
                if(i  == mCurrentIndex) {
                    secretItemView.setState(SecretItemView.CURRENT_STATE);
                } else {
                    secretItemView.setState(SecretItemView.FINISH_STATE);
                }
            }
        }
        for(int i=mCurrentIndex + 1; i<mNumCount; i++) {
            SecretItemView secretItemView = mSecretItemViewList.get(i);
            secretItemView.setState(SecretItemView.DEF_STATE);
        }
    }

    /**
     * Inner, non-static class, so it can draw with the outer layout's paint and dot radius.
     */
    public class SecretItemView extends View {

        public static final int DEF_STATE = 0;
        public static final int CURRENT_STATE = 1;
        public static final int FINISH_STATE = 2;
        private int mState = DEF_STATE;
        private int mWidth;
        private int mHeight;

        public SecretItemView(Context context) {
            this(context, null);
        }

        public SecretItemView(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        public SecretItemView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Current and finished share one background; only onDraw tells them apart. Any value other
         * than 0, 1 or 2 is stored but keeps the old background.
         */
        public void setState(int state) {
            mState = state;
            switch (mState) {
                case 0:
                    setBackgroundResource(R.drawable.item_secret_def);
                    break;
                case 1:
                case 2:
                    setBackgroundResource(R.drawable.item_secret_choose);
                    break;
            }
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is kept for centring the dot; a width of 41 gives an integer half of 20 for
            // x.
            mWidth = w;
            mHeight = h;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Only finished slots draw the dot, on top of the background that super has already
            // drawn.
            if(mState == FINISH_STATE) {
                canvas.translate(mWidth/2, mHeight/2);
                canvas.drawCircle(0, 0, mBlackCircleRadius, mBlackPaint);
            }
        }
    }
}
