/*
 * Feeds the home page list, which holds mixed bean types in one list. createTypeResolver maps each
 * item to one of four row kinds: a small detail card, a test entry, a big vote, or a horizontal
 * strip of recommended users. createItemViewHolder inflates the matching layout, and each holder
 * binds its own item. onRxEvent changes beans already in dataList in place when a vote result or a
 * follow state changes, then redraws the list.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.RecommendUserActivity;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.adapter.holder.BigVoteViewHolder;
import com.bralerix.main.android.adapter.holder.SmallDetailCardViewHolder;
import com.bralerix.main.android.adapter.holder.TestEntranceViewHolder;
import com.bralerix.main.android.databean.BallotDetailBean;
import com.bralerix.main.android.databean.DetailCardBean;
import com.bralerix.main.android.databean.HomePageBigVoteBean;
import com.bralerix.main.android.databean.HomePageTestBean;
import com.bralerix.main.android.databean.HomePageVoteBean;
import com.bralerix.main.android.databean.UserCardBean;
import com.bralerix.main.android.databean.info.HomePageTopicResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.cache.CenterSnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Adapter
 */

public class HomeFeedAdapter extends ViewTypeAdapter {

    /**
     * These ids must match the cases in createItemViewHolder, so a new row kind needs both a
     * resolver branch and a case there.
     */
    private static final int TYPE_SMALL_DETAIL = 0;
    private static final int TYPE_TEST = 1;
    private static final int TYPE_BIG_VOTE = 2; // 广场投票
    private static final int TYPE_RECOMMEND_USERS = 3;  // 推荐用户

    public HomeFeedAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewTypeResolver createTypeResolver() {
        return item -> {
            // Starting from the small detail type means any unmatched item, including a
            // HomePageVoteBean whose branch does nothing, is shown as a small detail card.
            int type = TYPE_SMALL_DETAIL;
            if (item instanceof HomePageTestBean) {
                type = TYPE_TEST;
            } else if (item instanceof HomePageVoteBean) {
                // 忽略
            } else if (item instanceof HomePageBigVoteBean) {
                type = TYPE_BIG_VOTE;
            } else if (item instanceof HomePageTopicResponse.RecommendUserInfo){
                type = TYPE_RECOMMEND_USERS;
            }
            return type;
        };
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the four constants; the resolver above returns only
        // those four.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_SMALL_DETAIL:
                viewHolder = new SmallDetailCardViewHolder<DetailCardBean>(
                        inflateView(R.layout.item_small_detail_card, parent));
                break;
            case TYPE_TEST:
                viewHolder = new TestEntranceViewHolder(
                        inflateView(R.layout.layout_item_big_ballot_detail, parent));
                break;
            case TYPE_BIG_VOTE:
                viewHolder = new BigVoteViewHolder(
                        inflateView(R.layout.item_homepage_big_vote, parent));
                break;
            case TYPE_RECOMMEND_USERS:
                viewHolder = new RecommendUsersViewHolder(
                        inflateView(R.layout.layout_homepage_recommend_users, parent));
                break;
            default:
                break;
        }

        return viewHolder;
    }

    class RecommendUsersViewHolder extends BaseViewHolder<HomePageTopicResponse.RecommendUserInfo> {

        /**
         * Field initialisers run right after super(itemView) and before the constructor body, so
         * the body can already use recyclerView and adapter.
         */
        private View toAllView = findView(R.id.tv_toall);
        private RecyclerView recyclerView = findView(R.id.recyclerview);
        /**
         * One inner adapter per holder; rebinding swaps its contents through setAll instead of
         * creating a new adapter.
         */
        private RecommendUserAdapter adapter = new RecommendUserAdapter(HomeFeedAdapter.this.context);

        public RecommendUsersViewHolder(View itemView) {
            super(itemView);

            // 1.设置layoutManager
            // 2.设置adapter
            // 3.CenterSnapHelper
            final LinearLayoutManager layoutManager = new LinearLayoutManager(HomeFeedAdapter.this.context,
                    LinearLayoutManager.HORIZONTAL, false);
            // Layout manager, divider and snap helper are set up once per holder here, not in
            // bind, so rebinding a recycled holder only replaces the data.
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(adapter.createItemDecoration());
            recyclerView.setAdapter(adapter);
            CenterSnapHelper.attachSnapHelper(recyclerView);
        }

        @Override
        public void bind(final int position, final HomePageTopicResponse.RecommendUserInfo userInfo, int viewType) {
            // A missing user list is shown as an empty one.
            List<UserCardBean> users = userInfo.getData() != null
                    ? userInfo.getData() : new ArrayList<UserCardBean>();
            adapter.setAll(users);

            // The "see all" link appears only with more than three users: 3 users hide it, 4 show
            // it. A hidden link keeps any earlier listener, but while GONE it cannot be tapped.
            if (users.size() <= 3){
                toAllView.setVisibility(View.GONE);
            } else {
                toAllView.setVisibility(View.VISIBLE);

                toAllView.setOnClickListener(v -> {
                    // 跳转到所有推荐用户页面
                    ActivityLauncher.startNewTaskFromAppContext(RecommendUserActivity.class);
                    UmengEvents.trackRecommendUserAll();
                });
            }
        }
    }

    public void setData(@NonNull List data) {
        setAll(data);
    }

    public void addData(@NonNull List data) {
        addAll(data);
    }

    public void onRxEvent(RxEvent event){
        // Events that arrive before any data has been set are ignored.
        if (dataList == null) return;

        // 投票结果更新
        if (event.code == 51){
            // Code 51 carries a new ballot result. Only the first DetailCardBean whose ballot id
            // matches is updated, and the loop then stops.
            if (event.objArg1 instanceof BallotDetailBean) {
                BallotDetailBean update = (BallotDetailBean) event.objArg1;

                for (Object object : dataList) {
                    if (object instanceof DetailCardBean) {
                        DetailCardBean sourceBean = (DetailCardBean) object;
                        if (TextUtils.equals(sourceBean.getBallotID(), update.ballot.getTid())) {
                            sourceBean.setAnswerId(update.isAnswer);
                            sourceBean.setVoteNum(update.answerNums);

                            notifyDataSetChanged();

                            break;
                        }
                    }
                }
            }
        }

        // 关注状态变化
        if (event.code == 1130) {
            // Unlike the vote case, every matching user in every recommend block is updated, and
            // the list is redrawn once at the end, only if something changed.
            boolean isChanged = false;

            for (Object object : dataList) {
                if (object instanceof HomePageTopicResponse.RecommendUserInfo){
                    HomePageTopicResponse.RecommendUserInfo userInfo =
                            (HomePageTopicResponse.RecommendUserInfo) object;

                    List<UserCardBean> cardBeans = userInfo.getData();
                    // A block without a user list is skipped.
                    if (cardBeans == null) continue;

                    for (UserCardBean bean : cardBeans){
                        if (TextUtils.equals(bean.uid, event.stringArg1)){
                            bean.isConcern = event.intArg1;
                            isChanged = true;
                        }
                    }
                }
            }

            if (isChanged){
                notifyDataSetChanged();
            }
        }
    }
}
