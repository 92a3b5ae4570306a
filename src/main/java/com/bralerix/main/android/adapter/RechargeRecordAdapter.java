/*
 * Shows recharge history as one flat list that mixes String headers and RechargeRecordBean rows.
 * After each setAll or addAll, markDayBoundaries walks the list backwards and stamps each record
 * with the index of the next header after it, and flags the record that comes just before a
 * header. isLastInDay, isDayHeader, getDayTitle and getNextPosition expose these facts per
 * position.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.databean.RechargeRecordBean;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Function: 充值历史列表
 */

public class RechargeRecordAdapter extends ViewTypeAdapter {

    private static final int TYPE_RECORD = 0;
    private static final int TYPE_MONTH_HEADER = 1;

    private final SimpleDateFormat dateFormat;
    private final NumberFormat priceFormat;

    public RechargeRecordAdapter(Context context) {
        super(context);
        // No locale is given, so the default locale applies; times are shown to the minute.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        priceFormat = NumberFormat.getInstance();
    }

    public boolean isLastInDay(int position){
        // A negative position, such as RecyclerView.NO_POSITION (-1), returns false instead of
        // indexing the list.
        if (position < 0) {
            return false;
        }

        Object object = dataList.get(position);
        return object instanceof RechargeRecordBean && ((RechargeRecordBean) object).isLastInDay();
    }

    public boolean isDayHeader(int position){
        return getItemViewType(position) == TYPE_MONTH_HEADER;
    }

    public String getDayTitle(int position){
        // A header is titled with its own String, a record with its formatted time, and a negative
        // position with "".
        return position < 0? "" : isDayHeader(position) ? String.valueOf(dataList.get(position))
                : dateFormat.format(((RechargeRecordBean) dataList.get(position)).getTime());
    }

    public int getNextPosition(int position){
        // Gives the stored index of the next header below a record, or -1 for a header or for a
        // record with no header after it.
        Object object = dataList.get(position);
        if (object instanceof RechargeRecordBean){
            return ((RechargeRecordBean) object).nextPosition;
        }

        return -1;
    }

    @Override
    public void setAll(List<Object> dataList) {
        super.setAll(dataList);
        markDayBoundaries(dataList);
    }

    @Override
    public void addAll(List<Object> dataList) {
        super.addAll(dataList);
        // The whole combined list is re-marked, not just the added part, because nextPosition
        // counts from the start of the full list.
        markDayBoundaries(this.dataList);
    }

    private void markDayBoundaries(List<Object> dataList){
        // Walking from the end, a String stores its index and arms isLastInDay, so the first
        // record met above it gets the flag. Every record up to the previous header gets that
        // index. For [H0, R1, R2, H3, R4]: R4 gets -1, R2 gets 3 and the flag, and R1 gets 3.
        boolean isLastInDay = false;
        int nextPosition = -1;
        for (int index = dataList.size() - 1; index >= 0; index--) {
            Object object = dataList.get(index);
            if (object instanceof String) {
                isLastInDay = true;
                nextPosition = index;
            }

            if (object instanceof RechargeRecordBean) {
                if (isLastInDay) {
                    isLastInDay = false;
                    ((RechargeRecordBean) object).isLastInDay = true;
                }
                ((RechargeRecordBean) object).nextPosition = nextPosition;
            }
        }
    }

    @Override
    protected ViewTypeResolver createTypeResolver() {
        // Anything that is neither a record nor a String falls back to the record type.
        return item -> (item instanceof RechargeRecordBean) ? TYPE_RECORD :
                (item instanceof String) ? TYPE_MONTH_HEADER : TYPE_RECORD;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_RECORD:
                viewHolder = new RechargeRecordViewHolder(inflateView(R.layout.item_rechage_record, parent));
                break;
            case TYPE_MONTH_HEADER:
                viewHolder = new MonthHeaderViewHolder(inflateView(R.layout.item_recharge_record_month, parent));
                break;
            default:
                break;
        }

        return viewHolder;
    }

    class MonthHeaderViewHolder extends BaseViewHolder<String> {

        public MonthHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, String item, int viewType) {
            ((TextView) rootView).setText(item);
        }
    }

    class RechargeRecordViewHolder extends BaseViewHolder<RechargeRecordBean> {

        /**
         * %d needs an integral coin value, e.g. 100 gives "购买100金币".
         */
        private static final String COIN_FORMAT = "购买%d金币";
        private TextView coinText;
        private TextView timeText;
        private TextView priceText;

        public RechargeRecordViewHolder(View itemView) {
            super(itemView);

            coinText = findView(R.id.tv_coin);
            timeText = findView(R.id.tv_time);
            priceText = findView(R.id.tv_price);
        }

        @Override
        public void bind(int position, RechargeRecordBean bean, int viewType) {
            coinText.setText(String.format(COIN_FORMAT, bean.getCoin()));
            // The price gets a leading minus, e.g. 1200 shows as "-1,200" in a locale that groups
            // with commas.
            priceText.setText("-" + priceFormat.format(bean.getPrice()));
            timeText.setText(dateFormat.format(bean.getTime()));
        }
    }
}
