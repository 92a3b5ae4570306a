/*
 * Builds an upgrade prompt from the upgraded_ver_dialog layout with a title, message text and
 * confirm and cancel buttons. initDialog inflates the layout and stores the four text views; the
 * setters and listener methods write into those fields, so they only work after it has run. A
 * touch outside cancels the dialog.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class UpgradedVerDialog extends BaseDialog {

    private TextView mContentView;
    private TextView mTitleView;
    private TextView mCancelView;
    private TextView mConfirmView;


    public UpgradedVerDialog(Context context) {
        super(context);
    }

    public UpgradedVerDialog(Context context, int themeResId) {
        super(context, themeResId
        );
    }

    @Override
    protected void initDialog() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.upgraded_ver_dialog, null);
        setContentView(root);

        setWindowAnimations(R.style.dialogCenterAnim);
        setCanceledOnTouchOutside(true);
        mTitleView = (TextView) root.findViewById(R.id.upgraded_title);
        mContentView = (TextView) root.findViewById(R.id.upgraded_txt);
        mConfirmView = (TextView) root.findViewById(R.id.upgraded_confirm);
        mCancelView = (TextView) root.findViewById(R.id.upgraded_cancel);

    }

    public void setNewTitle(String title) {
        mTitleView.setText(title);
    }

    public void setContent(String txt) {
        mContentView.setText(txt);
    }

    /**
     * Each listener replaces any earlier one; a click dismisses nothing unless the listener does
     * so.
     */
    public void registerSureListener(View.OnClickListener listener) {
        mConfirmView.setOnClickListener(listener);
    }

    public void registerCancelListener(View.OnClickListener listener) {
        mCancelView.setOnClickListener(listener);
    }

    /**
     * Only the button text setters check for null views; the title, content and listener methods
     * use the fields directly.
     */
    public void setSureText(String txt) {
        if (mConfirmView != null)
            mConfirmView.setText(txt);
    }

    public void setCanceledText(String txt) {
        if (mCancelView != null)
            mCancelView.setText(txt);
    }

}
