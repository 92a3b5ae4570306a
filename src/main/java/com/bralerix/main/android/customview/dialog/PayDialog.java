/*
 * Bottom payment sheet that shows an item name and a yuan price and lets the user pick between two
 * payment methods. Index 0 or 1 addresses both resource arrays and the two PayTypeViewHolder rows.
 * handleSelect keeps exactly one row marked and records selectedIndex, which the confirm button
 * reports to OnSelectedListener before dismissing. The name and price must be set before show(),
 * which writes them into the views.
 */
package com.bralerix.main.android.customview.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.ScreenUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PayDialog extends BaseDialog {
    private static final String COIN_STRING = "%s金币";
    private static final String YUAN_STRING = "¥%s";
    /**
     * Parallel arrays indexed by payment index; their length of two bounds the valid index values.
     */
    private static final int[] NAME_ID_ARRAY = new int[]{R.string.wechat_pay, R.string.alypay};
    private static final int[] ICON_ID_ARRAY = new int[]{R.drawable.account_icon_weixin, R.drawable.account_icon_zhifubao};

    private float coin, price;
    private String name;

    private OnSelectedListener onSelectedListener;
    /**
     * Starts at 0 to match the row that initDialog marks as selected.
     */
    private int selectedIndex = 0;

    /**
     * Binds one payment row; its index picks the label and icon and is passed to handleSelect when
     * the row is tapped.
     */
    class PayTypeViewHolder {
        private final int index;
        private TextView name;
        private ImageView icon;
        private ImageView iv_selected;
        private boolean isSelect;

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
            iv_selected.setVisibility(this.isSelect ? View.VISIBLE : View.GONE);
            // Bold comes from the paint flag, so invalidate is needed for the row to redraw with
            // the new weight.
            name.getPaint().setFakeBoldText(isSelect);
            name.invalidate();
        }

        public PayTypeViewHolder(View view, int index) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_pay_name);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            this.index = index;
            icon.setImageResource(ICON_ID_ARRAY[index]);
            name.setText(NAME_ID_ARRAY[index]);
            view.setOnClickListener(v -> handleSelect(index));
        }

    }

    private TextView tvCoin;
    NumberFormat numberFormat = NumberFormat.getInstance();
    private PayTypeViewHolder wechatViewHolder;
    private PayTypeViewHolder alipayViewHolder;
    private TextView tvPayPrice;


    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPrice(float coin, float price) {
        this.coin = coin;
        this.price = price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void show() {
        // tvCoin shows the text from setName, not the coin value.
        tvCoin.setText(name);
        // NumberFormat.getInstance uses the default locale with at most three fraction digits and
        // no trailing zeros, so a price of 6.0 shows as ¥6 and 12.5 as ¥12.5.
        tvPayPrice.setText(String.format(YUAN_STRING, numberFormat.format(price)));
        super.show();
    }

    @Override
    protected void initDialog() {
        setContentView(R.layout.layout_dialog_pay);
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        int width = ScreenUtils.screenWidth;
        setBottomGravity(width, lp.height);
        tvCoin = (TextView) findViewById(R.id.tv_coin);
        tvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        wechatViewHolder = new PayTypeViewHolder(findViewById(R.id.vg_wechat), 0);
        alipayViewHolder = new PayTypeViewHolder(findViewById(R.id.vg_alipay), 1);

        wechatViewHolder.setSelect(true);
        // The listener gets the index before the dialog closes; cancel dismisses without
        // reporting.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (onSelectedListener != null) {
                onSelectedListener.selected(selectedIndex);
            }
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    void handleSelect(int index) {
        selectedIndex = index;
        if (index == 0) {
            wechatViewHolder.setSelect(true);
            alipayViewHolder.setSelect(false);
        } else {
            wechatViewHolder.setSelect(false);
            alipayViewHolder.setSelect(true);
        }
    }

    NumberFormat nf = NumberFormat.getInstance();
    DecimalFormat df = new DecimalFormat("0.00");

    public void setName(String coin) {
        this.name = coin;
    }

    public interface OnSelectedListener {
        /**
         * @param index 0 微信 1 支付宝
         */
        void selected(int index);
    }
}
