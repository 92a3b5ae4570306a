/*
 * A dialog that shows an icon above a line of text. With the loading flag set, the icon spins when
 * the dialog is shown. Text comes either from a string resource or from a plain string; onCreate
 * picks one. Back can also finish the owning activity when asked.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class IconToastDialog extends Dialog {

    TextView textView;
    ImageView iconImage;
    private Activity mActivity;
    private boolean mIsLoading;
    private String textStr;
    private int iconResId;
    private int textResID;
    private boolean mIsNeedFinish;

    public IconToastDialog(final Activity activity) {
        super(activity, R.style.loading_dialog);
        this.mActivity = activity;
    }

    public IconToastDialog(final Activity activity, int iconResId, int textResID, boolean isLoading) {
        super(activity, R.style.loading_dialog);
        this.mActivity = activity;
        this.iconResId = iconResId;
        this.textResID = textResID;
        this.mIsLoading = isLoading;
    }

    public IconToastDialog(final Activity activity, int iconResId, String textStr, boolean isLoading) {
        super(activity, R.style.loading_dialog);
        this.mActivity = activity;
        this.iconResId = iconResId;
        this.textStr = textStr;
        this.mIsLoading = isLoading;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toast_bg);
        textView = (TextView) findViewById(R.id.txt_toast);
        iconImage = (ImageView) findViewById(R.id.img_toast);

        // textResID 0 means "no resource", so the string constructor and show(String) leave 0 and
        // textStr is displayed.
        if (textResID == 0) {
            textView.setText(textStr);
        } else {
            textView.setText(textResID);
        }
        iconImage.setImageResource(iconResId);

        // Touches outside are ignored; the dialog still closes with back, unless made
        // non-cancelable elsewhere.
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        try {
            super.show();
            if (mIsLoading) {
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_animation);
                iconImage.startAnimation(animation);
            }
        } catch (Throwable e) {
            return;
        }
    }

    public void setLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
    }

    public void setIcon(int resid) {
        this.iconResId = resid;
    }

    /**
     * Only records the resource id for onCreate; unlike show(String) it does not display the
     * dialog.
     */
    public void show(int id) {
        this.textResID = id;
    }

    public void show(String str) {
        // Clearing the resource id makes onCreate use the string instead.
        this.textResID = 0;
        this.textStr = str;
        super.show();
    }

    public void setIsNeedFinish(boolean isNeedFinish) {
        mIsNeedFinish = isNeedFinish;
    }

    @Override
    public void onBackPressed() {
        // The activity is finished only when asked, when it exists, and when it is not already
        // finishing.
        super.onBackPressed();
        if (mIsNeedFinish && mActivity != null && !mActivity.isFinishing())
            mActivity.finish();
    }

}
