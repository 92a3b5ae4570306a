/*
 * Feeds a RecyclerView that shows an optional header, then vote options in a grid, then full-width
 * comment rows. The base HeaderDataAdapter owns the header (view type 100 here) and
 * getRealPosition; getDataItemViewType splits the rest into vote and comment bands, and
 * getCommentPosition subtracts the vote count to index the comment list. Vote cells change look
 * with the bean's state, while comment rows show user info, like state, replies and badges. Clicks
 * are forwarded as list indices to the single OnVoteFunctionClickListener the host sets.
 * setVoteDetailBeanList must run before items are typed, since getDataItemViewType reads the vote
 * list without a null check.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.base.HeaderDataAdapter;
import com.bralerix.main.android.controller.UserClickListener;
import com.bralerix.main.android.customview.CircleBorderProgressBar;
import com.bralerix.main.android.customview.RecommentView;
import com.bralerix.main.android.databean.CommentContentBean;
import com.bralerix.main.android.databean.CommentItemBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.databean.VoteDetailBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.TimeUtil;

import java.util.List;

public class VoteDetailAdapter extends HeaderDataAdapter {

    /**
     * These view types must stay distinct from 100, which this adapter treats as the header type
     * in onCreateViewHolder and in the span lookup.
     */
    public static final int VOTE_ITEM = 1;
    public static final int COMMENT_ITEM = 2;

    /**
     * Starts at -1 so no row shows the hot marker, because position + 1 is at least 1 and never
     * equals -1.
     */
    private int mHotCommentNum = -1;
    private List<VoteDetailBean> mVoteDetailBeanList;
    private List<CommentItemBean> mCommentItemBeanList;

    /**
     * Built and added on the first attach only, so repeated attaches do not stack spacing.
     */
    private SpacesItemDecoration mSpacesItemDecoration;
    private int mCommentDividerHeight;
    private int mCommentDividerMargin;

    /**
     * Background of a highlighted cover (the user's pick or the winner) versus any other cover.
     */
    private int mVotedChooseResource = R.drawable.vote_choose_bg;
    private int mVotedNotChooseResource = R.drawable.vote_choose_not_bg;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For any view type other than 100, VOTE_ITEM or COMMENT_ITEM the method returns null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 100:
                holder = new BaseViewHolder(mHeaderView);
                break;
            case VOTE_ITEM:
                // Inflating with a null root drops the layout_ attributes of the item's root, so
                // the layout manager's default params apply.
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_votedetail, null, false);
                holder = new VoteDetailViewHolder(view1);
                break;
            case COMMENT_ITEM:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_votedetail_comment, null, false);
                holder = new VoteDetailCommentViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header type matches neither case, so the header view is shown as it was given.
        int dataViewType = getItemViewType(position);
        switch (dataViewType) {
            case VOTE_ITEM: {
                // Votes come first in the data band, so the real position indexes the vote list
                // directly.
                onBindVoteDetailViewHolder((VoteDetailViewHolder) holder, getRealPosition(holder));
                break;
            }
            case COMMENT_ITEM: {
                // Example: with 3 vote options, data position 5 becomes comment index 2.
                onBindCommentViewHolder((VoteDetailCommentViewHolder) holder, getCommentPosition(getRealPosition(holder)));
                break;
            }
        }
    }

    /**
     * 显示投票item
     * @param holder
     * @param position
     */
    private void onBindVoteDetailViewHolder(final VoteDetailViewHolder holder, final int position) {
        // A state other than 0, 1 or 2 changes no views, so a recycled holder keeps the look of
        // its previous item.
        VoteDetailBean voteDetailBean = mVoteDetailBeanList.get(position);
        switch (voteDetailBean.state) {
            // 未投状态
            case 0: {
                // fill item info(image or text)
                showVoteItemInfo(holder, voteDetailBean);

                // set container and button state
                holder.coverLayout.setVisibility(View.GONE);
                // The vote button is shown only in state 0; states 1 and 2 hide it behind the
                // cover.
                holder.btnView.setVisibility(View.VISIBLE);

                break;
            }
            // 投票中状态
            case 1: {
                // fill item info(image or text)
                showVoteItemInfo(holder, voteDetailBean);

                // fill cover items
                showCoverInfo(holder, voteDetailBean);
                // The ring is drawn highlighted when the option is the most voted or the user's
                // own choice.
                showPercent(holder, voteDetailBean);

                // set container and button state
                holder.coverLayout.setVisibility(View.VISIBLE);
                holder.btnView.setVisibility(View.GONE);

                // set container state
                if (voteDetailBean.isVoted) {
                    // While voting is open, the highlight follows isVoted; highlighted covers use
                    // black text and the others white.
                    holder.coverLayout.setBackgroundResource(mVotedChooseResource);
                    holder.stateIconView.setVisibility(View.VISIBLE);
                    holder.stateIconView.setImageResource(R.drawable.has_voted);
                    holder.numTextView.setTextColor(Color.BLACK);
                    holder.nameTextView.setTextColor(Color.BLACK);
                } else {
                    holder.coverLayout.setBackgroundResource(mVotedNotChooseResource);
                    holder.stateIconView.setVisibility(View.GONE);
                    holder.numTextView.setTextColor(Color.WHITE);
                    holder.nameTextView.setTextColor(Color.WHITE);
                }

                break;
            }
            // 投票结束状态
            case 2: {
                // fill cover items
                showCoverInfo(holder, voteDetailBean);
                showPercent(holder, voteDetailBean);

                // set container and button state
                holder.coverLayout.setVisibility(View.VISIBLE);
                holder.btnView.setVisibility(View.GONE);

                // set container state
                if (voteDetailBean.isMost) {
                    // After the vote ends, the highlight follows isMost instead of the user's own
                    // choice.
                    holder.coverLayout.setBackgroundResource(mVotedChooseResource);
                    holder.stateIconView.setVisibility(View.VISIBLE);
                    holder.stateIconView.setImageResource(R.drawable.most_voted);
                    holder.numTextView.setTextColor(Color.BLACK);
                    holder.nameTextView.setTextColor(Color.BLACK);
                } else {
                    holder.coverLayout.setBackgroundResource(mVotedNotChooseResource);
                    holder.stateIconView.setVisibility(View.GONE);
                    holder.numTextView.setTextColor(Color.WHITE);
                    holder.nameTextView.setTextColor(Color.WHITE);
                }
                break;
            }
        }

        // set button listener
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached in every state, and it reports the vote-list index
                // captured at bind time; with no listener set the click does nothing.
                if (mOnVoteFunctionClickListener != null) {
                    mOnVoteFunctionClickListener.onVoteClick(position);
                }
            }
        });
    }

    /**
     * With an image URL, the image loads and the name is drawn over it; without one, a placeholder
     * background holds the name in the plain text view. This method only turns views on, so the
     * text view of the other branch keeps whatever visibility it had.
     */
    private void showVoteItemInfo(VoteDetailViewHolder holder, VoteDetailBean bean) {
        holder.imgView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            GlideUtil.getInstance().loadImage(bean.imgUrl, holder.imgView);
            holder.txtImageTxtView.setText(bean.textName);
            holder.txtImageTxtView.setVisibility(View.VISIBLE);
        } else {
            holder.imgView.setImageResource(R.drawable.votedetail_txt_bg);
            holder.noImageTxtView.setText(bean.textName);
            holder.noImageTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示投票结果信息(图片或文字)
     * @param holder
     * @param bean
     */
    private void showCoverInfo(VoteDetailViewHolder holder, VoteDetailBean bean) {
        // With an image, the picture stays and the overlaid name is hidden; without one, both the
        // image and the plain text view are hidden, since the cover itself shows the name.
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            holder.imgView.setVisibility(View.VISIBLE);
            GlideUtil.getInstance().loadImage(bean.imgUrl, holder.imgView);
            holder.txtImageTxtView.setVisibility(View.GONE);
        } else {
            holder.imgView.setVisibility(View.GONE);
            holder.noImageTxtView.setVisibility(View.GONE);
        }
        // Example: a voteNum of 12 shows as 12人投了.
        holder.numTextView.setText(bean.voteNum + "人投了");
        holder.nameTextView.setText(bean.textName);
        // Hidden in every case, so on a cover the name appears only in nameTextView.
        holder.txtImageTxtView.setVisibility(View.GONE);
    }

    private void showPercent(VoteDetailViewHolder holder, VoteDetailBean bean) {
        // percent is a boxed number, so a null value throws here; intValue drops any fractional
        // part.
        holder.progressBar.init(bean.isMost || bean.isVoted, bean.percent.intValue());
    }

    /**
     * 加载评论item
     * @param holder
     * @param position
     */
    private void onBindCommentViewHolder(VoteDetailCommentViewHolder holder, final int position) {
        // position is an index into the comment list, not an adapter position.
        final CommentItemBean itemBean = mCommentItemBeanList.get(position);
        OtherUserInfoBean user = itemBean.user;
        // user info
        if (user != null) {
            // When user is null, the name and avatar are left untouched, so a recycled row keeps
            // its earlier values.
            holder.userNameText.setText(user.nickname);
            GlideUtil.getInstance().loadUserHead(user.headpicurl, holder.userHeadView, user.sex);
        }

        CommentContentBean commentContentBean = itemBean.comment;
        if (commentContentBean != null) {
            holder.timeText.setText(TimeUtil.getCommentTime(commentContentBean.getThetime()));
            holder.contentText.setText(commentContentBean.getContent());
            // Appending "" passes text, not an int, to setText, which would otherwise read a bare
            // int as a string resource id.
            holder.notGoodNumText.setText(commentContentBean.getImperfect() + "");
            holder.goodNumText.setText(commentContentBean.getPerfect() + "");
        }

        // 赞状态图片
        switch (itemBean.goodComment) {
            // goodComment 0 marks the like icon as chosen, 1 marks the dislike icon, and 2 shows
            // neither; any other value leaves the icons as they were.
            case 0:
                holder.goodIconImage.setImageResource(R.drawable.good_icon_choosed);
                holder.notGoodIconImage.setImageResource(R.drawable.not_good_icon);
                break;
            case 1:
                holder.goodIconImage.setImageResource(R.drawable.good_icon);
                holder.notGoodIconImage.setImageResource(R.drawable.notgood_icon_choosed);
                break;
            case 2:
                holder.goodIconImage.setImageResource(R.drawable.good_icon);
                holder.notGoodIconImage.setImageResource(R.drawable.not_good_icon);
                break;
        }

        // One listener serves all four like and dislike views and tells them apart by view id. It
        // captures the state at bind time, so a state change only takes effect after the row is
        // bound again.
        GoodClickListener goodClickListener = new GoodClickListener(itemBean.goodComment, position);
        holder.goodIconImage.setOnClickListener(goodClickListener);
        holder.notGoodIconImage.setOnClickListener(goodClickListener);
        holder.goodNumText.setOnClickListener(goodClickListener);
        holder.notGoodNumText.setOnClickListener(goodClickListener);

        // 追评
        if (itemBean.reply != null && !itemBean.reply.isEmpty()) {
            // Both the parent comment and its replies are handed over, and the reply count shown
            // is the list size.
            holder.recommentView.setVisibility(View.VISIBLE);
            holder.recommentView.setRecommentItemBeanList(itemBean, itemBean.reply);
            holder.replyNumText.setText(itemBean.reply.size() + "");
        } else {
            holder.recommentView.setVisibility(View.GONE);
            holder.replyNumText.setText("0");
        }

        // 是否显示分割线
        if (position != mCommentItemBeanList.size() - 1) {
            // Only the last comment in the list drops its divider.
            holder.commentDivider.setVisibility(View.VISIBLE);
        } else {
            holder.commentDivider.setVisibility(View.GONE);
        }

        // 最热
        if (position + 1 == mHotCommentNum) {
            // mHotCommentNum is compared one-based: for example, a hotNum of 3 shows the marker on
            // comment index 2 only.
            holder.containerHot.setVisibility(View.VISIBLE);
        } else {
            holder.containerHot.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVoteFunctionClickListener != null) {
                    // Reports the comment-list index, not the adapter position.
                    mOnVoteFunctionClickListener.onCommentClick(position);
                }
            }
        });

        // KOL
        if (user != null && user.note3 != null) {
            // Every branch sets both icons, which resets rows reused from other users; v3 shows
            // the KOL icon, v1 and v2 show the VIP icon with different drawables, and anything
            // else hides both.
            switch (user.note3) {
                case "v3": {
                    holder.kolIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.GONE);
                    break;
                }
                case "v1": {
                    holder.kolIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.media_vip);
                    break;
                }
                case "v2": {
                    holder.kolIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.enterprise_vip);
                    break;
                }
                default:
                    holder.kolIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.kolIcon.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
        }

        // 设置头像和昵称点击事件
        if (user != null) {
            // The listener is built from the user's uid and serves both the avatar and the
            // nickname.
            UserClickListener userClickListener = new UserClickListener(user.uid);
            holder.userHeadView.setOnClickListener(userClickListener);
            holder.userNameText.setOnClickListener(userClickListener);
        }

    }

    @Override
    public int getItemCount() {
        // The base count, plus the vote options, plus the comments; a list that was never set
        // counts as zero.
        int count = super.getItemCount();
        if (mVoteDetailBeanList != null) {
            count += mVoteDetailBeanList.size();
        }
        if (mCommentItemBeanList != null) {
            count += mCommentItemBeanList.size();
        }
        return count;
    }

    public int getCommentPosition(int dataPosition) {
        // A vote list that was never set counts as zero options, so data positions map straight
        // onto comments.
        int count = 0;
        if (mVoteDetailBeanList != null) {
            count = mVoteDetailBeanList.size();
        }
        return dataPosition - count;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Positions up to and including the vote count are votes; for example, with 4 options, 4
        // gives VOTE_ITEM and 5 gives COMMENT_ITEM.
        return position <= mVoteDetailBeanList.size() ? VOTE_ITEM : COMMENT_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The header and comments fill the whole row, while each vote option takes one span,
            // so a span count of 2 puts two options side by side.
            final int finalColumn = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = VoteDetailAdapter.this.getItemViewType(position);
                    return viewType == 100 || viewType == COMMENT_ITEM ? finalColumn : 1;
                }
            });
        }

        if (mSpacesItemDecoration == null) {
            // Both margins come from the same common_edge dimension, and the gap between cells is
            // half of it on each side. For example, with 16 px the outer margins are 16, the space
            // between two cells is 8 + 8 = 16, and the row spacing is 16. The column count of 2 is
            // fixed here and does not read the grid's span count.
            Resources resource = PiaoApplication.getContext().getResources();
            int leftRight = resource.getDimensionPixelSize(R.dimen.common_edge);
            int topBottom = resource.getDimensionPixelSize(R.dimen.common_edge);
            mSpacesItemDecoration = new SpacesItemDecoration(2, leftRight, leftRight, leftRight / 2, topBottom);
            recyclerView.addItemDecoration(mSpacesItemDecoration);
        }
    }

    public void setVoteDetailBeanList(List<VoteDetailBean> voteDetailBeanList) {
        // A null list is ignored and the previous data stays in place.
        if (voteDetailBeanList != null) {
            mVoteDetailBeanList = voteDetailBeanList;
            notifyDataSetChanged();
        }
    }

    /**
     * hotNum is only applied together with a non-null list; a null list leaves both the comments
     * and the hot marker unchanged.
     */
    public void setCommentItemBeanList(List<CommentItemBean> commentItemBeanList, int hotNum) {
        if (commentItemBeanList != null) {
            mCommentItemBeanList = commentItemBeanList;
            mHotCommentNum = hotNum;
            notifyDataSetChanged();
        }
    }

    /**
     * Its fields are package-private so the binding class can assign them; they are filled by the
     * view ids named in the annotations.
     */
    public class VoteDetailViewHolder extends BaseViewHolder {

        @BindView(R.id.img_votedetail_item)
        ImageView imgView;
        @BindView(R.id.btn_votedetail_item)
        TextView btnView;
        @BindView(R.id.txt_votedetail_item)
        TextView noImageTxtView;
        @BindView(R.id.txt_votedetail_item_image)
        TextView txtImageTxtView;

        @BindView(R.id.container_votedetail_voteitem_cover)
        RelativeLayout coverLayout;
        @BindView(R.id.img_votedetail_voteitem_state_icon)
        ImageView stateIconView;
        @BindView(R.id.percent_votedetail_voteitem)
        CircleBorderProgressBar progressBar;
        @BindView(R.id.txt_votedetail_voteitem_votenum)
        TextView numTextView;
        @BindView(R.id.txt_votedetail_voteitem_name)
        TextView nameTextView;

        public VoteDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one comment row, assigned by id through the binding class.
     */
    public class VoteDetailCommentViewHolder extends BaseViewHolder {

        @BindView(R.id.img_usericon)
        ImageView userHeadView;
        @BindView(R.id.img_kol)
        ImageView kolIcon;
        @BindView(R.id.img_vip)
        ImageView vipIcon;
        @BindView(R.id.txt_comment_username)
        TextView userNameText;
        @BindView(R.id.txt_comment_time)
        TextView timeText;
        @BindView(R.id.txt_comment_content)
        TextView contentText;
        @BindView(R.id.img_comment_good)
        ImageView goodIconImage;
        @BindView(R.id.txt_comment_good)
        TextView goodNumText;
        @BindView(R.id.img_comment_notgood)
        ImageView notGoodIconImage;
        @BindView(R.id.txt_comment_notgood)
        TextView notGoodNumText;
        @BindView(R.id.txt_comment_reply)
        TextView replyNumText;
        @BindView(R.id.container_comment_recomment)
        RecommentView recommentView;
        @BindView(R.id.container_comment_hot)
        RelativeLayout containerHot;
        @BindView(R.id.divider_comment)
        View commentDivider;

        public VoteDetailCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Gives offsets only to vote cells; the header and comment rows get none.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int mColumnNum;
        private int mLeftMargin;
        private int mRightMargin;
        private int mHorizontalDivider;
        private int mVerticalDivider;

        public SpacesItemDecoration(int columnNum, int leftMargin, int rightMargin, int horizontalDivider, int verticalDivider) {
            mColumnNum = columnNum;
            mLeftMargin = leftMargin;
            mRightMargin = rightMargin;
            mHorizontalDivider = horizontalDivider;
            mVerticalDivider = verticalDivider;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            int viewType = VoteDetailAdapter.this.getItemViewType(itemPosition);
            if (viewType == VOTE_ITEM) {
                if (mHeaderView != null) {
                    // Shifts past the header so that the first vote option is index 0.
                    itemPosition = itemPosition - 1;
                }

                // Only the first row gets top spacing; every row gets bottom spacing, so rows sit
                // one vertical divider apart.
                if (itemPosition < mColumnNum) {
                    outRect.top = mVerticalDivider;
                } else {
                    outRect.top = 0;
                }
                if (mColumnNum == 1) {
                    outRect.left = mLeftMargin;
                    outRect.right = mRightMargin;
                } else {
                    // The column is position % mColumnNum. For example, with 2 columns, position 3
                    // gives 1, which is the last column, so it gets the divider on the left and
                    // the outer margin on the right.
                    if (itemPosition % mColumnNum == 0) {
                        outRect.left = mLeftMargin;
                        outRect.right = mHorizontalDivider;
                    } else if (itemPosition % mColumnNum == mColumnNum - 1) {
                        outRect.left = mHorizontalDivider;
                        outRect.right = mRightMargin;
                    } else {
                        outRect.left = mHorizontalDivider;
                        outRect.right = mHorizontalDivider;
                    }
                }

                outRect.bottom = mVerticalDivider;
            }
        }
    }

    /**
     * Vote and comment-row clicks check this for null, but GoodClickListener calls it directly, so
     * it must be set before any like or dislike view is tapped.
     */
    private OnVoteFunctionClickListener mOnVoteFunctionClickListener;

    public void setOnVoteFunctionClickListener(OnVoteFunctionClickListener onVoteFunctionClickListener) {
        mOnVoteFunctionClickListener = onVoteFunctionClickListener;
    }

    public interface OnVoteFunctionClickListener {
        void onVoteClick(int votedPosition);
        void onCommentClick(int commentPosition);
        /**
         * goodOrNotGood is 0 for the like control and 1 for dislike. isBtn2Good is true when the
         * tapped control matches the state captured at bind time: for example, with state 0,
         * tapping like sends (position, 0, true) and tapping dislike sends (position, 1, false).
         */
        void onCommentGoodStateChange(int commentPosition, int goodOrNotGood, boolean isBtn2Good);
    }

    public class GoodClickListener implements View.OnClickListener {
        private int mCurrentState;
        private int mCommentPosition;

        public GoodClickListener(int currentState, int commentPosition) {
            mCurrentState = currentState;
            mCommentPosition = commentPosition;
        }

        @Override
        public void onClick(View v) {
            // Views with any other id fall through, and the click does nothing.
            switch (v.getId()) {
                case R.id.img_comment_good:
                case R.id.txt_comment_good:
                    mOnVoteFunctionClickListener.onCommentGoodStateChange(mCommentPosition, 0, mCurrentState == 0);
                    break;
                case R.id.img_comment_notgood:
                case R.id.txt_comment_notgood:
                    mOnVoteFunctionClickListener.onCommentGoodStateChange(mCommentPosition, 1, mCurrentState == 1);
                    break;
            }
        }
    }
}
