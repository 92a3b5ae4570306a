/*
 * Builds a confirm-style dialog from the text_dialog layout: a title row, main content, an
 * optional second content line and sure and cancel buttons. initDialog looks up those views and
 * stores them in fields, and every setter and listener method writes straight into them, so they
 * depend on initDialog having run. A touch outside cancels the dialog, and it uses the
 * dialogCenterAnim window animation.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.StringUtils;

public class TextDialog extends BaseDialog {

    private TextView mContent;
    private TextView mSecondContent;
    private TextView mTitle;
    private View mTtileLayer;
    private TextView mCanceledVw;
    private TextView mVwSure;

    public TextDialog(Context context) {
        super(context);
    }

    public TextDialog(Context context, int themeResId) {
        super(context, themeResId
        );
    }

    @Override
    protected void initDialog() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.text_dialog, null);
        setContentView(root);

        setWindowAnimations(R.style.dialogCenterAnim);
        setCanceledOnTouchOutside(true);
        mContent = (TextView) root.findViewById(R.id.text_dialog_content);
        mSecondContent = (TextView) root.findViewById(R.id.txt_dialog_content2);
        mTitle = (TextView) root.findViewById(R.id.text_dialog_title);
        mTtileLayer = root.findViewById(R.id.text_dialog_title_layer);
        mCanceledVw = (TextView) root.findViewById(R.id.text_dialog_cancel);
        mVwSure = (TextView) root.findViewById(R.id.text_dialog_sure);
    }

    public void setNewTitle(String title) {
        mTitle.setText(title);
    }

    public void setNewTitle(int res){
        mTitle.setText(res);
    }

    /**
     * Hides with GONE rather than INVISIBLE, so a hidden title row takes no space.
     */
    public void showTitle(boolean show){
        if(mTtileLayer!=null){
            if(show)
                mTtileLayer.setVisibility(View.VISIBLE);
            else
                mTtileLayer.setVisibility(View.GONE);
        }

    }

    public void setContent(String txt) {
        mContent.setText(txt);
    }

    public void setContent(int res){
        mContent.setText(res);
    }

    /**
     * Passes the text and color to StringUtils.highlightDigitsWithColor, which writes the result
     * into the main content view.
     */
    public void setContentWithColorNum(String txt, int color){
        StringUtils.highlightDigitsWithColor(mContent, color, txt);
    }

    /**
     * The caller's listener replaces any earlier one; the dialog adds no dismiss of its own on
     * click.
     */
    public void registerSureListener(View.OnClickListener listener) {
        mVwSure.setOnClickListener(listener);
    }
    public void registerCancelListener(View.OnClickListener listener) {
        mCanceledVw.setOnClickListener(listener);
    }

    public void setSureText(String txt) {
        if(mVwSure!=null)
            mVwSure.setText(txt);
    }

    public void setSureText(int res) {
        if(mVwSure!=null)
            mVwSure.setText(res);
    }

    public void setCanceledText(String txt) {
        if(mCanceledVw!=null)
            mCanceledVw.setText(txt);
    }

    public void setCanceledText(int res) {
        if(mCanceledVw!=null)
            mCanceledVw.setText(res);
    }

    /**
     * Keeps the window's current height and changes only the width, handing both to
     * layoutCenterNor.
     */
    public void setWidth(int width){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        layoutCenterNor(width, params.height);
    }

    /**
     * Ties the main content's bottom margin to the second line: 0 when the second content is
     * VISIBLE, otherwise the dp_18 dimension in pixels, so with INVISIBLE or GONE the main text
     * gets that space below it. The cast requires mContent to sit in a RelativeLayout.
     */
    public void setSecondContentVisibility(int visibility){
        mSecondContent.setVisibility(visibility);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
        if(visibility == View.VISIBLE) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_18);
        }
        mContent.setLayoutParams(params);
    }

    public void setSecondContent(String str){
        mSecondContent.setText(str);
    }

    public void setSecondContentColor(int color){
        mSecondContent.setTextColor(color);
    }

}
