/*
 * Lays out the top three ranking entries. After inflation it finds three item views by id and
 * gives them positions 0, 1 and 2, so only the first gets the full-width icon. setData passes the
 * first three beans of a list to those items in order.
 */
package com.bralerix.main.android.customview.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.UserCardBean;

import java.util.List;

public class RankUserHeadView extends LinearLayout {

    private RankUserHeadItemView[] mItemViews = new RankUserHeadItemView[3];

    private static final int ITEM_COUNT = 3;

    public RankUserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankUserHeadView(Context context) {
        this(context, null);
    }

    public RankUserHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mItemViews[0] = findViewById(R.id.layout_rank_u_head_first);
        mItemViews[1] = findViewById(R.id.layout_rank_u_head_second);
        mItemViews[2] = findViewById(R.id.layout_rank_u_head_third);

        for (int i = 0; i < mItemViews.length; i++) {
            mItemViews[i].setPosition(i);
        }

    }

    public void setData(List<UserCardBean> list) {
        // A null list or one with fewer than three cards is ignored entirely, and the items keep
        // their previous data. Cards after the third are not shown here.
        if (list != null && list.size() >= ITEM_COUNT) {
            for (int i = 0; i < ITEM_COUNT; i++) {
                UserCardBean bean = list.get(i);
                mItemViews[i].setData(bean);
            }
        }
    }

}
