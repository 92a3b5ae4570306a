/*
 * Overlay menu with share, report and cancel entries. The menu hides itself when cancel is
 * pressed, the background is tapped, the back key is pressed, or a report goes through. A report
 * first checks the network and then the login state, and shows a success toast when either login
 * path succeeds. setVisibility takes focus whenever the menu is shown, which is what lets
 * onKeyDown see the back key. Clicks on the share entry are handled outside the view through
 * setVoteMoreHandler.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.core.vote.ViewClickHandler;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.util.NetworkUtil;

public class VoteMoreView extends RelativeLayout {

    private View mReportView;
    private View mShareView;
    private View mCancelView;
    private View mReportDivider;

    public VoteMoreView(Context context) {
        this(context, null);
    }

    public VoteMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mShareView = findViewById(R.id.votem_share);
        mReportDivider = findViewById(R.id.report_divider);
        mReportView = findViewById(R.id.votem_report);
        mCancelView = findViewById(R.id.votem_cancel);
        mReportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no network, an error toast is shown and the menu closes without any login
                // check.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastHelper.showNetError();
                    setVisibility(GONE);
                    return;
                }
                // A true result shows success right away; onSuccess of the callback leads to the
                // same confirmation.
                boolean isLogin = LoginGuard.checkLogin(getContext(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        showReportSucc();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                if (isLogin) {
                    showReportSucc();
                }

            }
        });

        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        // A click on the background hides the view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void setVoteMoreHandler(ViewClickHandler clickHandler) {
        // The handler receives the share view itself, so whatever it attaches decides what sharing
        // does.
        clickHandler.onViewClick(mShareView);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Focus is requested only when the menu becomes visible; without it, key events would not
        // reach onKeyDown.
        if (visibility == VISIBLE) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is consumed only while the menu is visible; every other key, and back while
        // hidden, goes to the superclass.
        if (getVisibility() == VISIBLE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    setVisibility(GONE);
                    handled = true;
                    break;
                }
            }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showReportSucc() {
        ToastHelper.showMessage(R.string.report_success, false);
        setVisibility(GONE);
    }

    /**
     * The divider is hidden or shown together with the report entry.
     */
    public void setReportVisibility(int visibility) {
        mReportDivider.setVisibility(visibility);
        mReportView.setVisibility(visibility);
    }
}
