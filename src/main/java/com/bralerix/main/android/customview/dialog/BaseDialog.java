/*
 * Abstract dialog base that calls initDialog from both constructors and offers chainable helpers
 * that edit the window's layout attributes. Each helper fetches the window again if the cached one
 * is null. It then changes size, offset, gravity, background or animation and writes the
 * attributes back with setAttributes so they take effect.
 */
package com.bralerix.main.android.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralerix.main.android.util.view.DisplayUtils;

public abstract class BaseDialog extends Dialog {

    private Window mWindow;
    protected View mRootView;

    public BaseDialog(Context context) {
        super(context);
        mWindow = this.getWindow();
        // initDialog runs inside this superclass constructor, before a subclass's own field
        // initializers; fields a subclass assigns there must not carry initializers, or those
        // would overwrite the values afterwards.
        initDialog();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mWindow = this.getWindow();
        initDialog();
    }

    /**
     * 初始化dialog
     */
    protected abstract void initDialog();

    public <V extends View> V findView(int id) {
        return (V) mRootView.findViewById(id);
    }


    public Dialog setContentView(int layoutResID, int width, int height, int animStyle) {
        setContentView(layoutResID);
        return this;
    }

    /**
     * 设置Dialog点击其他地方是否消失
     */
    public Dialog setCanceledOnTouchOutsideN(boolean isTough) {
        setCanceledOnTouchOutside(isTough);
        return this;
    }

    /**
     * Replaces the window flags wholesale with flag rather than adding to them, and clears the
     * window background before applying alpha and gravity.
     */
    public Dialog layout(float alpha, int xOffset, int yOffset, int layoutGravity, int flag) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = xOffset;
        lp.y = yOffset;

        mWindow.setBackgroundDrawable(null);
        lp.alpha = alpha;
        lp.gravity = layoutGravity;
        lp.flags = flag;
        mWindow.setAttributes(lp);
        return this;
    }

    public Dialog layoutBig(int xOffset, int yOffset) {

        if (mWindow == null) {
            mWindow = this.getWindow();
        }

        //设置窗口高度和宽度
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = xOffset;
        lp.y = yOffset;

        // Uses three fifths of the screen width and half its height; on a 1080 x 1920 screen that
        // is 648 x 960 px, anchored top-right with the offsets.
        lp.width = DisplayUtils.getScreenWidth(getContext()) * 3 / 5;
        lp.height = DisplayUtils.getScreenHeight(getContext()) / 2;
        mWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        mWindow.setAttributes(lp);
        return this;
    }

    public Dialog layoutNor(int xOffset, int yOffset, int winWidth, final int winHeight) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }

        //设置窗口高度和宽度
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = xOffset;
        lp.y = yOffset;

        // A zero or negative width falls back to two fifths of the screen width, for example 432
        // px on a 1080 px screen; the height is taken as given.
        lp.width = winWidth <= 0 ? DisplayUtils.getScreenWidth(getContext()) * 2 / 5 : winWidth;
        lp.height = winHeight;
        mWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        mWindow.setAttributes(lp);
        return this;
    }

    public Dialog layoutCenterNor(int winWidth) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }
        //设置窗口宽度
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // A zero or negative width falls back to two thirds of the screen width, for example 720
        // px on 1080 px; height and gravity are left unchanged.
        lp.width = winWidth <= 0 ? DisplayUtils.getScreenWidth(getContext()) * 2 / 3 : winWidth;
        mWindow.setAttributes(lp);
        return this;
    }

    public Dialog layoutCenterNor(int winWidth, int winHeight) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }
        //设置窗口高度和宽度
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Both sizes are applied as given, so layout constants such as WRAP_CONTENT pass straight
        // through.
        lp.width = winWidth;
        lp.height = winHeight;
        mWindow.setAttributes(lp);
        return this;
    }

    public void setBottomGravity(int winWidth, int winHeight) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }
        //设置窗口高度和宽度
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = winWidth;
        lp.height = winHeight;
        // Unlike the other helpers, this one returns nothing, so it cannot be chained.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setAttributes(lp);
    }

    public Dialog setBackgroundDrawableResource(int resId) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }
        mWindow.setBackgroundDrawableResource(resId);
        return this;
    }

    public Dialog setWindowAnimations(int animationsId) {
        if (mWindow == null) {
            mWindow = this.getWindow();
        }
        mWindow.setWindowAnimations(animationsId);
        return this;
    }
}
