/*
 * Stacks a variable number of FunnyChoiceItem rows vertically with a vote button below the last
 * one, reusing rows across calls to setData. Each new row gets id ITEM_ID + i and a BELOW rule on
 * the previous row's id. Rows beyond the current list are set to GONE, and the vote button's BELOW
 * rule moves to the last used row. A FunnyViewBinder registered beforehand binds clicks on each
 * row, its image and the vote button. Registering one after setData takes effect only at the next
 * setData call.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.core.funny.FunnyViewBinder;
import com.bralerix.main.android.databean.OptionBean;

import java.util.ArrayList;
import java.util.List;

public class FunnyChoiceLayout extends RelativeLayout {
    /**
     * Rows created so far, in position order. The list only grows, and index i always holds the
     * row with id ITEM_ID + i.
     */
    private List<FunnyChoiceItem> mItemViewList;
    private TextView mVoteView;
    private int mDividerSize;
    private LayoutInflater mLayoutInflater;
    private FunnyViewBinder mChoiceHandler;
    /**
     * Base for row ids, so each row can anchor below id - 1: row i gets 10000 + i.
     */
    private final static int ITEM_ID = 10000;

    public FunnyChoiceLayout(Context context) {
        this(context, null);
    }

    public FunnyChoiceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FunnyChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemViewList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable
                .FunnyChoiceLayout);
        mDividerSize = typedArray.getDimensionPixelSize(0, 20);
        typedArray.recycle();

        initView(context);
    }

    /**
     * The vote button has no BELOW rule until setData gives it one, so before that it sits at the
     * top of this layout.
     */
    private void initView(Context context) {
        mVoteView = new TextView(context);
        mVoteView.setText(R.string.vote);
        mVoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mVoteView.setTextColor(Color.BLACK);
        mVoteView.setGravity(Gravity.CENTER);
        mVoteView.setBackgroundResource(R.drawable.gray_radius_bg);
        int height = getResources().getDimensionPixelOffset(R.dimen.dp_45);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mVoteView.setLayoutParams(params);
        addView(mVoteView);
    }

    /**
     * optionList must not be null. An empty list hides every existing row but leaves the vote
     * button's rule as it was. Example: after a call with 5 options, a call with 3 reuses rows 0
     * to 2, moves the vote button below id 10002 and sets rows 3 and 4 to GONE.
     */
    public void setData(List<OptionBean> optionList, boolean isVote) {
        int size = optionList.size();
        boolean hasChoosed = false;
        for (int i = 0; i < size; i++) {
            FunnyChoiceItem itemView = null;
            if (i < mItemViewList.size()) {
                itemView = mItemViewList.get(i);
                itemView.setVisibility(VISIBLE);
            } else {
                itemView = (FunnyChoiceItem) mLayoutInflater.inflate(R.layout.item_funny_choose,
                        this, false);
                itemView.setId(ITEM_ID + i);
                ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
                // Only width and height carry over from the inflated params into the new
                // RelativeLayout params. Row 0 gets no rule and stays at the top.
                LayoutParams params = new LayoutParams(itemParams.width, itemParams.height);
                if (i != 0) {
                    params.topMargin = mDividerSize;
                    params.addRule(RelativeLayout.BELOW, itemView.getId() - 1);
                }
                mItemViewList.add(itemView);
                addView(itemView, params);
            }
            // Anchors the vote button under the last row of this call.
            if (i == size - 1) {
                LayoutParams voteParams = (LayoutParams) mVoteView.getLayoutParams();
                voteParams.topMargin = mDividerSize;
                // addRule replaces any earlier BELOW anchor, so a shorter list moves the button
                // up.
                voteParams.addRule(RelativeLayout.BELOW, itemView.getId());
                mVoteView.setLayoutParams(voteParams);
            }
            OptionBean optionBean = optionList.get(i);
            // A null option leaves the row showing whatever it held before and does not count
            // toward hasChoosed. The binder is still called with the null bean.
            if (null != optionBean) {
                hasChoosed = optionBean.isChoosed ? true : hasChoosed;
                itemView.setData(i, optionBean.getPicurl(), optionBean.getChoicecontent(),
                        optionBean.isChoosed, isVote);
            }
            if (null != mChoiceHandler) {
                mChoiceHandler.bindChoiceClick(itemView, optionList, optionBean);
                mChoiceHandler.bindJoinClick(mVoteView, optionList);
                mChoiceHandler.bindOptionImage(itemView.getImgView(), optionBean);
            }
        }
        for (int i = size; i < mItemViewList.size(); i++) {
            mItemViewList.get(i).setVisibility(GONE);
        }
        // In vote mode the button is hidden. Otherwise it takes the enabled style only when at
        // least one option is chosen.
        if (isVote) {
            mVoteView.setVisibility(GONE);
        } else {
            mVoteView.setVisibility(VISIBLE);
            if (hasChoosed) {
                mVoteView.setBackgroundResource(R.drawable.enable_button_bg);
                mVoteView.setTextColor(Color.WHITE);
            } else {
                mVoteView.setBackgroundResource(R.drawable.gray_radius_bg);
                mVoteView.setTextColor(Color.BLACK);
            }
        }
    }

    public void registerChoiceHandler(FunnyViewBinder handler) {
        this.mChoiceHandler = handler;
    }
}
