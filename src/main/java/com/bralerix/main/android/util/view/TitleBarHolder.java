/*
 * Holds the views of a title bar layout, each found by id once in the constructor. It switches
 * them between a transparent style, with a white back icon and white text, and a light style, with
 * a white background, black text and a visible divider. Both style methods set the same four
 * properties, so whichever runs last fully decides the look.
 */
package com.bralerix.main.android.util.view;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class TitleBarHolder extends ViewHolder {

    /**
     * The root view is cast to ViewGroup so its background can be changed. The constructor throws
     * if the root is not a ViewGroup.
     */
    private final ViewGroup container;
    public View leftContainer;
    public View rightContainer;
    public ImageView leftImage;
    public ImageView rightImage;
    public TextView centerTitle;
    public View divider;

    public TitleBarHolder(View view) {
        super(view);
        container = (ViewGroup) view;

        leftContainer = findView(R.id.vg_left);
        rightContainer = findView(R.id.vg_right);

        leftImage = findView(R.id.img_left);
        rightImage = findView(R.id.img_right);
        centerTitle = findView(R.id.tv_center);
        divider = findView(R.id.divider);
    }

    public void setTitle(@StringRes int titleId) {
        // Setting a title also puts the close icon in the right slot.
        rightImage.setImageResource(R.drawable.test_icon_close);
        centerTitle.setText(titleId);
    }

    public void applyTransparentStyle() {
        leftImage.setImageResource(R.drawable.white_back_left);
        centerTitle.setTextColor(Color.WHITE);
        container.setBackgroundResource(R.color.transparent);
        divider.setVisibility(View.GONE);
    }

    /** Starting style of a bar over a dark, scrolling page (SimpleH5Activity), as CatchStarActivity sets it. */
    public void init() {
        applyTransparentStyle();
    }

    public void applyLightStyle() {
        leftImage.setImageResource(R.drawable.back_left);
        centerTitle.setTextColor(Color.BLACK);
        container.setBackgroundResource(R.color.white);
        divider.setVisibility(View.VISIBLE);
    }

    public void showAllTagsTitle() {
        applyTransparentStyle();
        rightImage.setImageResource(R.drawable.share_white);
        // The share icon is set but its container stays hidden until showShareButton makes it
        // visible.
        rightContainer.setVisibility(View.GONE);

        centerTitle.setText("全部标签");
    }

    public void showShareButton() {
        rightContainer.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.share_white);
    }
}
