/*
 * Horizontal list of recommended user cards, each bound by a UserCardViewHelper created per
 * holder; createItemDecoration adds spacing after the final card only.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.customview.homepage.UserCardViewHelper;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.util.app.ColorUtil;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

public class RecommendUserAdapter extends BaseListAdapter2 {
    /**
     * Instance field initialisers run after the superclass constructor, so this reads the context
     * field only once super(context) has returned.
     */
    private int spacing = (int) context.getResources().getDimension(R.dimen.dp_8);

    public RecommendUserAdapter(Context context) {
        super(context);

    }

    @Override
    public UserCardHolder createItemViewHolder(ViewGroup parent, int viewType, boolean flag) {
        return new UserCardHolder(inflateView(R.layout.item_homepage_recommend_usercard,parent));
    }

    class UserCardHolder extends BaseViewHolder<UserCardBean>{
        UserCardViewHelper cardHelper;
        public UserCardHolder(View rootView) {
            super(rootView);
            cardHelper = new UserCardViewHelper(context,rootView,"NewestFrament");
        }

        @Override
        public void bind(int position, UserCardBean item, int type) {
                cardHelper.setData(item);
        }
    }

    /**
     * Transparent dividers of zero width except at the last position, which gets the dp_8 spacing;
     * showLastDivider makes that final divider draw.
     */
    public VerticalDividerItemDecoration createItemDecoration() {
        return new VerticalDividerItemDecoration.Builder(context)
                .color(ColorUtil.getColor(context, R.color.transparent))
                .sizeProvider((position, parent) -> position == parent.getAdapter().getItemCount()-1?spacing:0)
                .showLastDivider()
                .build();
    }

}
