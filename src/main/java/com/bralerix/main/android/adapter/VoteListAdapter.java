/*
 * Binds vote entries (BallotDetailBean) into VoteViewHolder rows of a RecyclerView list. Each bind
 * sets the row margins, a colored background with a blurred cover image, the author's name, avatar
 * and badge, and the vote and comment counts. It then shows either two tappable choice buttons,
 * when the vote is still open and unanswered, or a two-bar result view. Flags set through
 * setNeedIndex and setNeedLessTime add a rank badge or swap the choice area for a remaining-time
 * countdown. Pending blur loads are tracked per holder in blurMap and cancelled on rebind and on
 * recycle, and choice taps travel through ChoiceClickListener to the registered
 * OnChoiceClickListener.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.constant.ColorResIDContant;
import com.bralerix.main.android.constant.Constant;
import com.bralerix.main.android.controller.UserClickListener;
import com.bralerix.main.android.databean.BallotContentBean;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.manager.BitmapManager;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.NumberUtil;
import com.bralerix.main.android.util.StringUtils;
import com.bralerix.main.android.util.TimeUtil;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * 说明：社交投票列表Adapter
 */
public class VoteListAdapter extends BaseListDataAdapter<BallotDetailBean, VoteViewHolder> {
    //选项文字超过该中文字数时换用左侧显示
    private static final int CHANGE_CONTENT_LENGTH = 5;
    private static final int MAX_CONTENT_LENGTH = 8;
    /**
     * Keyed by holder, not position, so a pending blur load can be found and cancelled when that
     * holder is recycled or rebound. Entries are removed in onViewRecycled and on rebind.
     */
    private HashMap<RecyclerView.ViewHolder, Subscription> blurMap = new HashMap<>();
    /**
     * Passed to GlideUtil as the context for blur loads.
     */
    private Activity mActivity;
    /**
     * When true, each bound row shows its rank: image badges for positions 0 to 2 and a number for
     * later rows.
     */
    public boolean mIsNeedIndex;
    /**
     * When true, the choice and result areas are hidden and a remaining-time countdown is shown
     * instead.
     */
    public boolean mIsNeedLessTime;
    //投票结束的文字相关
    private String mVotePostFix;
    //判断是否需要关闭圆角
    private boolean mIsNeedClose;
    /**
     * Receives choice taps; it must be set through setChoiceClickListener before a choice button
     * can be tapped.
     */
    private OnChoiceClickListener mChoiceClickListener;
    //排行序号条margin
    private int mFirstMargin;
    private int mSecondMargin;
    /**
     * mFirstDimen sizes the rank badge at position 0, and mSecondDimen sizes the badges at
     * positions 1 and 2.
     */
    private int mFirstDimen;
    private int mSecondDimen;
    //item间距
    private int mDividerHeight;

