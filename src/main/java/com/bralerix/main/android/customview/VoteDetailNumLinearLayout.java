/*
 * Vertical list of vote counts that inflates one row per string on each call. Each row's icon is
 * tinted from one of two four-colour palettes, chosen by whether the vote has finished. Rows are
 * spaced by a divider height read from XML, and both palettes are resolved once in the
 * constructor.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.constant.ColorResIDContant;

import java.util.List;

public class VoteDetailNumLinearLayout extends LinearLayout {

    private int[] voteColors = new int[4];
    private int[] finishColors = new int[4];

    private boolean mIsFinish;

    private int mItemDividerHeight;

    public VoteDetailNumLinearLayout(Context context) {
        this(context, null);
    }

    public VoteDetailNumLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteDetailNumLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoteDetailNumLinearLayout);
        // first attribute of the styleable: divider height between items
        mItemDividerHeight = typedArray.getDimensionPixelOffset(0, 0);
        typedArray.recycle();

        Resources resources = context.getResources();
        for (int i = 0; i < 4; i++) {
            voteColors[i] = resources.getColor(ColorResIDContant.voteColorResId[i]);
            finishColors[i] = resources.getColor(ColorResIDContant.finishColorResId[i]);
        }
    }


    public void showNumData(List<String> dataList, boolean isFinish) {
        // Earlier rows are dropped, so each call replaces the whole list; an empty list leaves the
        // layout empty.
        removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            // The row layout's root must be the row class or this cast throws. Inflating without a
            // parent drops its XML layout params, which are replaced below.
            VoteDetailNumItemLinearLayout numItemLinearLayout = (VoteDetailNumItemLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_votedetail_num, null);
            // Colours repeat every four rows; for example, six rows use palette slots 0, 1, 2, 3,
            // 0, 1.
            int colorIndex = i % 4;
            if (isFinish) {
                numItemLinearLayout.setIconColor(finishColors[colorIndex]);
            } else {
                numItemLinearLayout.setIconColor(voteColors[colorIndex]);
            }
            numItemLinearLayout.setNumText(dataList.get(i));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the space between rows gets the divider, so three rows have two gaps and the
            // last row has no bottom margin.
            if (i != dataList.size() - 1) {
                layoutParams.setMargins(0, 0, 0, mItemDividerHeight);
            }
            addView(numItemLinearLayout, layoutParams);
        }
    }
}
