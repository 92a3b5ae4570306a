/*
 * Overlay panel holding a horizontal choice row and a cancel button, shown and hidden through
 * setVisibility. Tapping cancel, or the panel outside the row, hides it. While it is visible it
 * takes focus, so the back key also hides it instead of passing on. setShowData fills the row and
 * getIconView reaches its icons; both need inflation to have bound the children first.
 */
package com.bralerix.main.android.customview.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.HorizonListChooseLayout;

public class FucView extends RelativeLayout {

    private HorizonListChooseLayout mChooseLayout;

    private TextView mCancelView;

    public FucView(Context context) {
        this(context, null);
    }

    public FucView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FucView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChooseLayout = (HorizonListChooseLayout) findViewById(R.id.commitemfunc_choose_layout);
        mCancelView = (TextView) findViewById(R.id.commitemfunc_cancel);

        // This listener makes the row clickable, so taps on it stop there and never reach the
        // panel's own listener below, which would hide the panel.
        mChooseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mCancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Focus is requested only on becoming visible, so that onKeyDown below receives the back
        // key.
        if (visibility == View.VISIBLE) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            setVisibility(View.GONE);
            // Returning true consumes the back press so it does not also reach the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setShowData(int[] titleResIds, int[] imgRedIds) {
        mChooseLayout.initData(titleResIds, imgRedIds);
    }
    
    public View getIconView(int index) {
        return mChooseLayout.getIconView(index);
    }
}