    /**
     * Reads all dimensions and the vote-count suffix once, so that binding does not query
     * Resources for every row.
     */
    public VoteListAdapter(Activity activity) {
        mActivity = activity;
        Resources resources = activity.getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.fragment_vote_dividersize);
        mFirstDimen = resources.getDimensionPixelOffset(R.dimen.fragment_vote_firstsize);
        mSecondDimen = resources.getDimensionPixelOffset(R.dimen.fragment_vote_secondsize);
        mFirstMargin = resources.getDimensionPixelOffset(R.dimen.fragment_vote_firstmarginLeft);
        mSecondMargin = resources.getDimensionPixelOffset(R.dimen.fragment_vote_secondmarginLeft);
        mVotePostFix = resources.getString(R.string.activity_index_over_vote_post);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        // Every view type uses the same row layout.
        return R.layout.item_vote;
    }

    @Override
    protected VoteViewHolder getViewHolder(View view, int viewtype) {
        return new VoteViewHolder(view);
    }

    @Override
    protected void onItemClicked(int position) {

    }

    public void setNeedIndex(boolean isNeed) {
        this.mIsNeedIndex = isNeed;
    }

    public void setNeedLessTime(boolean isNeedLessTime) {
        mIsNeedLessTime = isNeedLessTime;
    }

    public void setCloseCorner(boolean isClose) {
        mIsNeedClose = isClose;
    }

    @Override
    protected void onBindViewHolder(final VoteViewHolder holder, BallotDetailBean data, int position) {
        // Only the first row gets a top margin, so the gap between rows is one divider (the
        // previous row's bottom margin), not two. With a 10px divider the first row sits 10px
        // below the list top and each later row 10px below the one above.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(mDividerHeight, mDividerHeight, mDividerHeight, mDividerHeight);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(mDividerHeight, 0, mDividerHeight, mDividerHeight);
            holder.itemView.setLayoutParams(layoutParams);
        }
        final BallotContentBean contentBean = data.ballot;
        if (contentBean != null) {
            //设置背景图片
            contentBean.initBgColor();
            // initBgColor must run before getBgcolorIndex, because the index it returns selects
            // the background from ColorResIDContant.titleColoRoundResId.
            holder.contentImage.setBackgroundResource(ColorResIDContant.titleColoRoundResId[contentBean.getBgcolorIndex()]);
            //设置背景模糊
            holder.contentImage.setImageBitmap(null);
            // Cancels any blur load started by an earlier bind of this holder, so a late result
            // cannot land on the new ballot.
            Subscription oldBlur = blurMap.remove(holder);
            if (oldBlur != null) {
                oldBlur.unsubscribe();
            }
            //先取内存缓存
            Bitmap bitmap = BitmapManager.getInstance().getBitmapFromMemCache(contentBean.getData());
            // On a cache hit no load is started, so blurMap gets no entry for this holder.
            if (bitmap != null) {
                holder.contentImage.setImageBitmap(bitmap);
            } else {
                // The callback hands back the load's Subscription, which is stored under this
                // holder so that a rebind or onViewRecycled can cancel it.
                GlideUtil.getInstance().loadBlurTestTarget(mActivity, contentBean.getData(), holder.contentImage, new GlideUtil.OnBlurLoadListener() {
                    @Override
                    public void onBlurResLoad(Subscription subscription) {
                        blurMap.put(holder, subscription);
                    }
                });
            }
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(contentBean.getHead());
            OtherUserInfoBean user = data.user;
            // data.user is dereferenced without a check, so every entry with a ballot needs a
            // user.
            holder.userNameText.setText(user.nickname);
            GlideUtil.getInstance().loadUserHead(user.headpicurl, holder.userHeadImage, user.sex);
            // The badge follows note3: "v3" shows the kol icon, "v1" and "v2" show the vip icon
            // with different drawables, and any other value or null hides both.
            if (user.note3 != null) {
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

            // Concatenating with an empty string passes a String, because TextView.setText(int)
            // would treat the number as a resource id.
            holder.voteNumText.setText(data.answerNums + "");
            holder.commentNumText.setText(data.commentNums + "");
            boolean isEnd = TimeUtil.isEnd(data.nowtime, data.endtime);
            // Choices are offered only while the vote has not ended and isAnswer is -1 or lower;
            // an answered or ended vote falls through to the result view.
            if (!isEnd && data.isAnswer <= -1L) {
                holder.progressState.setImageResource(R.drawable.on_progressing);
                holder.changeCover.setVisibility(View.GONE);
                holder.overContainer.setVisibility(View.GONE);
                holder.choiceFirst.setVisibility(View.VISIBLE);
                holder.choiceSecond.setVisibility(View.VISIBLE);
                // One listener serves both buttons and tells them apart by view id in onClick.
                ChoiceClickListener choiceClickListener = new ChoiceClickListener(position);
                holder.choiceFirst.setOnClickListener(choiceClickListener);
                holder.choiceSecond.setOnClickListener(choiceClickListener);
                showOptionData(holder, data.allAnswer, false, data.isAnswer);
            } else {
                // An answered vote that has not ended keeps the in-progress icon but still shows
                // results.
                if (isEnd) {
                    holder.progressState.setImageResource(R.drawable.finish_vote);
                } else {
                    holder.progressState.setImageResource(R.drawable.on_progressing);
                }
                holder.changeCover.setVisibility(View.VISIBLE);
                holder.overContainer.setVisibility(View.VISIBLE);
                holder.choiceFirst.setVisibility(View.GONE);
                holder.choiceSecond.setVisibility(View.GONE);
                // The result area repeats the head, because showOptionData hides titleText when it
                // fills in results.
                holder.overTitle.setText(contentBean.getHead());
                showOptionData(holder, data.allAnswer, true, data.isAnswer);
            }

            // Runs after the branch above, so its visibility changes override it; titleText is
            // made visible again because showOptionData may have hidden it.
            if (mIsNeedLessTime) {
                holder.choiceContainer.setVisibility(View.GONE);
                holder.overContainer.setVisibility(View.GONE);
                holder.lessTime.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                long endTime = TimeUtil.getHotTime(data.endtime);
                long nowTime = TimeUtil.getHotTime(data.nowtime);
                // Remaining time is the difference of the two TimeUtil.getHotTime values; TimeUtil
                // then splits it into days, hours and minutes.
                long lessDayTime = endTime - nowTime;
                LogUtils.e(contentBean.getHead(), lessDayTime + "");
                if (lessDayTime > 0) {
                    int day = TimeUtil.getDay(lessDayTime);
                    //计算出小时数
                    int hour = TimeUtil.getHour(lessDayTime, day);
                    //计算出分钟数
                    int min = TimeUtil.getMin(lessDayTime, day, hour);
                    // For example, 1 day, 2 hours and 30 minutes gives "剩余1天2时30分".
                    holder.lessTime.setText("剩余" + day + "天" + hour + "时" + min + "分");
                } else {
                    // A zero or negative remainder, such as a vote past its end time, shows all
                    // zeros.
                    holder.lessTime.setText("剩余0天0时0分");
                }
            } else {
                // overContainer is left as the open/closed branch above set it.
                holder.choiceContainer.setVisibility(View.VISIBLE);
                holder.lessTime.setVisibility(View.GONE);
            }
            if (mIsNeedIndex) {
                holder.indexContainer.setVisibility(View.VISIBLE);
                // Ranks 1 to 3 use images; the layout params are changed and applied again so a
                // recycled view that last showed the larger first badge gets the right size.
                if (position < 3) {
                    holder.imgIndex.setVisibility(View.VISIBLE);
                    holder.txtIndex.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imgIndex.getLayoutParams();
                    switch (position) {
                        case 0:
                            holder.imgIndex.setImageResource(R.drawable.discover_kol_first);
                            layoutParams.width = mFirstDimen;
                            layoutParams.height = mFirstDimen;
                            layoutParams.setMargins(mFirstMargin, 0, 0, 0);
                            break;
                        case 1:
                            holder.imgIndex.setImageResource(R.drawable.discover_kol_second);
                            layoutParams.width = mSecondDimen;
                            layoutParams.height = mSecondDimen;
                            layoutParams.setMargins(mSecondMargin, 0, 0, 0);
                            break;
                        case 2:
                            holder.imgIndex.setImageResource(R.drawable.discover_kol_third);
                            layoutParams.width = mSecondDimen;
                            layoutParams.height = mSecondDimen;
                            layoutParams.setMargins(mSecondMargin, 0, 0, 0);
                            break;
                    }
                    holder.imgIndex.setLayoutParams(layoutParams);
                } else {
                    holder.imgIndex.setVisibility(View.GONE);
                    holder.txtIndex.setVisibility(View.VISIBLE);
                    // Position is zero-based, so the fourth row (position 3) shows "4".
                    holder.txtIndex.setText(position + 1 + "");
                }

            } else {
                holder.indexContainer.setVisibility(View.GONE);
            }
            // The avatar container and the name both open the same user, identified by uid.
            UserClickListener userClickListener = new UserClickListener(data.user.uid);
            holder.userIconLayout.setOnClickListener(userClickListener);
            holder.userNameText.setOnClickListener(userClickListener);
        }

    }

    /**
     * Fills both choice labels, and when the vote is answered or finished also fills the result
     * bars, counts and names. It needs at least two options and reads only the first two.
     */
    private void showOptionData(VoteViewHolder holder, List<OptionBean> optionlist, boolean isFinish, long isVote) {
        if (optionlist != null && optionlist.size() >= 2) {
            OptionBean answerBean1 = optionlist.get(0);
            OptionBean answerBean2 = optionlist.get(1);
            holder.choiceFirstContent.setText(answerBean1.getChoicecontent());
            holder.choiceSecondContent.setText(answerBean2.getChoicecontent());
            // Here -1 marks "not answered", so results are filled for any other isAnswer value or
            // for a finished vote.
            if (isVote != -1L || isFinish) {
                holder.titleText.setVisibility(View.GONE);
                int choice1Num = answerBean1.getCountNum();
                int choice2Num = answerBean2.getCountNum();
                int chiocenum = choice1Num + choice2Num;
                // A zero total skips the percentage call and shows both bars empty. With 30 and 10
                // votes the total is 40, and each bar gets NumberUtil.getVotePercent of its count
                // over 40.
                if (chiocenum > 0) {
                    holder.overChoice1Progress.init(false, NumberUtil.getVotePercent(choice1Num, chiocenum).intValue());
                    holder.overChoice2Progress.init(false, NumberUtil.getVotePercent(choice2Num, chiocenum).intValue());
                } else {
                    holder.overChoice1Progress.init(false, 0);
                    holder.overChoice2Progress.init(false, 0);
                }

                holder.overChoice1Num.setText(choice1Num + mVotePostFix);
                holder.overChoice2Num.setText(choice2Num + mVotePostFix);
                holder.overChoice1Name.setText(answerBean1.getChoicecontent());
                String content2 = answerBean2.getChoicecontent();
                // A long second label moves to the left-side name view and a short one uses the
                // right-aligned view, so exactly one of the two is visible.
                if (StringUtils.isStringTooLong(content2, CHANGE_CONTENT_LENGTH * Constant.CHINESE_BYTE_LENGTH)) {
                    holder.overChoice2RightName.setVisibility(View.GONE);
                    holder.overChoice2Name.setVisibility(View.VISIBLE);
                    holder.overChoice2Name.setText(content2);
                } else {
                    holder.overChoice2RightName.setVisibility(View.VISIBLE);
                    holder.overChoice2Name.setVisibility(View.GONE);
                    holder.overChoice2RightName.setText(content2);
                }
            }
        }
    }

    /**
     * View被回收时取消其未完成的模糊图片订阅
     *
     * @param holder 被回收的holder对象
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Removing the entry keeps the map from holding recycled holders; a bind that hit the
        // memory cache leaves no entry, and that case only logs.
        Subscription subscription = blurMap.get(holder);
        if (subscription != null) {
            LogUtils.e("onViewRecycled", "不为空,取消订阅");
            subscription.unsubscribe();
            blurMap.remove(holder);
        } else {
            LogUtils.e("onViewRecycled", "为空");
        }
    }

    public void setChoiceClickListener(OnChoiceClickListener choiceClickListener) {
        mChoiceClickListener = choiceClickListener;
    }

    public interface OnChoiceClickListener {
        void onChoiceClick(int position, String voteId, String answerId);
    }

    /**
     * Holds the position captured at bind time. onClick reads mDataList at that index when tapped,
     * so it sees whatever entry sits there then.
     */
    public class ChoiceClickListener implements View.OnClickListener {
        private int mPosition;

        public ChoiceClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View view) {
            BallotDetailBean detailBean = mDataList.get(mPosition);
            switch (view.getId()) {
                case R.id.layout_vote_item_choice_1:
                    // Reports the ballot tid together with the id of the first option for choice
                    // 1, or of the second option for choice 2.
                    mChoiceClickListener.onChoiceClick(mPosition, detailBean.ballot.getTid(), detailBean.allAnswer.get(0).getId());
                    break;
                case R.id.layout_vote_item_choice_2:
                    mChoiceClickListener.onChoiceClick(mPosition, detailBean.ballot.getTid(), detailBean.allAnswer.get(1).getId());
                    break;
            }
        }
    }
}
