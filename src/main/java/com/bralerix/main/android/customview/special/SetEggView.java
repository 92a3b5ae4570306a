/*
 * A confirm/cancel overlay. The cancel label and the Back key hide it, setJumpViewListener
 * supplies the confirm label's listener, and while shown the overlay takes focus and swallows all
 * touches.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

/**
 * 设置彩蛋View
 */
public class SetEggView extends RelativeLayout {
    private TextView mSetEggView;
    private TextView mCancelView;

    public SetEggView(Context context) {
        this(context, null);
    }

    public SetEggView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SetEggView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSetEggView = (TextView) findViewById(R.id.txt_setegg_confirm);
        mCancelView = (TextView) findViewById(R.id.txt_setegg_cancel);
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        // Returning true consumes every touch on the overlay, so views underneath receive none.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Must be called after inflation, since the confirm label is looked up in onFinishInflate.
     */
    public void setJumpViewListener(OnClickListener listener) {
        mSetEggView.setOnClickListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Taking focus lets onKeyDown receive the Back key while the overlay is shown.
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back while visible hides the overlay and is consumed. Any other key, or Back while
        // hidden, goes to the default handling.
        if (getVisibility() == VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            setVisibility(GONE);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
