/*
 * A horizontally scrolling list that decides, gesture by gesture, whether its parent may take over
 * the touch stream. Every event first claims the gesture for the list. On a move, it hands control
 * back when the finger has travelled further vertically than horizontally since the down event.
 * This lets a vertically scrolling parent scroll while the list keeps horizontal swipes.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HRecylerView extends RecyclerView {
    int lastX;
    int lastY;

    public HRecylerView(Context context) {
        super(context);
        init();
    }

    public HRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HRecylerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setNestedScrollingEnabled(false);

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Claimed on every event first, so after a down the parent stays locked out until
                // a move decides otherwise.
                getParent().requestDisallowInterceptTouchEvent(true);

                // Raw screen coordinates are used, so the deltas are not affected by this view's
                // own scrolling.
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = x;
                        lastY = y;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Deltas are measured from the down point, not from the previous move. For
                        // example, a down at (100,200) then a move to (110,240) gives 10 against
                        // 40, so the parent is allowed to intercept.
                        int deltaX = x - lastX;
                        int deltaY = y - lastY;

                        // let the parent scroll when the gesture is mostly vertical
                        if(Math.abs(deltaX) < Math.abs(deltaY) ) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                // Returning false leaves the event to RecyclerView's normal handling, so the list
                // itself still scrolls.
                return false;
            }
        });
    }
}
