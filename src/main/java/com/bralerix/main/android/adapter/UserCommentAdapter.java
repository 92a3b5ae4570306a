/*
 * Shows user comments in two layouts chosen from each bean's type field, and acts as the drawable
 * provider for a flexible divider decoration. createTypeResolver maps an item to a view type,
 * initItemTypes ties each type to a layout, and createTypedHolder inflates getLayoutRes(viewType)
 * into the holder class for that type. drawableProvider returns one common_bg drawable for every
 * position.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.base.ItemListAdapter;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.adapter.holder.UserCommentIconViewHolder;
import com.bralerix.main.android.adapter.holder.UserCommentViewHolder2;
import com.bralerix.main.android.databean.UserCommentBean;
import com.bralerix.main.android.util.app.ColorUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class UserCommentAdapter extends ItemListAdapter implements FlexibleDividerDecoration.DrawableProvider {

    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_USER_COMMENT = 2;

    private Drawable dividerDrawable;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        return createTypedHolder(parent, viewType, isHeader);
    }

    public UserCommentAdapter(Activity activity) {
        super(activity);
        // A single divider drawable is created once and shared by all positions.
        dividerDrawable = new ColorDrawable(ColorUtil.getColor(activity, R.color.common_bg));
    }

    @Override
    protected MultiLayoutAdapter.ItemTypeResolver createTypeResolver() {
        // Bean types 0, 3 and 4 resolve to TYPE_COMMENT and types 1 and 2 to TYPE_USER_COMMENT.
        return item -> {
            if (item instanceof UserCommentBean) {
                UserCommentBean bean = (UserCommentBean) item;
                switch (bean.type) {
                    case 0:
                    case 3:
                    case 4:
                        return TYPE_COMMENT;
                    case 1:
                    case 2:
                        return TYPE_USER_COMMENT;
                }
            }
            // Items that are not UserCommentBean, or have any other type, resolve to 0, which
            // matches neither type registered in initItemTypes.
            return 0;
        };
    }

    @Override
    protected void initItemTypes() {
        // These pairs are what getLayoutRes reads back when a holder is created.
        mapLayout(TYPE_COMMENT, R.layout.item_udetail_comment);
        mapLayout(TYPE_USER_COMMENT, R.layout.item_udetail_comment_user);
    }

    public BaseViewHolder createTypedHolder(ViewGroup parent, int viewType, boolean isHeader) {
        BaseViewHolder holder = null;
        // Any viewType other than the two registered ones falls through and returns null.
        switch (viewType) {
            case TYPE_COMMENT:
                holder = new UserCommentViewHolder2(inflateView(getLayoutRes(viewType), parent));
                break;
            case TYPE_USER_COMMENT:
                holder = new UserCommentIconViewHolder(inflateView(getLayoutRes(viewType), parent));
                break;
        }
        return holder;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerDrawable;
    }
}
