/*
 * Footer for XRefreshView that inflates a fixed hint layout into itself. Its state and move
 * callbacks leave the view as it is, so the same content shows in every state. isShowing follows
 * the view's own visibility, and getFooterHeight reports 0.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.bralerix.main.android.R;

public class HintFooterView extends RelativeLayout implements IFooterCallBack {
    public HintFooterView(Context context) {
        this(context,null);
    }

    public HintFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HintFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views directly as children of this
        // RelativeLayout.
        inflate(getContext(), R.layout.layout_footer_hint, this);
    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {

    }

    @Override
    public void onFooterMove(double offset, int offsetY, int dx) {

    }

    @Override
    public void onStateFinish(boolean hideFooterWhenComplete) {

    }



    @Override
    public void onStateComplete() {

    }

    @Override
    public void show(boolean show) {

    }

    @Override
    public boolean isShowing() {
        // Any state other than VISIBLE, including INVISIBLE, counts as not showing.
        return getVisibility() == VISIBLE;
    }

    @Override
    public int getFooterHeight() {
        return 0;
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener callback) {

    }
}
