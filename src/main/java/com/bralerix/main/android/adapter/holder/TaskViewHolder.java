/*
 * Binds a TaskBean to a task row: the icon, the remark as the name, points per completion, and
 * either the remaining count in black or the done text in the highlight colour. createFactory
 * supplies a ViewHolderFactory that inflates item_taskhome_task into this holder.
 */
package com.bralerix.main.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.databean.TaskBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.app.ColorUtil;

public class TaskViewHolder extends BaseViewHolder<TaskBean> {
    private static final String POINT_PER_TIME_FORMAT = "星光+%s/次";
    private static final String REMAINING_FORMAT = "剩%s次";

    private ImageView icon;
    private TextView nameText;
    private TextView describeText;
    private TextView timesText;

    /**
     * These are static, so they are resolved once from the first holder's context and shared by
     * all holders; 0 means not yet resolved.
     */
    private static int blackColor;
    private static int highlightColor;

    public TaskViewHolder(View itemView) {
        super(itemView);
        icon = findView(R.id.img);
        nameText = findView(R.id.name);
        describeText = findView(R.id.describe);
        timesText = findView(R.id.times);

        if(blackColor == 0) {
            blackColor = ColorUtil.getColor(itemView.getContext(),R.color.black);
        }

        if(highlightColor == 0) {
            highlightColor = ColorUtil.getColor(itemView.getContext(),R.color.tx_ff4a7d);
        }
    }

    @Override
    public void bind(int position, TaskBean bean, int itemType) {
        ImageLoader.getInstance().loadImage(bean.getIcon(), icon);

        nameText.setText(bean.getRemark());

        // A point of 5 gives "星光+5/次".
        String pointPerTime = String.format(POINT_PER_TIME_FORMAT, bean.getPoint());
        describeText.setText(pointPerTime);

        // maxnum 5 with currentnum 2 leaves 3, shown as "剩3次" in black. A currentnum of 5 or more
        // leaves 0 or less and shows "已完成" in the highlight colour.
        int remaining = bean.getMaxnum() - bean.getCurrentnum();
        if(remaining > 0) { // 展示条件为maxnum > currentnum
            String timesRemaining = String.format(REMAINING_FORMAT, remaining);
            timesText.setText(timesRemaining);
            timesText.setTextColor(blackColor);
        } else {
            timesText.setText("已完成");
            timesText.setTextColor(highlightColor);
        }
    }

    public static ViewHolderFactory createFactory() {
        return new ViewHolderFactory() {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
                // attachToRoot is false, as RecyclerView attaches the item view itself.
                return new TaskViewHolder(inflater.inflate(R.layout.item_taskhome_task, parent, false));
            }
        };
    }
}
