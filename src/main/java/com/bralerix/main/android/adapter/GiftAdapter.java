/*
 * List of gifts that the user can exchange for points. Each bind reads the signed-in user's point
 * balance from UserSession and picks one of three button states: sold out, too few points, or
 * exchangeable. Only the exchangeable state calls the GiftHandler set through setExchangeListener.
 * The other two show messages through the ToastPresenter passed in. createItemDecoration adds a
 * transparent gap after the last gift only.
 */
package com.bralerix.main.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.gift2.GiftHandler;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.ToastPresenter;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

public class GiftAdapter extends BaseListAdapter2 {
    private GiftHandler exchangeListener;
    private ToastPresenter toaster;

    public GiftAdapter(Context context, ToastPresenter toaster) {
        super(context);
        this.toaster = toaster;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean flag) {
        return new GiftHolder(inflateView(R.layout.item_taskhome_gift, parent));
    }

    public class GiftHolder extends BaseViewHolder<GiftBean> {
        private ImageView giftImage;
        private TextView nameView;
        private TextView priceView;
        private Button exchangeButton;

        public GiftHolder(View rootView) {
            super(rootView);
            giftImage = (ImageView)rootView.findViewById(R.id.img);
            nameView = (TextView)rootView.findViewById(R.id.tv_name);
            priceView = (TextView)rootView.findViewById(R.id.tv_price);
            exchangeButton = (Button)rootView.findViewById(R.id.btn);
        }

        /**
         * Listeners are replaced on every bind because holders are recycled, so a click cannot act
         * on a previously bound gift. Example: a balance of 50, a gift costing 80 and 3 of 10
         * already exchanged give the unselected button that only shows a message.
         */
        @Override
        public void bind(int position, final GiftBean gift,int type) {
            int point = UserSession.getInstance().getUser().getPoint();
            // The gift counts as sold out once the exchanged count reaches the maximum; for
            // example, 10 of 10 falls to the else branch.
            if (gift.getChangeNum() < gift.getMaxNum()) {
                exchangeButton.setText(R.string.exchange);
                // A balance equal to the price counts as affordable; only a strictly smaller
                // balance blocks the exchange.
                if (point < gift.getPoint()) {
                    exchangeButton.setSelected(false);
                    exchangeButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            toaster.showMessage("星光不足\n请去收集星光吧！");
                        }
                    });
                } else {
                    exchangeButton.setSelected(true);
                    exchangeButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            // With no exchange listener set, the click does nothing.
                            if (exchangeListener != null) {
                                exchangeListener.openGiftPanel(ViewUtils.getActivity(view), gift);
                            }
                        }
                    });
                }
            } else {
                exchangeButton.setText(R.string.exchange_over);
                exchangeButton.setSelected(false);
                exchangeButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        toaster.showMessage("已兑完\n请等待下一波兑换\n开启！");
                    }
                });
            }
            ImageLoader.getInstance().loadImage(gift.getImg(), giftImage,4);
            nameView.setText(gift.getName());
            priceView.setText(gift.getPoint()+"束星光");


            giftImage.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The cast requires the adapter's context to be an Activity; any other context
                    // throws ClassCastException on click.
                    ViewUtils.showPicDetail((Activity) context,giftImage,gift.getImg());
                }
            });

        }
    }

    /**
     * Transparent divider whose width is dp_8 at the last position and 0 elsewhere;
     * showLastDivider lets that last divider draw, leaving a trailing gap after the final gift.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new VerticalDividerItemDecoration.Builder(context)
                .color(ColorUtil.getColor(context, R.color.transparent))
                .sizeProvider((position, parent) -> position == parent.getAdapter().getItemCount()-1?(int)context.getResources().getDimension(R.dimen.dp_8):0)
                .showLastDivider()
                .build();
    }

    /**
     * Delegates to the base adapter's setAll.
     */
    public void setGifts(List<GiftBean> gifts) {
        setAll(gifts);
    }

    public void setExchangeListener(GiftHandler exchangeListener) {
        this.exchangeListener = exchangeListener;
    }
}
