package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.customview.special.CommentView;
import com.bralerix.main.android.databean.ICommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies to one comment, shown as CommentView rows (like CommentAdapter) under a header view that
 * holds the comment itself. The rows take the background colour given and hand each reply to the
 * comment handler for its click actions.
 */
public class CommentReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private List<ICommentInfo> data = new ArrayList<>();
    private View headerView;
    private CommentActionListener commentHandler;
    private int bgColor;

    public void setData2(List<ICommentInfo> list) {
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Shows view above the replies; null removes the header.
     */
    public void setHeaderView(View view, RecyclerView recyclerView) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setCommentHandler(CommentActionListener handler) {
        commentHandler = handler;
    }

    public void setBgColor(int color) {
        bgColor = color;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_HEADER ? headerView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_votedetail_comment, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The one header view must never be handed to a second holder.
        holder.setIsRecyclable(viewType != TYPE_HEADER);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER || !(holder.itemView instanceof CommentView)) {
            return;
        }
        ICommentInfo reply = data.get(position - headerCount());
        CommentView commentView = (CommentView) holder.itemView;
        commentView.setBackgroundColor(bgColor);
        commentView.setGoodIconVisibility(View.GONE);
        commentView.setGoodNumVisibility(View.GONE);
        commentView.setDividerVisibility(View.VISIBLE);
        commentView.showData(reply);
        if (commentHandler != null) {
            commentHandler.onCommentClick(commentView, reply);
        }
    }
}
