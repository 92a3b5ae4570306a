/*
 * Timeline of collection records showing points collected, mixed with day separator strings.
 * Records render through StarDynamicHolder and separators through DayHeaderHolder, with today's
 * and yesterday's dates shown as labels. After each setAll or addAll, markDayBoundaries tags every
 * record with the position of the next separator and with whether it is the last record before
 * one. isLastOfDay, getNextPosition and getDayTitle read these tags back. A timer started in the
 * constructor feeds its tick count to the CounterViewHelpers in helperMap, which holders fill at
 * bind time.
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
import com.bralerix.main.android.databean.StarDynamicUserBean;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class StarDynamicAdapter extends ViewTypeAdapter {
    private static final int TYPE_STAR = 0;
    private static final int TYPE_DAY = 1;
    private final String collectFormat = "收取%d星光";
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dateFormat;
    private String todayDate;
    private String yesterdayDate;
    private RxEventManager subscriptions;
    /**
     * Countdown helpers of bound rows, keyed by their root view's hashCode; shared with every
     * StarDynamicHolder and read by the timer.
     */
    public final SparseArrayCompat<CounterViewHelper> helperMap;
    /**
     * Last tick seen by this instance's timer. Each adapter keeps its own count, starting at 0.
     */
    private int sGoneSeconds = 0;

    public StarDynamicAdapter(Context context, RxEventManager subscriptions) {
        super(context);
        this.subscriptions = subscriptions;
        timeFormat = new SimpleDateFormat("HH:mm");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        refreshDateStrings();

        sGoneSeconds = 0;
        helperMap = new SparseArrayCompat<>();
        // Each tick from RxUtil.interval pushes the tick count to the helpers. The subscription is
        // registered with the supplied RxEventManager and is not kept in this adapter.
        Subscription countSubscription = RxUtil.interval(1000L).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.getMessage(), e);
            }

            @Override
            public void onNext(Long ticks) {
                updateCounters(ticks);
            }

            public void updateCounters(Long ticks) {
                for (int i = 0; i < helperMap.size(); i++) {
                    CounterViewHelper helper = helperMap.get(helperMap.keyAt(i));

                    // Helpers with a negative needSeconds are skipped, and sGoneSeconds only
                    // updates when at least one helper qualifies, so newly bound rows start from
                    // the last tick such a helper saw.
                    if (helper != null && helper.needSeconds>=0) {
                        sGoneSeconds = new Long(ticks).intValue();
                        helper.setGoneSeconds(sGoneSeconds);
                    }
                }
            }

        });

        subscriptions.addSubscription(countSubscription);
    }

    private void refreshDateStrings() {
        todayDate = dateFormat.format(System.currentTimeMillis());
        // Yesterday is now minus 86,400,000 ms, formatted as yyyy-MM-dd. Both strings are
        // recomputed on every setAll and addAll, so the labels follow the date at load time.
        yesterdayDate = dateFormat.format(System.currentTimeMillis() - 1000*60*60*24);
    }


    public boolean isLastOfDay(int position) {
        // A negative position counts as not last, and so does any item that is not a record.
        if(position < 0) return false;
        Object item = dataList.get(position);
        if(item instanceof StarDynamicUserBean){
            return ((StarDynamicUserBean) item).isLastInDay();
        }
        return false;
    }

    public boolean isDayHeader(int position) {
        return getItemViewType(position) == TYPE_DAY;
    }

    public String getDayTitle(int position){
        if(position < 0){
            return "";
        } else if( isDayHeader(position) ){
            // A separator item's string value is the day itself; any other item is cast to
            // StarDynamicUserBean and its day is used.
            return toDisplayDay(String.valueOf(dataList.get(position)));
        }else {
            return toDisplayDay(((StarDynamicUserBean)dataList.get(position)).getDay());
        }
    }

    public String toDisplayDay(String day) {
        // Matching is exact string equality, so only days in yyyy-MM-dd form become the today or
        // yesterday labels; anything else passes through unchanged.
        if(day.equals(todayDate)) day = "今天";
        else if(day.equals(yesterdayDate)) day = "昨天";
        return day;
    }

    public int getNextPosition(int position){
        Object item = dataList.get(position);
        if(item instanceof StarDynamicUserBean){
            return ((StarDynamicUserBean) item).nextPosition;
        }
        // -1 means the item is a separator, or a record with no separator after it.
        return -1;
    }

    @Override
    public void setAll(List<Object> dayStatuses){
        refreshDateStrings();
        super.setAll(dayStatuses);
        // Boundaries are computed on the list passed in, whereas addAll rescans the whole dataList
        // so positions also cover the appended items.
        markDayBoundaries(dayStatuses);
    }

    @Override
    public void addAll(List<Object> dayStatuses){
        refreshDateStrings();
        super.addAll(dayStatuses);
        markDayBoundaries(dataList);
    }

    /**
     * Walks from the end so the nearest following separator is already known. Example: [sep, A, B,
     * sep, C] gives C a next position of -1, B a next position of 3 and the last-of-day flag, and
     * A a next position of 3 without the flag. The flag is only ever set to true here.
     */
    private void markDayBoundaries(List<Object> dayStatuses) {
        final int dataSize = dayStatuses.size();
        boolean latestOfDay = false;
        int nextPosition = -1;
        for(int i = dataSize-1; i >=0 ; i--){
            Object item = dayStatuses.get(i);
            if(item instanceof String){
                //日分割线
                latestOfDay = true;
                nextPosition = i;
            }
            if (item instanceof StarDynamicUserBean){
                //日分割线的前一条
                if(latestOfDay){
                    ((StarDynamicUserBean)item).isLastInDay = true;
                    latestOfDay = false;
                }
                //下一个日分割线的位置
                ((StarDynamicUserBean)item).nextPosition = nextPosition;
            }
        }
    }

    @Override
    protected ViewTypeResolver createTypeResolver() {
        return new ViewTypeResolver(){
            @Override
            public int resolveType(final Object item) {
                // Any String becomes a day header; every other object, unknown types included,
                // becomes a record row.
                return !(item instanceof StarDynamicUserBean) && item instanceof String
                        ? TYPE_DAY
                        : TYPE_STAR;
            }
        };
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only the two resolver types have cases; any other viewType returns null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_DAY:
                holder = new DayHeaderHolder(inflateView(R.layout.item_star_dynamic_day, parent));
                break;
            case TYPE_STAR:
                holder = new StarDynamicHolder(inflateView(R.layout.item_star_dynamic, parent),helperMap);
                break;

        }
        return holder;
    }

    class DayHeaderHolder extends BaseViewHolder<String> {
        @Override
        public void bind(final int position, final String data,int type) {
            ((TextView)rootView).setText(toDisplayDay(data));
        }

        public DayHeaderHolder(View rootView) {
            super(rootView);
        }
    }

    class StarDynamicHolder extends BaseViewHolder<StarDynamicUserBean> {
        private TextView nicknameView;
        private TextView recordView;
        private TextView recordTimeView;
        private UserIconLayout iconLayout;
        private CounterViewHelper counterHelper;
        private SparseArrayCompat<CounterViewHelper> helperMap;

        public StarDynamicHolder(View rootView,SparseArrayCompat<CounterViewHelper> helperMap) {
            super(rootView);
            this.helperMap = helperMap;

            nicknameView = (TextView) findView(R.id.tv_nickname);
            recordView = (TextView) findView(R.id.tv_record);
            recordTimeView = (TextView) findView(R.id.tv_record_time);
            iconLayout = (UserIconLayout) findView(R.id.vg_avatar);
            iconLayout.setCurrentType(3);

            counterHelper = new CounterViewHelper(
                    (TextView) findView(R.id.tv_time),
                    (ViewGroup) findView(R.id.vg_time),
                    (ImageView) findView(R.id.iv_timeout));

        }

        @Override
        public void bind(final int position, final StarDynamicUserBean data,int type) {
            iconLayout.setVipType(data.getViptype());
            iconLayout.loadHeadIcon(data.getHead(), data.getSex());
            nicknameView.setText(data.getUsername());
            recordView.setText(String.format(collectFormat, data.getPoint()));
            recordTimeView.setText(timeFormat.format(data.getCreatetime()));
            rootView.setOnClickListener(v -> CatchStarActivity.startWithUid(rootView.getContext(), data.getTuid()));
            // Each bind starts a fresh countdown: needSeconds comes from the record's local star
            // time and next time, and the current shared tick is applied at once so the row
            // matches the others before the next tick.
            if(counterHelper!=null) {
                counterHelper.reset();
                counterHelper.needSeconds = TimeFormatUtils.getSecondsUntil(data.getLocalStarTime(), data.getNexttime());
                counterHelper.setGoneSeconds(sGoneSeconds);
                // Rows that need a countdown register under their root view's hashCode, and other
                // rows remove that key, so a recycled row stops receiving ticks meant for its
                // previous record.
                if(counterHelper.isNeedCountDown){
                    helperMap.put(rootView.hashCode(), counterHelper);
                }else {
                    helperMap.remove(rootView.hashCode());
                }
            }
        }
    }
}
