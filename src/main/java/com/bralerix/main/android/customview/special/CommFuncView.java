/*
 * Action sheet overlay with comment, delete, report and cancel entries. Report checks the network
 * and the login before showing a success toast. Cancel, taps on the overlay itself and the back
 * key all hide the sheet. Becoming visible takes focus so that the back key reaches onKeyDown,
 * while comment clicks and delete visibility are set by the caller.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.core.account.ResultCallback;
import com.bralerix.main.android.login.LoginGuard;
import com.bralerix.main.android.util.NetworkUtil;

public class CommFuncView extends RelativeLayout {
	
	private View mCommentView;
	private View mDeleteView;
	private View mReportView;
	private View mCancelView;
	
	public CommFuncView(Context context)
	{
		this(context, null);
	}
	
	public CommFuncView(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}
	
	public CommFuncView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mCommentView = findViewById(R.id.comment);
		mDeleteView = findViewById(R.id.delete);
		mReportView = findViewById(R.id.report_confirm);
		mCancelView = findViewById(R.id.report_cancel);
		mReportView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, the sheet closes after the network error toast and no report is
				// made.
				if(!NetworkUtil.isNetworkAvailable(getContext())){
					ToastHelper.showNetError();
					setVisibility(View.GONE);
				} else if(LoginGuard.checkLogin(getContext(),new ResultCallback() {
					@Override
					public void onSuccess() {
						showReportSucc();
					}

					@Override
					public void onFailed() {

					}
				})){
					showReportSucc();
				}
			}
		});
		mCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
		// Clicks on the overlay outside the child views close the sheet.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Focus is taken only when the sheet is shown, so that onKeyDown can receive the back key.
		if(visibility == VISIBLE){
			setFocusable(true);
			setFocusableInTouchMode(true);
			requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the sheet is visible; otherwise the key goes to normal
		// handling.
		if(getVisibility()==VISIBLE && keyCode == KeyEvent.KEYCODE_BACK){
			setVisibility(GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showReportSucc(){
		ToastHelper.showMessage(R.string.report_success,false);
		setVisibility(View.GONE);
	}

	public View getDeleteView(){
		return mDeleteView;
	}
	
	public void setDeleteVisibility(int visibility)
	{
		mDeleteView.setVisibility(visibility);
	}

	public void setReportVisibility(int visibility){
		mReportView.setVisibility(visibility);
	}
	
	public void setOnCommClickListener(OnClickListener l)
	{
		mCommentView.setOnClickListener(l);
	}

}
