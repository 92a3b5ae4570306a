/*
 * One option row: an image loaded by URL, a letter index, the option text and a choose marker. The
 * marker's look depends on whether the row is chosen and on the mode flag. Child views are looked
 * up in onFinishInflate, so the row must be inflated from a layout holding those ids before
 * setData is called. The two getters expose the marker and the image so a caller can attach clicks
 * to them.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.CharIndexView;
import com.bralerix.main.android.customview.RoundedImageView;
import com.bralerix.main.android.util.ImageLoader;

public class FunnyChoiceItem extends RelativeLayout {
    private RoundedImageView mContentImg;
    private TextView mContentTxt;
    private ImageView mChooseImg;
    private CharIndexView mIndexView;

    public FunnyChoiceItem(Context context) {
        this(context, null);
    }

    public FunnyChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FunnyChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentImg = (RoundedImageView) findViewById(R.id.img_funnyitem);
        mIndexView = (CharIndexView) findViewById(R.id.img_funnyitem_index);
        mContentTxt = (TextView) findViewById(R.id.txt_funnyitem_content);
        mChooseImg = (ImageView) findViewById(R.id.img_funnyitem_choose);
    }

    /**
     * With isTopic true, only a chosen row shows the marker and the others are INVISIBLE, which
     * keeps their space. With isTopic false every row shows it: chosen rows get the check icon and
     * chosen background, others get their image cleared with resource 0 and the not-chosen
     * background.
     */
    public void setData(int index, String iconUrl, String itemContent, boolean isChoosed, boolean
            isTopic) {
        ImageLoader.getInstance().display(iconUrl, mContentImg);
        mIndexView.setIndex(index);
        mContentTxt.setText(itemContent);
        if (isTopic) {
            if (isChoosed) {
                mChooseImg.setVisibility(VISIBLE);
                mChooseImg.setImageResource(R.drawable.funny_item_choosed_icon);
                mChooseImg.setBackgroundResource(R.drawable.funny_item_choose_bg);
            } else {
                mChooseImg.setVisibility(INVISIBLE);
            }
        } else {
            mChooseImg.setVisibility(VISIBLE);
            if (isChoosed) {
                mChooseImg.setImageResource(R.drawable.funny_item_choosed_icon);
                mChooseImg.setBackgroundResource(R.drawable.funny_item_choose_bg);
            } else {
                mChooseImg.setImageResource(0);
                mChooseImg.setBackgroundResource(R.drawable.funny_item_notchoose_bg);
            }
        }
    }

    public View getChooseView() {
        return mChooseImg;
    }

    public View getImgView() {
        return mContentImg;
    }
}
