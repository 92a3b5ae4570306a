/*
 * Lists star-ranking users with a medal or rank number, avatar, nickname and star points, and runs
 * a countdown on rows that need one. The constructor subscribes a one-second interval through the
 * RxEventManager; each tick walks counterHelpers, a map shared with every holder and keyed by row
 * view hash, and passes the tick value to each helper with non-negative needSeconds.
 * createItemViewHolder gives each holder that map and this adapter, so bind can work out the
 * bean's remaining seconds, seed the helper with the last tick value, and add or drop it from the
 * map. Tapping a row opens CatchStarActivity for that user.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.customview.UserIconLayout;
import com.bralerix.main.android.customview.viewhelper.CounterViewHelper;
import com.bralerix.main.android.databean.StarRankUserBean;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * 星光排行
 */

public class StarRankAdapter extends HeaderFooterAdapter<StarRankUserBean> {

    /**
     * Keyed by the row's rootView.hashCode(), so a recycled row view has one entry at most,
     * replaced or removed when it is rebound to another user.
     */
    public final SparseArrayCompat<CounterViewHelper> counterHelpers;

    /**
     * Held per adapter instance. The constructor resets it to 0 and each tick overwrites
     * it. Rows bound between ticks start from this value.
     */
    private int countdownSeconds = 0;

    public StarRankAdapter(Context context, RxEventManager eventManager) {
        super(context);
        counterHelpers = new SparseArrayCompat<>();

        countdownSeconds = 0;
        // The subscription is handed to eventManager rather than kept by the adapter, so the
        // adapter holds no handle of its own to stop the timer.
        eventManager.addSubscription(RxUtil.interval(1000L).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage(), e);
            }

            @Override
            public void onNext(Object o) {
                // The emitted value is cast to Long, so the interval has to emit Long values or
                // this throws ClassCastException.
                onTick((Long) o);
            }

            public void onTick(Long millisUntilFinished) {
                for (int index = 0; index < counterHelpers.size(); index++) {
                    int index1 = counterHelpers.keyAt(index);
                    CounterViewHelper helper = counterHelpers.get(index1);
                    // Null entries and helpers with negative needSeconds are skipped; if none
                    // remain, countdownSeconds keeps its previous value.
                    if (helper == null || helper.needSeconds < 0) {
                        continue;
                    }
                    // intValue keeps only the low 32 bits of the tick value; the same number goes
                    // to every active helper in this pass.
                    countdownSeconds = new Long(millisUntilFinished).intValue();
                    helper.setGoneSeconds(countdownSeconds);
                }
            }

        }));
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The adapter reference lets bind read countdownSeconds, so a newly bound row starts at
        // the current tick instead of 0.
        StarRankViewHolder holder = new StarRankViewHolder(inflateView(R.layout.item_star_rank, parent), counterHelpers);
        holder.adapter = this;
        return holder;
    }

    /**
     * ViewHolder For User Item.
     */
    public static class StarRankViewHolder extends BaseViewHolder<StarRankUserBean> {

        private ImageView medalView;
        private TextView rankNumberView;
        private UserIconLayout avatarLayout;
        private TextView nicknameView;
        private TextView starNumberView;
        private CounterViewHelper counterHelper;

        private SparseArrayCompat<CounterViewHelper> counterHelpers;

        private StarRankAdapter adapter;

        /**
         * With this constructor counterHelper and counterHelpers stay null, so bind skips the
         * countdown block entirely.
         */
        public StarRankViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public StarRankViewHolder(View itemView, SparseArrayCompat<CounterViewHelper> counterHelpers) {
            super(itemView);
            this.counterHelpers = counterHelpers;
            bindViews(itemView);

            // Init the inner counter helper object.
            TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
            ViewGroup timeContainer = (ViewGroup) itemView.findViewById(R.id.vg_time);
            ImageView refreshView = (ImageView) itemView.findViewById(R.id.iv_timeout);
            // One helper is created per holder and reused across binds, which is why bind resets
            // it for each new bean.
            counterHelper = new CounterViewHelper(timeView, timeContainer, refreshView);
        }


        /**
         * Rank display example: positions 0, 1 and 2 show the first, second and third medal images
         * with the number hidden; position 5 hides the medal but keeps its space (INVISIBLE) and
         * shows "6".
         */
        @Override
        public void bind(final int position, final StarRankUserBean bean, int type) {
            // 頭像
            avatarLayout.setVipType(bean.getViptype());
            avatarLayout.loadHeadIcon(bean.getHeadpicurl(), bean.getSex());
            // 昵稱
            nicknameView.setText(bean.getNickname());
            // 星星數量
            String starText = bean.getPoint() + "星光";
            starNumberView.setText(starText);
            // 獎牌
            medalView.setVisibility(position > 2 ? View.INVISIBLE : View.VISIBLE);
            rankNumberView.setVisibility(position > 2 ? View.VISIBLE : View.GONE);
            if (position > 2) {
                rankNumberView.setText("" + (position + 1));
            } else {
                if (position == 0) {
                    medalView.setImageResource(R.drawable.starlight_icon_ranking_no1);
                } else if (position == 1) {
                    medalView.setImageResource(R.drawable.starlight_icon_ranking_no2);
                } else if (position == 2) {
                    medalView.setImageResource(R.drawable.starlight_icon_ranking_no3);
                }
            }
            // 設置點擊事件
            rootView.setOnClickListener(v -> {
                // The listener is replaced on every bind and captures that bind's bean, so a
                // recycled row opens the user it currently shows.
                CatchStarActivity.startWithUid(rootView.getContext(), bean.getUid());
            });
            if (counterHelper != null) {
                // needSeconds is recomputed from the bean's local star time and next time, so the
                // helper reflects this user and not the row's previous one.
                counterHelper.reset();
                counterHelper.needSeconds = TimeFormatUtils.getSecondsUntil(bean.getLocalStarTime(), bean.getNexttime());

                // Falls back to 0 when no adapter was set on the holder.
                counterHelper.setGoneSeconds(adapter != null ? adapter.countdownSeconds : 0);

                // Registration follows isNeedCountDown as it stands after seeding, so rows with
                // nothing left to count stop receiving ticks.
                if (counterHelper.isNeedCountDown) {
                    counterHelpers.put(rootView.hashCode(), counterHelper);
                } else {
                    counterHelpers.remove(rootView.hashCode());
                }
            }
        }

        /**
         * Looks up the shared row views once per holder; the avatar type is fixed to 3 here rather
         * than on each bind.
         */
        private void bindViews(View itemView) {
            medalView = (ImageView) itemView.findViewById(R.id.iv_medal);
            rankNumberView = (TextView) itemView.findViewById(R.id.tv_number);
            avatarLayout = (UserIconLayout) itemView.findViewById(R.id.vg_avatar);
            avatarLayout.setCurrentType(3);

            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            starNumberView = (TextView) itemView.findViewById(R.id.tv_star_number);
        }


    }

}
