/*
 * Title bar built from two stacked sets of left icon, title and right icon, one white and one
 * black, that cross-fade as content scrolls. setScrollRatio clamps a 0–1 ratio, fades the white
 * set out and the black set in, and sets the background from DisplayUtils.blendColor of the ratio,
 * transparent black and opaque white. setScrollRatio1 fades only the white set and uses a colour
 * the caller supplies, while setBackgroundChange changes the background alone. The text setters
 * write both titles, so either layer shows the same label.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.DisplayUtils;

public class ScrollChangeTitleBar extends RelativeLayout
{
    private ImageView mWhiteLeft;
    private ImageView mBlackLeft;
    private TextView  mWhiteTitle;
    private TextView  mBlackTitle;
    private ImageView mWhiteRight;
    private ImageView mBlackRight;
    private onTitleClickListener mTitleClickListener;

    public void setColorBg (int colorBg)
    {
        this.colorBg = colorBg;
    }

    private int colorBg = -1;

    public ScrollChangeTitleBar (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ScrollChangeTitleBar (Context context)
    {
        this(context, null);
    }

    public ScrollChangeTitleBar (Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    @Override
    protected void onFinishInflate ()
    {
        super.onFinishInflate();

        // The layout must supply all six ids, because the setters below use these fields without
        // null checks.
        mWhiteLeft = (ImageView) findViewById(R.id.img_titlebar_white);
        mBlackLeft = (ImageView) findViewById(R.id.img_titlebar_black);
        mWhiteTitle = (TextView) findViewById(R.id.txt_titlebar_white);
        mBlackTitle = (TextView) findViewById(R.id.txt_titlebar_black);
        mWhiteRight = (ImageView) findViewById(R.id.img_titlebar_right_white);
        mBlackRight = (ImageView) findViewById(R.id.img_titlebar_right_black);

        // Only the two left icons get this listener; it reports onLeftClick whichever layer is
        // visible.
        OnClickListener listener = v -> {
            if (mTitleClickListener != null)
            {
                mTitleClickListener.onLeftClick();
            }
        };
        mWhiteLeft.setOnClickListener(listener);
        mBlackLeft.setOnClickListener(listener);
    }

    public void setTitleRes (int textRes)
    {
        mWhiteTitle.setText(textRes);
        mBlackTitle.setText(textRes);
    }

    public void setScrollRatio (@FloatRange(from = 0f, to = 1f) float ratio)
    {
        // Out-of-range input is clamped, so −0.2 acts as 0 (white set fully shown, black hidden)
        // and 1.5 acts as 1.
        if (ratio < 0f)
        {
            ratio = 0f;
        }
        if (ratio > 1f)
        {
            ratio = 1f;
        }

        mWhiteTitle.setAlpha(1 - ratio);
        mWhiteLeft.setAlpha(1 - ratio);
        mBlackTitle.setAlpha(ratio);
        mBlackLeft.setAlpha(ratio);
        // The right icons are faded only while the white one is VISIBLE; otherwise both keep their
        // last alpha.
        if (mWhiteRight.getVisibility() == VISIBLE)
        {
            mWhiteRight.setAlpha(1 - ratio);
            mBlackRight.setAlpha(ratio);
        }
        // Forces the blend target to opaque white, replacing any stored colour.
        colorBg = 0xFFFFFFFF;
        setBackgroundColor(DisplayUtils.blendColor(ratio, 0x00000000, colorBg));
    }

    public void setScrollRatio1 (@FloatRange(from = 0f, to = 1f) float ratio, int colorBg)
    {
        if (ratio < 0f)
        {
            ratio = 0f;
        }
        if (ratio > 1f)
        {
            ratio = 1f;
        }

        mWhiteTitle.setAlpha(1 - ratio);
        mWhiteLeft.setAlpha(1 - ratio);
        // The black set stays fully transparent here, so only the white set fades out as ratio
        // grows.
        mBlackTitle.setAlpha(0);
        mBlackLeft.setAlpha(0);
        if (mWhiteRight.getVisibility() == VISIBLE)
        {
            mWhiteRight.setAlpha(1 - ratio);
            mBlackRight.setAlpha(0);
        }
        this.colorBg = colorBg;
        setBackgroundColor(DisplayUtils.blendColor(ratio, 0x00000000, this.colorBg));
    }

    public void setBackgroundChange (@FloatRange(from = 0, to = 1) float ratio,int colorBg)
    {
        if (ratio < 0f)
        {
            ratio = 0f;
        }
        if (ratio > 1f)
        {
            ratio = 1f;
        }
        // Unlike the other ratio setters, this changes neither the icon alphas nor the stored
        // colour.
        setBackgroundColor(DisplayUtils.blendColor(ratio, 0x00000000, colorBg));
    }

    public void setTitleClickListener (onTitleClickListener titleClickListener)
    {
        mTitleClickListener = titleClickListener;
    }

    public void setTitle (String name)
    {
        mWhiteTitle.setText(name);
        mBlackTitle.setText(name);
    }

    public void setRightVisibility (int visibility)
    {
        mWhiteRight.setVisibility(visibility);
        mBlackRight.setVisibility(visibility);
    }

    public View getRightViewWhite ()
    {
        return mWhiteRight;
    }

    public View getRightViewBlack ()
    {
        return mBlackRight;
    }


    public interface onTitleClickListener
    {
        void onLeftClick ();
    }
}
