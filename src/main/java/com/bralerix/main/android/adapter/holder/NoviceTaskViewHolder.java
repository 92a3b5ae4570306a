/*
 * Binds a NoviceTaskBean to a task row showing its icon, title and point reward. createFactory
 * supplies a ViewHolderFactory that inflates item_taskhome_task_novice into this holder.
 */
package com.bralerix.main.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.base.ViewHolderFactory;
import com.bralerix.main.android.databean.NoviceTaskBean;
import com.bralerix.main.android.util.ImageLoader;

public class NoviceTaskViewHolder extends BaseViewHolder<NoviceTaskBean> {
    /**
     * %s takes the point in any type, so a point of 20 gives "星光 + 20".
     */
    private static final String REWARD_FORMAT = "星光 + %s";

    private ImageView icon;
    private TextView nameText;
    private TextView rewardText;

    public NoviceTaskViewHolder(View itemView) {
        super(itemView);
        icon = findView(R.id.img);
        nameText = findView(R.id.name);
        rewardText = findView(R.id.reward);
    }

    @Override
    public void bind(int position, NoviceTaskBean bean, int itemType) {
        ImageLoader.getInstance().loadImage(bean.getIcon(), icon);

        nameText.setText(bean.getTitle());

        String reward = String.format(REWARD_FORMAT, bean.getPoint());
        rewardText.setText(reward);
    }

    public static ViewHolderFactory createFactory() {
        return new ViewHolderFactory() {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
                // attachToRoot is false because RecyclerView adds the item view itself; the parent
                // is passed only so its layout params are applied.
                return new NoviceTaskViewHolder(inflater.inflate(R.layout.item_taskhome_task_novice, parent, false));
            }
        };
    }
}
