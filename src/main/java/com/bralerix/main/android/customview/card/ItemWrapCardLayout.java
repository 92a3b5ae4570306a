/*
 * Builds a titled card section whose content depends on the type code given at construction: a
 * horizontal RecyclerView for types 2, 3 and 4, a VoteCardView for 5 and a PlayStarCard for 6.
 * setData binds a WrapInfo of the same type to the current slot, swapping a type 4 list for a
 * single ActiveCardView when there is one item and back to a list otherwise. Scroll positions
 * reported by the adapter are stored per slot and restored on the next bind, while slots seen for
 * the first time start staggered by DIVIDE_NUM. List types also show a divider and a button that
 * opens a fuller list when the NewestFrament module switch is on.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.RecommendActiveActivity;
import com.bralerix.main.android.activity.RecommendUserActivity;
import com.bralerix.main.android.activity.RecommendVoteActivity;
import com.bralerix.main.android.adapter.CardAdapter;
import com.bralerix.main.android.adapter.ActiveCardAdapter;
import com.bralerix.main.android.adapter.RecommendUserAdapter;
import com.bralerix.main.android.adapter.RecommendVoteAdapter;
import com.bralerix.main.android.databean.ActiveCardBean;
import com.bralerix.main.android.databean.PlayStarCardBean;
import com.bralerix.main.android.databean.VoteCardBean;
import com.bralerix.main.android.databean.WrapInfo;
import com.bralerix.main.android.databean.info.NewestVoteInfos;
import com.bralerix.main.android.databean.info.PromActivitiesInfos;
import com.bralerix.main.android.databean.info.RecomUserInfos;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.manager.ModuleSwitchManager;
import com.bralerix.main.android.util.widget.ExposureTracker;
import com.bralerix.main.android.util.stat.StatisticsHelper;
import com.bralerix.main.android.util.view.ImageTransitionUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemWrapCardLayout extends FrameLayout {

    /**
     * Used both as the vote adapter's divide count and as the step between start positions handed
     * to new slots of the same type in getLastPosition.
     */
    private static final int DIVIDE_NUM = 2;

    private TextView mTitleTv;
    private TextView mBtnTv;
    private FrameLayout mContentLayer;
    private View mLineView;

    private View mContentView;

    /**
     * Last item position reported by the adapter for each card slot, keyed by mPosition, so a
     * rebound slot scrolls back to where it was.
     */
    private Map<Integer, Integer> mRecoder;
    /**
     * Keyed by card type rather than by slot; holds the offset the next unrecorded slot of that
     * type will start at.
     */
    private Map<Integer, Integer> mStartPosition; //每个item第一次起始位置
    private OnClickListener mClickListener;

    /**
     * Replaced each time initRecyclerView builds a list, so it belongs to the most recently built
     * RecyclerView.
     */
    private CardAdapter mAdpater;
    private int mType;
    /**
     * Slot index from the last setData call; it keys mRecoder and decides whether the guide view
     * is kept.
     */
    private int mPosition;
    private int mSize;

    /**
     * Filled only for type 5 when bound at slot 0 with at least one vote; stays null until then.
     */
    private View mFirstGuideView;

    /**
     * The type is fixed for the life of the view and must be set before init, because initContent,
     * setTitle and showBottom all switch on it.
     */
    public ItemWrapCardLayout(Context context, int type) {
        super(context);
        mType = type;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_wrap_card, this);
        mTitleTv = (TextView) findViewById(R.id.recom_item_title);
        mBtnTv = (TextView) findViewById(R.id.recom_item_btn);
        mContentLayer = (FrameLayout) findViewById(R.id.recom_item_content);
        mLineView = (View) findViewById(R.id.recom_item_divide);
        // Both maps start empty; mStartPosition gets its first entry the first time a slot of a
        // type is bound without a recorded position.
        mRecoder = Collections.synchronizedMap(new HashMap<Integer, Integer>(0));
        mStartPosition = Collections.synchronizedMap(new HashMap<Integer, Integer>(0));
        initContent();
    }

    private void initContent() {
        RecyclerView recyclerView = null;
        // A type with no case here leaves mContentView null, so no content view is added and the
        // title stays empty.
        switch (mType) {
            case 2:
            case 3:
            case 4:
                recyclerView = new RecyclerView(getContext());
                initRecyclerView(recyclerView);
                mContentView = recyclerView;
                break;
            case 5:
                mContentView = new VoteCardView(getContext(), R.layout.daily_vote_card, "NewestFrament");
                ((VoteCardView) mContentView).setIsNeedShowKCard(true);
                break;
            case 6:
                mContentView = new PlayStarCard(getContext(), R.layout.play_star_card);
                break;
        }

        if (mContentView != null)
            mContentLayer.addView(mContentView);

        // Title, bottom visibility and the click listener are set once from mType; after this,
        // setData only toggles the bottom through showBottom.
        setTitle();
        showBottom(true);
        registerBtnOnClickListener();
    }

    /**
     * mPosition is updated before the checks, so even ignored data moves this view to the new slot
     * for later adapter callbacks; null data and data whose type differs from mType are otherwise
     * ignored.
     */
    public void setData(WrapInfo<Integer, Object> info, int position) {

        mPosition = position;

        if (info == null || info.value == null) return;
        if (info.type != mType) return;

        // Only list types 2, 3 and 4 fill datas; types 5 and 6 bind their single view directly and
        // return.
        List<?> datas = null;
        switch (mType) {
            case 4:
                if (info.value instanceof PromActivitiesInfos) {
                    datas = ((PromActivitiesInfos) info.value).data;
                }
                break;
            case 2:
                if (info.value instanceof RecomUserInfos) {
                    datas = ((RecomUserInfos) info.value).data;
                }
                break;
            case 3:
                if (info.value instanceof NewestVoteInfos) {
                    datas = ((NewestVoteInfos) info.value).data;
                }else
                    return;
                break;
            case 5:
                if (mContentView instanceof VoteCardView) {
                    // 每日推荐，一张话题卡片
                    if (info.value instanceof NewestVoteInfos) {
                        // 只取第一个数据
                        List<VoteCardBean> olddatas = ((NewestVoteInfos) info.value).data;
                        // Only the first vote is shown; an empty list leaves the card showing
                        // whatever it held before.
                        if (olddatas.size() > 0) {
                            VoteCardBean bean = olddatas.get(0);
                            ((VoteCardView) mContentView).setData(bean);
                            ((VoteCardView) mContentView).setCardType(1);

                            if (mPosition == 0) {
                                //记录第一张卡片的引导视图，以便外界获取并显示
                                mFirstGuideView = ((VoteCardView) mContentView).getGuideView();
                            }
                        }
                    }
                }
                return;
            case 6:
                if (mContentView instanceof PlayStarCard) {
                    if (info.value instanceof PlayStarCardBean) {
                        PlayStarCardBean mPlayStarCardBean = (PlayStarCardBean) info.value;
                        ((PlayStarCard) mContentView).setData(mPlayStarCardBean);
                    }
                }
                return;
        }
        if (datas != null) {
            int size = datas.size();
            if (size > 0) {
                // A single activity item is shown as one ActiveCardView without the bottom button,
                // instead of a one-item list; for example, PromActivitiesInfos with 1 entry swaps
                // views, while 3 entries keep or rebuild the RecyclerView.
                if (info.type == 4
                        && size == 1) {
                    // The view is swapped only when the kind of content changes, so rebinding the
                    // same kind reuses the existing view.
                    if (!(mContentView instanceof ActiveCardView)) {
                        mContentLayer.removeAllViews();
                        mContentView = new ActiveCardView(getContext(), R.layout.layout_card_active);
                        if (mContentView != null) {
                            mContentLayer.addView(mContentView);
                        }
                        showBottom(false);
                    }
                    ((ActiveCardView) mContentView).setData((ActiveCardBean) datas.get(0));
                } else {
                    // Returning from the single-activity view needs a fresh RecyclerView, and
                    // initRecyclerView also creates a fresh adapter, which is why setDataList
                    // comes after this block.
                    if (!(mContentView instanceof RecyclerView)) {
                        mContentLayer.removeAllViews();
                        RecyclerView recyclerView = new RecyclerView(getContext());
                        initRecyclerView(recyclerView);
                        mContentView = recyclerView;
                        if (mContentView != null) {
                            mContentLayer.addView(mContentView);
                        }
                        showBottom(true);
                    }
                    mSize = size;
                    mAdpater.setDataList(datas);
                    // Runs after setDataList, so the adapter already holds the items the target
                    // index refers to.
                    scrollToPosition(info);
                }
            }

        }
    }


    /**
     * Jumps without animation to getLastPosition's item, placing it at the start edge with offset
     * 0; does nothing while the content is an ActiveCardView.
     */
    private void scrollToPosition(WrapInfo<Integer, Object> info) {
        if (mContentView != null && mContentView instanceof RecyclerView) {
            LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) mContentView)
                    .getLayoutManager();
            int position = getLastPosition(info);
            manager.scrollToPositionWithOffset(position, 0);
        }

    }

    /**
     * A type with no case here gets an empty title.
     */
    private void setTitle() {
        Resources resources = getResources();
        String title = "";
        switch (mType) {
            case 2:
                title = resources.getString(R.string.title_recommend_user);
                break;
            case 3:
                title = resources.getString(R.string.title_recommend_vote);
                break;
            case 4:
                title = resources.getString(R.string.title_recommend_active);
                break;
            case 5:
                title = resources.getString(R.string.title_daily_vote);
                break;
            case 6:
                title = resources.getString(R.string.title_play_star);
                break;
        }
        mTitleTv.setText(title);
    }

    /**
     * Types 5 and 6 never show the button or the divider line, whatever the caller passes.
     */
    private void showBottom(boolean b) {
        if (mType == 5 || mType == 6)
            b = false;
        ImageTransitionUtils.setVisible(mBtnTv, b);
        ImageTransitionUtils.setVisible(mLineView, b);
    }

    /**
     * The listener is created once and reads mType at click time; it acts only when the
     * NewestFrament module switch is enabled, type 4 starts its activity without a statistics
     * call, and other types do nothing.
     */
    private void registerBtnOnClickListener() {
        if (mClickListener == null) mClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ModuleSwitchManager.getInstance().isEnabled("NewestFrament")) {
                    switch (mType) {
                        case 2:
                            ActivityLauncher.startActivity(RecommendUserActivity.class);
                            StatisticsHelper.onRecommendUserMoreClick();
                            break;
                        case 3:
                            ActivityLauncher.startActivity(RecommendVoteActivity.class);
                            StatisticsHelper.onRecommendVoteMoreClick();
                            break;
                        case 4:
                            ActivityLauncher.startActivity(RecommendActiveActivity.class);
                            break;
                    }
                }
            }
        };
        mBtnTv.setOnClickListener(mClickListener);
    }

    /**
     * Only types 2, 3 and 4 reach here; mAdpater must be assigned by the switch before the divider
     * decoration is built, because the adapter supplies both the divider sizes and the divider
     * drawables.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        Resources resources = getResources();
        ColorDrawable drawable = new ColorDrawable(resources.getColor(R.color.white));
        switch (mType) {
            case 2:
                mAdpater = new RecommendUserAdapter();
                ((RecommendUserAdapter) mAdpater).setDividerSize(
                        resources.getDimensionPixelSize(R.dimen.dp_6));
                mAdpater.setDividerDrawable(drawable);
                break;
            case 3:
                mAdpater = new RecommendVoteAdapter(R.layout.recomm_vote_card, "NewestFrament");
                ((RecommendVoteAdapter) mAdpater).setDividerSize(
                        resources.getDimensionPixelSize(R.dimen.dp_6));
                mAdpater.setDividerDrawable(drawable);
                ((RecommendVoteAdapter) mAdpater).setDivideNum(DIVIDE_NUM);
                break;
            case 4:
                mAdpater = new ActiveCardAdapter(R.layout.recomm_active_card);
                ((ActiveCardAdapter) mAdpater).setDividerSize(
                        resources.getDimensionPixelSize(R.dimen.dp_6));
                mAdpater.setDividerDrawable(drawable);
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration
                .Builder(getContext())
                .sizeProvider(mAdpater)
                .drawableProvider(mAdpater)
                .build());
        // Start and end margins use the same dp_3 size, and each call is given the RecyclerView it
        // applies to.
        mAdpater.setStartMargin(ImageTransitionUtils.getDimension(getContext(), R.dimen
                .dp_3), recyclerView);
        mAdpater.setEndMargin(ImageTransitionUtils.getDimension(getContext(), R.dimen
                .dp_3), recyclerView);

        recyclerView.setAdapter(mAdpater);

        // Each position the adapter reports is stored for the current slot, and getLastPosition
        // restores it on the next bind.
        mAdpater.setOnChangedListener(new CardAdapter.OnChangedListener() {
                @Override
                        public void onChanged(int position) {
                            record(position);
                }
            });
        ExposureTracker.attach(recyclerView);
    }

    //记录cardlayout第几个item被显示出来,mPosition:第几个卡片布局
    private void record(int position) {
        // Overwrites any earlier entry, so only the latest reported position per slot is kept.
        if (mRecoder != null)
            mRecoder.put(mPosition, position);
    }

    //获取卡片布局应滚动到的位置
    private int getLastPosition(WrapInfo<Integer, Object> info) {
        // A slot with a record returns it; otherwise offsets are handed out per type, so the first
        // unrecorded slot of type 3 gets 0 and leaves 2, the next gets 2 and leaves 4, then 4 and
        // leaves 6.
        int position = 0;
        if (mRecoder != null) {//读取记录的位置
            if (mRecoder.containsKey(mPosition)) {
                position = mRecoder.get(mPosition);
            } else if (mStartPosition.containsKey(info.type)) {
                position = mStartPosition.get(info.type);
                mStartPosition.put(info.type, position + DIVIDE_NUM);
            } else {
                mStartPosition.put(info.type, DIVIDE_NUM);
            }
        } else {
            if (100000 % mSize == 0) {
                position = 100001;
            } else {
                position = 100000 - 100000 % mSize + 1;
            }
        }
        return position;
    }

    /**
     * Returns null until a type 5 card has been bound at slot 0 with data.
     */
    public View getGuideView() {
        return mFirstGuideView;
    }

}
