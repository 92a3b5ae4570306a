/*
 * Lists ranked users from ballot beans, with an optional header view, and fills each row with its
 * rank, avatar, name, badge and follow state. Row taps open the user's detail page in whichever
 * activity is in front. Follow taps are passed to a listener that the caller sets. The adapter
 * also serves as size and drawable provider for a FlexibleDividerDecoration, so it must be handed
 * to that decoration for its divider rules to apply.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.base.HeaderBaseListDataAdapter;
import com.bralerix.main.android.databean.KOLBallotBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.manager.ActivityManager;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.GlideUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

public class DiscoverKolAdapter extends HeaderBaseListDataAdapter<KOLBallotBean, DiscoverKolAdapter.DiscoverKolViewHolder> implements FlexibleDividerDecoration.SizeProvider, FlexibleDividerDecoration.DrawableProvider{

    private OnFollowClickListener mOnFollowClickListener;
    /**
     * Divider height in pixels, used only for position 0. mHeadDrawable paints that divider in the
     * common background colour; mEmptyDrawable is returned for every other position, where the
     * size is 0.
     */
    private int mHeaderDividerSize;
    private Drawable mHeadDrawable;
    private Drawable mEmptyDrawable;
    public DiscoverKolAdapter () {
        Resources resources = PiaoApplication.getContext().getResources();
        mHeaderDividerSize = resources.getDimensionPixelOffset(R.dimen.fragment_kol_rank_head_dividersize);
        mHeadDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));
        mEmptyDrawable = new ColorDrawable(Color.BLACK);
    }

    @Override
    protected BaseViewHolder getHeaderViewHolder(View headerView) {
        return new BaseViewHolder(headerView);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_discover_kol;
    }

    @Override
    protected DiscoverKolViewHolder getViewHolder(View view, int viewType) {
        return new DiscoverKolViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DiscoverKolViewHolder holder, KOLBallotBean data, final int position) {
        // Without a header the rank is position + 1; with a header, numbering starts at 4, so
        // position 0 shows "4". Appending "" turns the number into text, because setText with a
        // bare int would look it up as a string resource id.
        if (mHeaderView == null) {
            holder.indexView.setText(position + 1 + "");
        } else {
            holder.indexView.setText(position + 4 + "");
        }
        final OtherUserInfoBean user = data.getUser();
        if (user != null) {
            holder.userNameView.setText(user.nickname);
            GlideUtil.getInstance().loadUserHead(user.headpicurl, holder.userHeadImage, user.sex);
            if (user.note3 != null) {
                // note3 picks the badge. "v3" shows the kol icon, "v1" and "v2" show the vip icon
                // with different images, and any other value or null hides both. Each branch sets
                // both views, so a recycled row never keeps an old badge.
                switch (user.note3) {
                    case "v3":
                        holder.kolIcon.setVisibility(View.VISIBLE);
                        holder.vipIcon.setVisibility(View.GONE);
                        break;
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
                    default:
                        holder.kolIcon.setVisibility(View.GONE);
                        holder.vipIcon.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.kolIcon.setVisibility(View.GONE);
                holder.vipIcon.setVisibility(View.GONE);
            }
        }
        // Only an isConcern of exactly 1 counts as followed; any other value gets the follow text
        // and style.
        if (data.getIsConcern() == 1) {
            holder.followBtn.setText(R.string.followed);
            holder.followBtn.setBackgroundResource(R.drawable.enable_button_bg);
        } else {
            holder.followBtn.setText(R.string.follow);
            holder.followBtn.setBackgroundResource(R.drawable.login_button_bg);
        }
        // Each bind replaces the button's listener. The listener reads mOnFollowClickListener at
        // click time, so a listener set after binding still receives clicks.
        holder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFollowClickListener != null) {
                    // Reports position + 3 whether or not a header is present; for example, the
                    // first data row reports 3.
                    mOnFollowClickListener.onFollowClick(position + 3);
                }
            }
        });
        // Compared against mDataList size, so the divider is hidden only under the last data item.
        if (position != mDataList.size() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The front activity is looked up at click time. The jump is skipped when there is
                // no user or no front activity, or when that activity is finishing.
                Activity activity = ActivityManager.getInstance().getCurrentFrontActivity();
                if (user != null && activity != null && !activity.isFinishing()) {
                    ActivityUtil.jumpUserDetailActivity(activity, user.uid, user);
                }
            }
        });
    }

    @Override
    protected void onItemClicked(int position) {
    }

    /**
     * Passing null is allowed; follow clicks are then ignored.
     */
    public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        mOnFollowClickListener = onFollowClickListener;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Only position 0 gets a divider, sized from the head divider dimension; all other
        // positions get 0, so they take no space.
        return position == 0 ? mHeaderDividerSize : 0;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return position == 0? mHeadDrawable : mEmptyDrawable;
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }

    public class DiscoverKolViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_discover_kol_index)
        TextView indexView;
        @BindView(R.id.container_user_icon)
        ViewGroup userIconLayout;
        @BindView(R.id.img_usericon)
        ImageView userHeadImage;
        @BindView(R.id.img_kol)
        ImageView kolIcon;
        @BindView(R.id.img_vip)
        ImageView vipIcon;
        @BindView(R.id.txt_discover_kol_username)
        TextView userNameView;
        @BindView(R.id.txt_discover_kol_userinfo)
        TextView userInfoView;
        @BindView(R.id.btn_discover_kol_follow)
        TextView followBtn;
        @BindView(R.id.divider_discover_kol)
        View dividerView;
        public DiscoverKolViewHolder(View itemView) {
            super(itemView);
        }
    }
}
