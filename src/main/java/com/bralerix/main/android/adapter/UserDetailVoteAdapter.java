/*
 * Shows a user's vote entries with one layout for every row, and serves as both drawable and size
 * provider for a flexible divider decoration. layoutArg from the constructor is passed into each
 * UserDetailVoteViewHolder. The divider's height and color are read once from application
 * resources and returned for every position.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.base.TypedListAdapter;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.adapter.holder.UserDetailVoteViewHolder;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class UserDetailVoteAdapter extends TypedListAdapter implements FlexibleDividerDecoration.DrawableProvider,
    FlexibleDividerDecoration.SizeProvider {

    /**
     * Passed unchanged to each UserDetailVoteViewHolder.
     */
    private int layoutArg;

    private int dividerHeight;
    private Drawable dividerDrawable;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return createTypedHolder(parent, viewType, isHeader);
    }

    public UserDetailVoteAdapter(Activity activity, int layoutArg) {
        super(activity);
        this.layoutArg = layoutArg;

        this.layoutArg = layoutArg;

        Resources resource = PiaoApplication.getContext().getResources();
        // Read in whole pixels, so dividerSize returns it with no further conversion.
        dividerHeight = resource.getDimensionPixelSize(R.dimen.fragment_newmine_list_divider);
        dividerDrawable = new ColorDrawable(resource.getColor(R.color.common_bg));
    }

    public BaseViewHolder createTypedHolder(ViewGroup parent, int viewType, boolean isHeader) {
        // viewType and isHeader are ignored; every row uses item_userdetail_vote.
        return new UserDetailVoteViewHolder(inflateView(R.layout.item_userdetail_vote, parent), layoutArg);
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The same height is used for each position, including the first and last.
        return dividerHeight;
    }
}
