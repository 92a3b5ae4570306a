/*
 * Mixed home-page feed with four row kinds: small detail cards, big ballot entrances, big vote
 * cards and a horizontal strip of recommended users. The type resolver turns each data object into
 * one of the TYPE_ constants. initItemTypes maps each constant to a layout, and
 * createItemViewHolder inflates that layout into the matching holder, so all three must agree.
 * replaceData and appendData route lists through the resolver, and onBallotAnswered patches loaded
 * items in place from answer and follow events.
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
import com.bralerix.main.android.databean.info.HomePageTopicResponse.RecommendUserInfo;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.analytics.UmengEvents;
import com.bralerix.main.android.util.cache.CenterSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePageTopicAdapter extends MultiLayoutAdapter {
    private static final int TYPE_SMALL_CARD = 0;
    private static final int TYPE_BIG_BALLOT = 1;
    private static final int TYPE_BIG_VOTE = 2;
    private static final int TYPE_RECOMMEND_USERS = 3;

    public HomePageTopicAdapter(Context context) {
        super(context);
    }

    /**
     * A viewType with no case returns null; the resolver only ever produces the four handled
     * constants.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean flag) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_BIG_BALLOT:
                holder = new TestEntranceViewHolder(inflateView(getLayoutRes(viewType), parent));
                break;
            case TYPE_BIG_VOTE:
                holder = new BigVoteViewHolder(inflateView(getLayoutRes(viewType), parent));
                break;
            case TYPE_SMALL_CARD:
                holder = new SmallDetailCardViewHolder<>(inflateView(getLayoutRes(viewType), parent));
                break;
            case TYPE_RECOMMEND_USERS:
                holder = new RecommendUsersHolder(inflateView(getLayoutRes(viewType), parent));
                break;
        }
        return holder;
    }

    /**
     * Both data methods pass the adapter's typeResolver, so each item's row type is computed as it
     * is stored.
     */
    public void replaceData(@NonNull List dataList) {
        resetItems(dataList, typeResolver);

    }

    public void appendData(@NonNull List dataList) {
        appendItemsTyped(dataList, typeResolver);
    }

    @Override
    protected ItemTypeResolver createTypeResolver() {
        return new ItemTypeResolver() {
            @Override
            public int resolveType(final Object item) {
                // Unrecognised objects fall back to the small card, the same type that
                // HomePageVoteBean maps to explicitly.
                int type = TYPE_SMALL_CARD;
                if(item instanceof HomePageTestBean){
                    type = TYPE_BIG_BALLOT;
                }else if(item instanceof HomePageVoteBean){
                    type = TYPE_SMALL_CARD;
                }else if(item instanceof HomePageBigVoteBean){
                    type = TYPE_BIG_VOTE;
                }else if(item instanceof RecommendUserInfo){
                    type = TYPE_RECOMMEND_USERS;
                }
                return type;
            }
        };
    }

    /**
     * Each constant needs a layout here, because createItemViewHolder looks it up through
     * getLayoutRes.
     */
    @Override
    protected void initItemTypes() {
        mapLayout(TYPE_SMALL_CARD, R.layout.item_small_detail_card);
        mapLayout(TYPE_BIG_BALLOT, R.layout.layout_item_big_ballot_detail);
        mapLayout(TYPE_BIG_VOTE, R.layout.item_homepage_big_vote);
        mapLayout(TYPE_RECOMMEND_USERS, R.layout.layout_homepage_recommend_users);
    }

    public void onBallotAnswered(RxEvent event) {
        if (items == null) {
            return;
        }

        // Code 51 with a BallotDetailBean updates only the first DetailCardBean whose ballot ID
        // equals the ballot's tid. It copies the answered flag and vote count, then redraws
        // everything.
        if (event.code == 51 && event.objArg1 instanceof BallotDetailBean) {
            BallotDetailBean bean = (BallotDetailBean) event.objArg1;
            for (Object data : items) {
                if (data instanceof DetailCardBean) {
                    DetailCardBean cardBean = ((DetailCardBean) data);
                    if (TextUtils.equals(cardBean.getBallotID(), bean.ballot.getTid())) {
                        cardBean.setAnswerId(bean.isAnswer);
                        cardBean.setVoteNum(bean.answerNums);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (event.code == 1130) {
            boolean shouldNotify = false;
            for (Object data : items) {
                if (data instanceof RecommendUserInfo) {
                    List<UserCardBean> list = ((RecommendUserInfo) data).getData();
                    if (list != null)
                        for (UserCardBean bean : list) {
                            if (TextUtils.equals(bean.uid, event.stringArg1)) {
                                bean.isConcern = event.intArg1;
                                shouldNotify = true;
                            }
                        }
                }
            }

            if (shouldNotify) notifyDataSetChanged();
        }
    }

    class RecommendUsersHolder extends BaseViewHolder<RecommendUserInfo> {

        RecommendUserAdapter userAdapter;
        private View toAllView;
        private RecyclerView recyclerView;

        /**
         * Each holder owns its own RecommendUserAdapter, laid out horizontally with that adapter's
         * trailing-gap decoration and a CenterSnapHelper attached.
         */
        public RecommendUsersHolder(View rootView) {
            super(rootView);
            toAllView = (View) findView(R.id.tv_toall);
            recyclerView = (RecyclerView) findView(R.id.recyclerview);
            userAdapter = new RecommendUserAdapter(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(userAdapter.createItemDecoration());
            recyclerView.setAdapter(userAdapter);

            CenterSnapHelper.attachSnapHelper(recyclerView);
        }

        @Override
        public void bind(int position, RecommendUserInfo item, int type) {
            // A missing user list is shown as an empty one.
            List<UserCardBean> users = item.getData() != null
                    ? item.getData() : new ArrayList<UserCardBean>();
            userAdapter.setAll(users);
            // The see-all view appears only when there are more than three users. Three or fewer
            // hide it; four or more show it with a click that opens RecommendUserActivity and
            // records an analytics event.
            if (users.size() <= 3) {
                toAllView.setVisibility(View.GONE);
            } else {
                toAllView.setVisibility(View.VISIBLE);
                toAllView.setOnClickListener(v -> {
                    ActivityLauncher.startNewTaskFromAppContext(RecommendUserActivity.class);
                    UmengEvents.trackRecommendUserAll();
                });
            }
        }
    }
}
