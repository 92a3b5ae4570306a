package com.bralerix.main.android.customview.message;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row at the top of each message list: comment, vote and notice pages (MessageActivity's page
 * order), each with its unread count. The tab of the page showing the list is highlighted, and a
 * tap on another tab is reported by its page index.
 */
public class MessageTabLayoutHelper {

    private static final String[] TAB_NAMES = {"评论", "投票", "通知"};
    private static final int SELECTED_COLOR = Color.parseColor("#FF4A7D");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final LinearLayout mRootView;
    private final TextView[] mTabViews = new TextView[TAB_NAMES.length];

    /**
     * @param recyclerView  the list the row heads; the row takes its width
     * @param selectedIndex page index of the list's own tab
     */
    public MessageTabLayoutHelper(Context context, final OnTabClickListener listener,
                                  RecyclerView recyclerView, int selectedIndex) {
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        mRootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        mRootView.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.getPaint().setFakeBoldText(selected);
            tab.setText(TAB_NAMES[i]);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (index != selectedIndex && listener != null) {
                    listener.onTabClick(index);
                }
            });
            mRootView.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabViews[i] = tab;
        }
    }

    public View getView() {
        return mRootView;
    }

    /**
     * Shows num after the tab's name, e.g. "投票(3)"; a count below 1 shows the name alone.
     */
    public void updateNumber(int tab, int num) {
        if (tab >= 0 && tab < mTabViews.length) {
            mTabViews[tab].setText(num > 0 ? TAB_NAMES[tab] + "(" + num + ")" : TAB_NAMES[tab]);
        }
    }
}
