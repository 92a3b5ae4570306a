/*
 * Binds one ExchangeRecordBean row of a redemption history: goods image and name, point cost,
 * date, delivery state and exchange type. The status and the goods group each pick their own text
 * and visibility. Tapping the row opens OrderGiftActivity only for records in STATUS_TO_GET_PRICE.
 */
package com.bralerix.main.android.adapter.holder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.OrderGiftActivity;
import com.bralerix.main.android.databean.ExchangeRecordBean;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.time.TimeFormatUtils;

/**
 * @description Used in Exchange Record list
 */

public class ExchangeRecordViewHolder extends BaseViewHolder<ExchangeRecordBean> {
    /**
     * Values of bean.status. With any other value the switch leaves stateText and stateIcon as a
     * previous bind set them.
     */
    private static final int STATUS_NOT_SENT = 0;
    private static final int STATUS_SENT = 1;
    private static final int STATUS_TO_GET_PRICE = 2;

    /**
     * %1$d needs an integral point value: a point of 500 gives "－500星光".
     */
    private static final String POINT_FORMAT = "－%1$d星光";
    /**
     * Goods groups whose rows hide the point cost; every other group is labelled a star exchange.
     */
    private static final int LOTTERY_GROUP = 10003;
    private static final int SLOTS_GROUP = 10004;

    private ImageView goodsImage;
    private TextView nameText;
    private TextView starText;
    private TextView timeText;
    private TextView stateText;
    private TextView typeText;
    private View stateIcon;

    public ExchangeRecordViewHolder(View itemView) {
        super(itemView);
        goodsImage = findView(R.id.img_exchange_record);
        nameText = findView(R.id.txt_exchange_record_name);
        starText = findView(R.id.txt_exchange_record_star);
        timeText = findView(R.id.txt_exchange_record_time);
        stateText = findView(R.id.txt_exchange_record_state);
        typeText = findView(R.id.txt_exchange_record_type);
        stateIcon = findView(R.id.img_exchange_record_state_icon);
    }

    @Override
    public void bind(int position, final ExchangeRecordBean bean, int itemType) {
        ImageLoader.getInstance().loadImage(bean.goodsImg, goodsImage, -1);
        nameText.setText(bean.goodsName);

        // The text is set for every row, even when the group switch below hides it.
        starText.setText(String.format(POINT_FORMAT, bean.point));

        timeText.setText(TimeFormatUtils.formatTime(bean.createtime, "yyyy-MM-dd"));

        switch (bean.status) {
            case STATUS_NOT_SENT:
                stateText.setText(R.string.not_send_goods);
                stateIcon.setVisibility(View.GONE);
                break;
            case STATUS_SENT:
                stateText.setText(R.string.send_goods);
                stateIcon.setVisibility(View.GONE);
                break;
            case STATUS_TO_GET_PRICE:
                stateText.setText(R.string.to_get_price);
                stateIcon.setVisibility(View.VISIBLE);
                break;
        }

        // INVISIBLE rather than GONE keeps the space of the cost text, so the row layout does not
        // shift between groups.
        switch (bean.goodsGroup) {
            case LOTTERY_GROUP:
                starText.setVisibility(View.INVISIBLE);
                typeText.setText(R.string.lottery_exchange);
                break;
            case SLOTS_GROUP:
                starText.setVisibility(View.INVISIBLE);
                typeText.setText(R.string.slots_exchange);
                break;
            default:
                starText.setVisibility(View.VISIBLE);
                typeText.setText(R.string.star_exchange);
                break;
        }

        // The lambda checks bean.status when tapped, and rows in any other status ignore the tap.
        itemView.setOnClickListener(view -> {
            if (bean.status != STATUS_TO_GET_PRICE) {
                return;
            }

            // Only the type, point, image and lottery number are copied from the record into the
            // GiftBean. OrderGiftActivity receives it under "GIFT", along with TYPE 200.
            GiftBean giftBean = new GiftBean();
            giftBean.setType(bean.goodsType);
            giftBean.setPoint(bean.point);
            giftBean.setImg(bean.goodsImg);
            giftBean.setLotteryNo(bean.lotteryNo);

            Bundle bundle = new Bundle();
            bundle.putParcelable("GIFT", giftBean);
            bundle.putInt("TYPE", 200);

            // The cast needs the row's context to be an Activity.
            ActivityLauncher.startActivityWithExtras((Activity) itemView.getContext(),
                    OrderGiftActivity.class, bundle);
        });
    }
}
