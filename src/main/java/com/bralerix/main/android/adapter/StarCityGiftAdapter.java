/*
 * Fills a HeaderFooterAdapter with gift rows. setGifts stores the user's balance and passes the
 * list to setAll, and each GiftHolder compares that balance with its gift's point price when it is
 * bound. The exchange button's selected state marks whether the gift is affordable. A click either
 * shows the shortage toast or starts StarCityOrderGiftActivity with the gift as an extra. A
 * horizontal LinearLayoutManager is set only when the RecyclerView has none.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.StarCityOrderGiftActivity;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.databean.StarCityGiftBean;
import com.bralerix.main.android.util.ImageLoader;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * Horizontal row of the star city shop's gifts with their price in starlight. A gift the user's
 * starlight covers opens the order screen; otherwise a toast says the starlight is short.
 */
public class StarCityGiftAdapter extends HeaderFooterAdapter<StarCityGiftBean> {

    /**
     * Assigned before setAll, so rows bound afterwards compare against the new balance. It starts
     * at 0, so any gift with a positive price counts as short until setGifts is called.
     */
    private int account;

    public StarCityGiftAdapter(Context context) {
        super(context);
    }

    /**
     * @param account the user's starlight, compared with each gift's price
     */
    public void setGifts(List<StarCityGiftBean> gifts, int account) {
        this.account = account;
        setAll(gifts);
    }

    /**
     * Transparent space after the last gift.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Resolved once per call and captured by the size provider below.
        final int spacing = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        return new VerticalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.transparent))
                .sizeProvider((position, parent) -> position == parent.getAdapter().getItemCount() - 1 ? spacing : 0)
                .showLastDivider()
                .build();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A layout manager that is already set is kept. Only a bare RecyclerView is given the
        // horizontal default.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(inflateView(R.layout.item_taskhome_gift, parent));
    }

    private class GiftHolder extends BaseViewHolder<StarCityGiftBean> {
        private final ImageView giftImage;
        private final TextView nameView;
        private final TextView priceView;
        private final TextView exchangeButton;

        GiftHolder(View itemView) {
            super(itemView);
            giftImage = findView(R.id.img);
            nameView = findView(R.id.tv_name);
            priceView = findView(R.id.tv_price);
            exchangeButton = findView(R.id.btn);
        }

        @Override
        public void bind(int position, final StarCityGiftBean gift, int itemType) {
            ImageLoader.getInstance().loadImage(gift.getImg(), giftImage);
            nameView.setVisibility(View.GONE);
            // The price is shown as the point value followed by the starlight unit.
            priceView.setText(gift.getPoint() + "束星光");
            exchangeButton.setText(R.string.exchange);
            // For example, a balance of 120 covers a price of 100 but not one of 150, and equal
            // values count as affordable. The value is fixed into the click lambda until the row
            // is bound again.
            boolean affordable = account >= gift.getPoint();
            exchangeButton.setSelected(affordable);
            exchangeButton.setOnClickListener(v -> {
                if (!affordable) {
                    ToastHelper.showToast("星光不足\n请去收集星光吧！");
                } else if (context instanceof Activity) {
                    Intent intent = new Intent(context, StarCityOrderGiftActivity.class);
                    intent.putExtra(StarCityOrderGiftActivity.EXTRA_GIFT, gift);
                    context.startActivity(intent);
                }
            });
        }
    }
}
