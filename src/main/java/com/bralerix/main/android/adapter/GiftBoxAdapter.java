/*
 * Lists the gifts of a gift box, one row per GiftBoxBean.GiftsBean. Each row is inflated from
 * item_ordergift_gift into a GiftViewHolder, which shows the gift image, name, count and type
 * name. onCreateViewHolder sends every viewType straight to createItemViewHolder instead of
 * deferring to the superclass, so every row the framework creates gets a gift holder.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.util.ImageLoader;

public class GiftBoxAdapter extends HeaderFooterAdapter {
    public GiftBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public CommonAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated through the superclass helper with the RecyclerView as parent.
        return new GiftViewHolder(inflateView(R.layout.item_ordergift_gift, parent));
    }

    public class GiftViewHolder extends CommonAdapter.BaseViewHolder<GiftBoxBean.GiftsBean> {
        private ImageView imageView;
        private TextView nameText;
        private TextView numberText;
        private TextView typeText;

        public GiftViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder and reused on every later bind.
            imageView = (ImageView) findView(R.id.image);
            nameText = (TextView) findView(R.id.tv_name);
            numberText = (TextView) findView(R.id.tv_number);
            typeText = (TextView) findView(R.id.tv_type);
        }

        @Override
        public void bindItem(int position, GiftBoxBean.GiftsBean item, int layoutResId) {
            ImageLoader.getInstance().displayImageWithDefault(item.getImg(), imageView, -1);
            nameText.setText(item.getName());
            // The count gets an "x" prefix, so a number of 3 shows as "x3".
            numberText.setText("x" + item.getNumber());
            typeText.setText(item.getTypeName());
        }
    }
}
