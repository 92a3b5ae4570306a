/*
 * Shows a modal dialog with an icon and a message, and optionally spins the icon as a loading
 * indicator. The constructors only store the icon, the text (as a string resource id or a plain
 * string) and the loading flag. onCreate inflates the layout, binds the views and fills them;
 * show() starts the animation. After setIsNeedFinish(true), the back key also finishes the owning
 * activity.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralerix.main.android.R;

public class ToastDialog extends Dialog
{
    private Activity mActivity;

    @BindView(R.id.img_toast)
    ImageView iconImage;

    @BindView(R.id.txt_toast)
    TextView textView;
    
    private boolean mIsNeedFinish;
    
    private boolean mIsLoading;

    private int iconResId;

    /**
     * String resource id; 0 means the String constructor was used, and textStr is shown instead.
     */
    private int text;

    private String textStr;

    public ToastDialog(Activity activity, int iconResId, int text, boolean isLoading)
    {
        super(activity, R.style.loading_dialog);

        this.mActivity = activity;

        this.iconResId = iconResId;
        this.text = text;
        this.mIsLoading = isLoading;
    }

    public ToastDialog(Activity activity, int iconResId, String text, boolean isLoading)
    {
        super(activity, R.style.loading_dialog);

        this.mActivity = activity;

        this.iconResId = iconResId;
        this.textStr = text;
        this.mIsLoading = isLoading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toast_bg);
        ButterKnife.bind(this);

        iconImage.setImageResource(iconResId);
        if (text == 0)
        {
            textView.setText(textStr);
        }
        else
        {
            textView.setText(text);
        }
        // Touches outside the dialog don't dismiss it.
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void show()
    {
        try
        {
            // super.show() runs onCreate on the first show, and that is what binds iconImage, so
            // the animation can only start after this call. Any exception or error thrown while
            // showing is swallowed.
            super.show();
            if(mIsLoading){
                Animation loadingAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_animation);
                iconImage.startAnimation(loadingAnimation);
                }
        }
        catch (Throwable e)
        {
            
        }
    }
    
    public void setIsNeedFinish(boolean mIsNeedFinish)
    {
        this.mIsNeedFinish = mIsNeedFinish;
    }

    @Override
    public void onBackPressed()
    {
        // The default handling cancels the dialog first; the activity is then finished only if
        // that was requested and it is not already finishing.
        super.onBackPressed();
        if(mIsNeedFinish && mActivity != null && !mActivity.isFinishing())
        {
            mActivity.finish();
        }
    }

}
