/*
 * Shows a vertical stack of progress bars, one per tag, on the gradient card background, placed
 * below a hint layout taken from the inflated XML. setData reuses existing bars, creates new ones
 * chained below each other by generated ids, and removes extra ones, keeping mProgressBars in the
 * same order as the bar views. doAnim replays each bar's animation, so it affects only bars that
 * setData has already created.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.playstar.PlayArchiveIndexProgressBar;
import com.bralerix.main.android.databean.PlayStarTagBean;

import java.util.ArrayList;
import java.util.List;

public class PlayArchiveIndexCard extends PlayArchiveBaseCard {

    //进度条起始ID
    private static final int START_BAR_ID = 10000;

    private List<PlayArchiveIndexProgressBar> mProgressBars;

    /**
     * Pixel sizes read once: bar height, side margins, gap above the first bar, gap below the last
     * bar, and gap between bars.
     */
    private int mBarHeight;
    private int mBarEdge;
    private int mBarTopMargin;
    private int mBarBottomMargin;
    private int mBarDividerHeight;

    private View mHintLayout;

    public PlayArchiveIndexCard(Context context) {
        this(context, null);
    }

    public PlayArchiveIndexCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayArchiveIndexCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mProgressBars = new ArrayList<>();

        Resources resources = getResources();
        mBarHeight = resources.getDimensionPixelOffset(R.dimen.dp_27);
        mBarEdge = resources.getDimensionPixelOffset(R.dimen.dp_18);
        mBarTopMargin = resources.getDimensionPixelOffset(R.dimen.dp_20);
        mBarBottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_26);
        mBarDividerHeight = resources.getDimensionPixelOffset(R.dimen.dp_12);
    }


    @Override
    protected void onFinishInflate() {
        // setData places the first bar below this view, so the layout must contain this id before
        // setData runs.
        mHintLayout = findViewById(R.id.layout_play_arch_hint);
    }

    /**
     * 更新数据
     */
    public void setData(List<PlayStarTagBean> tags) {
        // A null list changes nothing, while an empty list removes every bar.
        if (tags == null) {
            return;
        }

        int tagSize = tags.size();
        int barSize = mProgressBars.size();

        for (int i = 0; i < tagSize; i++) {
            //新增或者更新进度条
            PlayArchiveIndexProgressBar progressBar;
            // An existing bar only gets new data; the layout params and margins set when it was
            // created are kept.
            if (i < barSize) {
                progressBar = mProgressBars.get(i);
            } else {
                progressBar = new PlayArchiveIndexProgressBar(getContext());
                RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
                lp.leftMargin = mBarEdge;
                lp.rightMargin = mBarEdge;
                progressBar.setId(START_BAR_ID + i);

                // The first bar sits under the hint layout with the top margin; each later bar
                // sits under the previous bar with the divider gap.
                if (i == 0) {
                    lp.topMargin = mBarTopMargin;
                    lp.bottomMargin = 0;
                    lp.addRule(RelativeLayout.BELOW, mHintLayout.getId());
                } else {
                    lp.topMargin = mBarDividerHeight;
                    // Only a bar created as the last one of this call gets the bottom margin; for
                    // example, with 3 tags and no bars yet, bar 2 gets mBarBottomMargin and bars 0
                    // and 1 get 0.
                    if (i == tagSize - 1) {
                        //最后一条分隔留给底部布局
                        lp.bottomMargin = mBarBottomMargin;
                    } else {
                        lp.bottomMargin = 0;
                    }
                    lp.addRule(RelativeLayout.BELOW, START_BAR_ID + i - 1);
                }

                mProgressBars.add(progressBar);
                addView(progressBar, lp);
            }

            // Each bar gets its tag label and index value.
            progressBar.setData(tags.get(i).getTag(), tags.get(i).getIndex());
        }

        //移除多余的进度条
        if (tagSize < barSize) {
            // Views are removed first, then the same range is cleared from the list, so list index
            // i still matches id START_BAR_ID + i for the bars that remain.
            for (int i = tagSize; i < barSize; i++) {
                removeView(mProgressBars.get(i));
            }
            mProgressBars.subList(tagSize, barSize).clear();
        }
    }

    public void doAnim() {
        for (int i = 0; i < mProgressBars.size(); i++) {
            mProgressBars.get(i).doAnim();
        }
    }
}
