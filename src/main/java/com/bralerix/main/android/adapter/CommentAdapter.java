/*
 * Shows a list of comments, each in a CommentView inflated from one comment layout, with drawable
 * dividers supplied by the parent adapter. Every row uses the same layout and gets a holder that
 * makes its background transparent. Binding sets the divider colour and visibility from the
 * adapter's settings, hides the like icon and count and shows the comment data. It then passes the
 * view and data to an optional CommentActionListener. The setters change fields only and trigger
 * no refresh, so they should be called before rows are bound.
 */
package com.bralerix.main.android.adapter;

import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.customview.special.CommentView;
import com.bralerix.main.android.databean.ICommentInfo;

public class CommentAdapter extends DrawableDividerAdapter<ICommentInfo> {
    private boolean hideDivider;
    private int dividerColor;
    private CommentActionListener commentHandler;

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_votedetail_comment;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // View type -3 gets a plain holder; all other types fall back to the parent's
        // getViewHolder.
        if (viewType == -3){
            return new EmptyViewHolder(view);
        }
        return super.getViewHolder(view, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new TransparentViewHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, ICommentInfo data, int position) {
        // Rows whose root view is not a CommentView are left unbound.
        if (holder.itemView instanceof CommentView) {
            CommentView commentView = (CommentView) holder.itemView;
            // Zero counts as "not set", so the view keeps its own divider colour; a fully
            // transparent black colour therefore cannot be applied.
            if (dividerColor != 0) {
                commentView.setDividerColor(dividerColor);
            }

            commentView.setGoodIconVisibility(View.GONE);
            commentView.setGoodNumVisibility(View.GONE);
            // hideDividers is one-way; once set, every later bind hides the divider.
            commentView.setDividerVisibility(hideDivider ? View.GONE : View.VISIBLE);
            commentView.showData(data);
            if (commentHandler != null){
                // Called on every bind, so the handler receives the recycled view again each time
                // it shows a new comment.
                commentHandler.onCommentClick(commentView, data);
            }
        }
    }

    public void setCommentHandler(CommentActionListener commentHandler) {
        this.commentHandler = commentHandler;
    }

    public void setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void hideDividers() {
        hideDivider = true;
    }

    private class TransparentViewHolder extends RecyclerView.ViewHolder {

        public TransparentViewHolder(View itemView) {
            super(itemView);
            // Fully transparent background, so the row shows whatever lies behind the list.
            itemView.setBackgroundColor(0x00000000);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
