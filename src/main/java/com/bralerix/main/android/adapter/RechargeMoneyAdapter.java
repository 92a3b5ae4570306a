/*
 * Lists top-up options on the wallet recharge page, each row showing a coin amount and a price,
 * with one row highlighted as selected. All holders share selectedView and selectedPosition on the
 * adapter. bind highlights the row whose position equals selectedPosition and clears the others. A
 * click moves the highlight, records its position and reports the bean to the OnItemClickListener.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.databean.RechargeMoneyBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Function: 钱包充值页面
 */

public class RechargeMoneyAdapter extends HeaderFooterAdapter {

    /**
     * Filled with the grouped coin count, e.g. 1000 gives "1,000金币" in a locale that groups
     * thousands with commas.
     */
    private static final String GOLD_TEXT_FORMAT = "%s金币";
    private static final String MONEY_TEXT_FORMAT = "%s元";

    NumberFormat goldFormat;
    DecimalFormat moneyFormat;

    private OnItemClickListener listener;

    /**
     * The single row view now highlighted. All holders share it; selectedPosition records which
     * item it shows.
     */
    private View selectedView;

    private int selectedPosition = 0;

    public RechargeMoneyAdapter(Context context) {
        super(context);

        goldFormat = NumberFormat.getInstance();
        // Always two decimals: 6 becomes "6.00", and 0.5 becomes "0.50".
        moneyFormat = new DecimalFormat("0.00");

        selectedView = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a recharge row.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RechargeMoneyViewHolder(inflateView(R.layout.item_recharge_money, parent));
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, RechargeMoneyBean bean);
    }

    class RechargeMoneyViewHolder extends BaseViewHolder<RechargeMoneyBean> {

        private TextView coinText;
        private TextView priceText;

        public RechargeMoneyViewHolder(View itemView) {
            super(itemView);

            coinText = (TextView) itemView.findViewById(R.id.tv_coin);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void bind(final int position, final RechargeMoneyBean bean, int viewType) {
            // Position 0 is preselected until a click picks another row. After that, only
            // clicks change the selection.
            if (position == selectedPosition) {
                select(rootView);
            } else {
                // A recycled view that was highlighted for another position is cleared. If it was
                // the shared selectedView, the reference is dropped so a later select does not
                // clear whichever row now reuses that view.
                rootView.setSelected(false);
                if (selectedView == rootView) {
                    selectedView = null;
                }
            }
            coinText.setText(String.format(GOLD_TEXT_FORMAT, goldFormat.format(bean.getGold())));
            priceText.setText(String.format(MONEY_TEXT_FORMAT, moneyFormat.format(bean.getMoney())));

            // Order matters: highlight first, then store the position so later binds keep the
            // highlight, then notify the listener, which is read at click time.
            rootView.setOnClickListener(v -> {
                select(rootView);
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            });
        }

        /**
         * Clears the previous highlight before marking v, so at most one row view stays selected.
         */
        private synchronized void select(View v) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            selectedView = v;
        }
    }
}
