/*
 * Shows a list of users. Each row has an avatar, a name, follow and vote counts, pronoun-based
 * hints, a follow button and a badge. The adapter also supplies a list decoration with its divider
 * drawable, height and side margins. Divider values are read once from resources in the
 * constructor, and the same values are returned for every position. Binding fills a recycled
 * holder from one MineUserBean, and taps on the follow button go to a listener the caller sets,
 * which receives the row position.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.MineUserBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MineUserAdapter extends BaseListDataAdapter<MineUserBean, MineUserAdapter.MineUserViewHolder>
        implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Views of one row, annotated with the ids that the matching view binding class looks up.
     */
    public class MineUserViewHolder extends BaseViewHolder {
        @BindView(R.id.img_usericon)
        ImageView userHeadView;
        @BindView(R.id.img_kol)
        ImageView kolIcon;
        @BindView(R.id.img_vip)
        ImageView vipIcon;
        @BindView(R.id.txt_mine_user_name)
        TextView userName;
        @BindView(R.id.txt_mine_user_follow)
        TextView followHint;
        @BindView(R.id.txt_mine_user_follow_num)
        TextView numFollowView;
        @BindView(R.id.txt_mine_user_vote)
        TextView voteHint;
        @BindView(R.id.txt_mine_user_vote_num)
        TextView numVoteView;
        @BindView(R.id.btn_mine_user_follow)
        TextView followView;
        @BindView(R.id.divider_mine_user)
        View dividerView;

        public MineUserViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null until setOnFollowClickListener is called; until then follow taps are ignored.
     */
    private OnFollowClickListener mOnFollowClickListener;

    private Drawable mDividerDrawable;
    private int mDividerHeight;
    private int mMargin;
    private int mTopMargin;
    /**
     * Reads resources through the application context, so that context must exist before an
     * adapter is created.
     */
    public MineUserAdapter() {
        Resources resources = PiaoApplication.getContext().getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.divider_color));
        mTopMargin = resources.getDimensionPixelOffset(R.dimen.fragment_mine_vote_divider);
        mMargin = resources.getDimensionPixelOffset(R.dimen.common_edge);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_mine_user;
    }

    @Override
    protected MineUserViewHolder getViewHolder(View view, int viewtype) {
        return new MineUserViewHolder(view);
    }

    /**
     * Row taps do nothing; only the follow button has a handler.
     */
    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    protected void onBindViewHolder(MineUserViewHolder holder, final MineUserBean data, final int position) {
        GlideUtil.getInstance().loadUserHead(data.headpicurl, holder.userHeadView, data.sex);
        holder.userName.setText(data.nickname);
        // The counts are turned into strings first, because TextView.setText with an int would
        // treat the value as a string resource id.
        holder.numFollowView.setText("" + data.myConcernNum);
        holder.numVoteView.setText("" + data.myJoinNum);

        // Sex 1 selects the her hints; any other value, including 0, selects his.
        if (data.sex == 1) {
            holder.followHint.setText(R.string.fragment_her_follow);
            holder.voteHint.setText(R.string.fragment_her_vote);
        } else {
            holder.followHint.setText(R.string.fragment_his_follow);
            holder.voteHint.setText(R.string.fragment_his_vote);
        }

        // Flag 1 marks a user already followed and shows the followed text and background; any
        // other value shows follow.
        if (data.flag == 1) {
            holder.followView.setText(R.string.followed);
            holder.followView.setBackgroundResource(R.drawable.enable_button_bg);
        } else {
            holder.followView.setText(R.string.follow);
            holder.followView.setBackgroundResource(R.drawable.login_button_bg);
        }

        // The listener reports the position captured at this bind, not a live adapter position.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFollowClickListener != null) {
                    mOnFollowClickListener.onFollowClick(position);
                }
            }
        });

        // Every branch sets both badge visibilities, since a recycled holder may still show the
        // badge of an earlier row. v1 and v2 show the vip icon with different images, v3 shows
        // only the kol icon, and null or any other value hides both.
        if (data.viptype != null) {
            switch (data.viptype) {
                case "v1":
                    holder.kolIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.media_vip);
                    break;
                case "v2":
                    holder.kolIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setImageResource(R.drawable.enterprise_vip);
                    break;
                case "v3":
                    holder.kolIcon.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.kolIcon.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.kolIcon.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
        }

        // Only the first row gets the top margin. Other rows reset it to zero so that a recycled
        // first-row view does not keep it.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, mTopMargin, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The last row hides its divider; with three items, positions 0 and 1 show it and position
        // 2 hides it. mDataList comes from the base adapter.
        if (position != mDataList.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        mOnFollowClickListener = listener;
    }

    /**
     * These providers ignore position and parent, so every divider shares one drawable, one height
     * and the same margin on both sides.
     */
    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return mMargin;
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return mMargin;
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }
}
