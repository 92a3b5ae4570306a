/*
 * Configures a title bar under the given view: the title text, a left back area with its icon, a
 * right RedNumIconLayout with an icon and number, an optional right text, and a divider. The
 * apply*Style methods set these in one go, and each one rebinds the left area to forward taps to
 * the ActionCallback. The set and register methods adjust single parts.
 */
package com.bralerix.main.android.core;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.callback.ActionCallback;
import com.bralerix.main.android.customview.RedNumIconLayout;
import com.bralerix.main.android.util.view.ViewUtils;

public class TitleBarHelper {

    private TextView titleView;
    private View leftLayer;
    private RedNumIconLayout rightLayer;
    private ImageView leftIcon;
    private TextView rightText;
    private View root;
    private ActionCallback callback;
    private View divider;

    public TitleBarHelper(@Nullable View v, ActionCallback callback) {
        this.root = v;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) root.findViewById(R.id.tbar_title);
        leftLayer = root.findViewById(R.id.tbar_lt_layer);
        rightLayer = (RedNumIconLayout) root.findViewById(R.id.tbar_rt_layer);
        leftIcon = (ImageView) root.findViewById(R.id.tbar_left_img);
        rightText = (TextView) root.findViewById(R.id.tbar_rt_txt);
        divider = root.findViewById(R.id.tbar_divider);
    }

    public void applyWhiteStyle() {
        // Color 0 is fully transparent, so whatever lies behind the bar shows through.
        root.setBackgroundColor(0);

        setLeftVisibility(View.VISIBLE);
        setLeftIcon(R.drawable.white_back_left);
        bindLeftClick();
        setTitleColor(0xffffffff);
        setDividerVisible(false);
        setRightVisibility(View.VISIBLE);
        setRightIcon(R.drawable.share_white);
    }

    /**
     * Unlike applyWhiteStyle, this keeps the background and shows the divider; the title color is
     * white here too.
     */
    public void applyBlackStyle() {
        setLeftVisibility(View.VISIBLE);
        setLeftIcon(R.drawable.back_left);
        bindLeftClick();
        setTitleColor(0xffffffff);
        setDividerVisible(true);
        setRightVisibility(View.VISIBLE);
        setRightIcon(R.drawable.share_black);
    }

    /**
     * Leaves the right layer as it is, unlike the white and black styles.
     */
    public void applyDefaultStyle() {
        setLeftVisibility(View.VISIBLE);
        setLeftIcon(R.drawable.back_left);
        bindLeftClick();
        setTitleColor(0xffffffff);
        setDividerVisible(true);
    }

    public void applyDarkTextStyle() {
        setLeftVisibility(View.VISIBLE);
        setLeftIcon(R.drawable.back_left);
        bindLeftClick();
        // This is the only style that sets a black title, 0xff000000.
        setTitleColor(0xff000000);
        setDividerVisible(true);
    }

    public void setLeftVisibility(int visibility) {
        ViewUtils.setVisibleOrInvisible(leftLayer, visibility);
    }

    public void setRightVisibility(int visibility) {
        ViewUtils.setVisibleOrInvisible(rightLayer, visibility);
    }

    public void setRightTextVisibility(int visibility) {
        ViewUtils.setVisibleOrInvisible(rightText, visibility);
    }

    public void setLeftIcon(int resId) {
        if (leftIcon != null) {
            // Sets the background drawable of leftIcon, not its image source.
            leftIcon.setBackgroundResource(resId);
        }
    }

    public void setRightIcon(int resId) {
        if (rightLayer != null) {
            rightLayer.setIconRes(resId);
        }
    }

    public void setTitle(String title) {
        // A null or empty title clears the text to an empty string.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }else {
            titleView.setText("");
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void bindLeftClick() {
        // Replaces any listener set through registerLeftListener, so call registerLeftListener
        // after an apply*Style method for its listener to stay in place.
        if (callback != null && leftLayer != null) {
            leftLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClicked();
                }
            });
        }
    }

    public void registerLeftListener(View.OnClickListener l) {
        // A null listener is ignored, so these methods cannot clear an existing one.
        if (leftLayer != null && l != null) {
            leftLayer.setOnClickListener(l);
        }
    }

    public void registerRightListener(View.OnClickListener l) {
        if (rightLayer != null && l != null) {
            rightLayer.setOnClickListener(l);
        }
    }

    public void setRightText(int res) {
        rightText.setText(res);
    }

    public View getRightText() {
        return rightText;
    }

    public View getRightLayer() {
        return rightLayer;
    }

    private void onLeftClicked() {
        if (callback != null) {
            callback.onAction();
        }
    }

    public void enableClicks() {
        if (rightLayer != null) {
            // setOnClickListener already makes a view clickable, so this matters only where
            // clickable has been turned off.
            rightLayer.setClickable(true);
        }

        if (leftLayer != null) {
            leftLayer.setClickable(true);
        }
    }

    public void setRightNum(int num) {
        rightLayer.setShowNum(num);
    }

    public void setRightPosition(float x, float y) {
        rightLayer.setPosFloat(x, y);
    }

    public void setDividerVisible(boolean b) {
        // A hidden divider uses GONE, so it takes no space.
        int visibility = b ? View.VISIBLE : View.GONE;
        divider.setVisibility(visibility);
    }

    public View getRootView() {
        return root;
    }

    public void setWhiteBackground(int color) {
        root.setBackgroundColor(0xffffffff);
    }
}
