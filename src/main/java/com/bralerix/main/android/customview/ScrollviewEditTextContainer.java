/*
 * Frame layout that, while a finger is down inside it, asks its ancestors not to intercept
 * touches, so a scrolling parent does not take gestures from its content, such as an edit text.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ScrollviewEditTextContainer extends FrameLayout
{
    public ScrollviewEditTextContainer (Context context)
    {
        this(context, null);
    }

    public ScrollviewEditTextContainer (Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScrollviewEditTextContainer (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Set on DOWN and released on UP or CANCEL, so the parent can intercept again once
                // the gesture ends.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning the default result leaves delivery to children unchanged.
        return super.onInterceptTouchEvent(ev);
    }
}
