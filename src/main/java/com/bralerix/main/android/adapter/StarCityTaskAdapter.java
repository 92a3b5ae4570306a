/*
 * Binds star city tasks into TaskHolder rows built on item_taskhome_task through
 * HeaderFooterAdapter, and setData replaces the whole list through setAll. Both text colours are
 * resolved once in the constructor and shared by every row.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.databean.StarCityTaskBean;
import com.bralerix.main.android.util.ImageLoader;

import java.util.List;

/**
 * Task list of the star city page: each task with its starlight per completion and how many times
 * it can still be done (as the task rows of the task home).
 */
public class StarCityTaskAdapter extends HeaderFooterAdapter<StarCityTaskBean> {

    /**
     * Black is used for the remaining-times text and the highlight colour for the finished text.
     */
    private final int blackColor;
    private final int highlightColor;

    public StarCityTaskAdapter(Context context) {
        super(context);
        blackColor = context.getResources().getColor(R.color.black);
        highlightColor = context.getResources().getColor(R.color.tx_ff4a7d);
    }

    public void setData(List<StarCityTaskBean> tasks) {
        setAll(tasks);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(inflateView(R.layout.item_taskhome_task, parent));
    }

    private class TaskHolder extends BaseViewHolder<StarCityTaskBean> {
        private final ImageView icon;
        private final TextView nameText;
        private final TextView describeText;
        private final TextView timesText;

        TaskHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.img);
            nameText = findView(R.id.name);
            describeText = findView(R.id.describe);
            timesText = findView(R.id.times);
        }

        @Override
        public void bind(int position, StarCityTaskBean task, int itemType) {
            ImageLoader.getInstance().loadImage(task.getIcon(), icon);
            nameText.setText(task.getRemark());
            // Shows the points earned per completion, with a plus sign before the number and a
            // per-time suffix after it.
            describeText.setText("星光+" + task.getPoint() + "/次");
            // Remaining equals maxnum minus currentnum. For example, a maximum of 5 with 3 done
            // gives 2, shown as a count in black. Zero or less, when current reaches or passes the
            // maximum, shows the finished text in the highlight colour. Both branches set the text
            // and the colour, so a recycled row never keeps the other state's colour.
            int remaining = task.getMaxnum() - task.getCurrentnum();
            if (remaining > 0) {
                timesText.setText("剩" + remaining + "次");
                timesText.setTextColor(blackColor);
            } else {
                timesText.setText("已完成");
                timesText.setTextColor(highlightColor);
            }
        }
    }
}
