/*
 * Shows vote comments with avatar, name, time, text, like state, replies and a highlighted "hot"
 * row, on top of BaseListAdapter3's inflate-and-bind flow. The constructor reads an avatar border
 * width and colour from application resources. bindItem fills a CommentViewHolder from a
 * CommentItemBean, chooses icon and visibility states, and gives the views to an optional
 * CommentActionListener. A like that needs animation plays a one-shot GIF in showGoodAnimation,
 * then switches the icon to its final image. The switch happens only if the view still shows the
 * same comment. setHighlightPosition and hideDividers change fields only and take effect on the
 * next bind.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.core.vote.CommentActionListener;
import com.bralerix.main.android.customview.RecommentView;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.databean.CommentContentBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.ICommentInfo;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import rx.functions.Action1;

public class VoteCommentAdapter extends BaseListAdapter3<CommentItemBean> {

    private boolean hideDivider;
    private CommentActionListener commentHandler;
    /**
     * Stored as position + 1 of the row to highlight; with -1 or 0 no row can match, because
     * position + 1 is at least 1.
     */
    private int highlightPosition = -1;
    private int dividerHeight;
    private int dividerColor;

    public VoteCommentAdapter(){
        Resources resources = PiaoApplication.getContext().getResources();
        // These resource values are reused for the avatar border width and colour on every bind.
        dividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        dividerColor = resources.getColor(R.color.activity_votedetail_comment_head_out);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_votedetail_comment;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new CommentViewHolder(view);
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // View type -3 gets a plain holder; all other types go to the parent's getViewHolder.
        if (viewType == -3){
            return new EmptyViewHolder(view);
        }
        return super.getViewHolder(view, viewType);
    }


    public void setCommentHandler(CommentActionListener commentHandler) {
        this.commentHandler = commentHandler;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, final CommentItemBean data, final int position) {

        // The cast holds because createItemViewHolder always builds a CommentViewHolder.
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        OtherUserInfoBean userBean = data.user;
        // Without a user, the avatar and name keep whatever a recycled row last showed; the same
        // holds for time, text and count when comment is null.
        if (userBean != null) {
            holder.usernameView.setText(userBean.nickname);
            holder.userIcon.loadHeadIcon(userBean.headpicurl,userBean.sex);
            holder.userIcon.setCurrentType(2);
            holder.userIcon.setVipType(userBean.note3);
            holder.userIcon.setBorderWidth(dividerHeight);
            holder.userIcon.setBorderColor(dividerColor);

        }
        final CommentContentBean commentContentBean = data.comment;
        if (commentContentBean !=null){
            holder.timeView.setText(TimeFormatUtils.formatMonthDayMinute(commentContentBean.getThetime()));
            holder.contentView.setText(commentContentBean.getContent());
            int perfectNum = commentContentBean.getPerfect();
            // A zero count hides the number with INVISIBLE, not GONE, so the layout keeps its
            // space.
            if (perfectNum == 0) {
                holder.goodNumView.setVisibility(View.INVISIBLE);
            } else {
                holder.goodNumView.setVisibility(View.VISIBLE);
                holder.goodNumView.setText(String.valueOf(perfectNum));
            }
        }
        // Tags the icon with the bound item so showGoodAnimation can later tell whether the view
        // was rebound to another comment.
        holder.goodIconView.setTag(R.id.img_comment_good, data);
        // 0 shows the chosen icon and 1 or 2 the default one. Any other value leaves the icon from
        // the previous bind of this recycled view.
        switch (data.goodComment) {
            case 0:
                holder.goodIconView.setImageResource(R.drawable.good_icon_choosed);
                if (data.isNeedAnimation) {
                    showGoodAnimation(holder.goodIconView, R.drawable.good_show, R.drawable.good_icon_choosed);
                    // The flag is cleared on the bean, so the animation plays only on the first
                    // bind after it was set, not on every scroll back.
                    data.isNeedAnimation = false;
                }
                break;
            case 1:
            case 2:
                holder.goodIconView.setImageResource(R.drawable.good_icon_def);
                break;
            default:
                break;
        }

        holder.replyView.setCommentItemHandler(commentHandler);
        // Replies and their arrow are shown only when the reply list exists and is not empty.
        if (data.reply ==null || data.reply.isEmpty()){
            holder.replyView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
        }else{
            holder.replyView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.replyView.setRecommentItemBeanList(data, data.reply);
        }

        if (position != this.data.size() -1){
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Example: after setHighlightPosition(3), the row at position 2 shows the hot view and
        // hides its divider. Every other row hides the hot view and shows a divider unless it is
        // the last row.
        if (position+1 == highlightPosition){
            holder.hotView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.hotView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(position != this.data.size() -1 ? View.VISIBLE : View.GONE);
        }

        if (commentHandler != null) {
            // Called on every bind with the current views, so the handler always works with the
            // item now shown in this recycled row.
            commentHandler.onCommentAvatarClick((ICommentInfo) data,holder.itemView);
            commentHandler.onItemLongClick(data,holder.goodIconView);
            commentHandler.onItemLongClick(data,holder.goodNumView);
            if (data.user != null){
                commentHandler.onUserClick(data.user.uid,data.user.note3,holder.userIcon);
            }
        }

        if (hideDivider){
            // Clearing the background is a one-way switch; once hideDividers is called, every
            // later bind removes it.
            holder.itemView.setBackgroundDrawable(null);
        }
    }


    private void showGoodAnimation(final ImageView imageView, int gifRes, final int finallyRes) {
        // Captured when the animation starts, so the delayed callback can compare it with the tag
        // the view holds at that time.
        final Object boundItem = imageView.getTag(R.id.img_comment_good);
        Glide.with(PiaoApplication.getContext())
                .load(gifRes)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The cast requires that gifRes decodes as a GIF.
                        GifDrawable drawable = (GifDrawable) resource;
                        GifDecoder decoder = drawable.getDecoder();
                        int gifPlayDuration = 0;
                        // The frame delays are summed to get the length of one play. For example,
                        // 10 frames of 50 ms give 500 ms before the final icon is set.
                        for (int i = 0; i < drawable.getFrameCount(); i++) {
                            gifPlayDuration += decoder.getDelay(i);
                        }
                        RxUtil.timer(gifPlayDuration).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long o) {
                                showImage(o);
                            }

                            private void showImage(Long o) {
                                // If the view has since been bound to another comment, its icon is
                                // left untouched, so the final image cannot land on the wrong row.
                                if (imageView.getTag(R.id.img_comment_good) != boundItem) {
                                    return;
                                }
                                imageView.setImageResource(finallyRes);
                            }
                        });
                        // Returning false lets Glide still put the GIF into the target.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(imageView, 1));
    }

    public void setHighlightPosition(int position) {
        if (position <0){
            // Negative values are clamped to 0, which, like the initial -1, highlights no row.
            position = 0;
        }
        highlightPosition = position;
    }

    public void hideDividers() {
        hideDivider = true;
    }

    private class CommentViewHolder extends BaseViewHolder{

        UserIconLayout userIcon;
        TextView usernameView;
        TextView timeView;
        TextView contentView;
        ImageView goodIconView;
        TextView goodNumView;
        View arrowView;
        RecommentView replyView;
        View dividerView;
        RelativeLayout hotView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userIcon = (UserIconLayout) itemView.findViewById(R.id.container_comment_usericon);
            usernameView = (TextView) itemView.findViewById(R.id.txt_comment_username);
            timeView = (TextView) itemView.findViewById(R.id.txt_comment_time);
            contentView = (TextView) itemView.findViewById(R.id.txt_comment_content);
            goodNumView = (TextView) itemView.findViewById(R.id.txt_comment_good);
            goodIconView = (ImageView) itemView.findViewById(R.id.img_comment_good);
            arrowView = itemView.findViewById(R.id.txt_comment_arrow);
            replyView = (RecommentView) itemView.findViewById(R.id.container_comment_recomment);
            hotView = (RelativeLayout) itemView.findViewById(R.id.container_comment_hot);
            dividerView = itemView.findViewById(R.id.divider_comment);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
