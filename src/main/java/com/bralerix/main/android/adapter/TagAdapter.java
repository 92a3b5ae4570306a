/*
 * Shows tags as text chips in a flexbox list, with size, fade and color picked from the tag's
 * count. Holders are inflated with no parent, forward every tap to a single View.OnClickListener
 * set on the adapter, and on bind turn getTagNum into an index into three parallel six-entry style
 * tables.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.holder.BaseViewHolder;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.util.app.ColorUtil;

public class TagAdapter extends HeaderFooterAdapter {

    private View.OnClickListener clickListener;
    /**
     * textSizes, alphas and textColors are read with the same index, so they must keep the same
     * length; index 0 gives the largest text at the lowest background alpha (255 * 0.5 truncates
     * to 127).
     */
    private final float[] textSizes = new float[] {
            30, 27, 24, 21, 18, 15
    };
    private final int[] alphas = new int[] {
            (int) (255 * 0.5), (int) (255 * 0.6), (int) (255 * 0.7), (int) (255 * 0.8), (int) (255 * 0.9), (int) (255 * 1.0)
    };
    private final int[] textColors = new int[] {
            0x80FFFFFF, 0x99FFFFFF, 0xB3FFFFFF, 0xCCFFFFFF, 0xE6FFFFFF, 0xFFFFFFFF
    };

    private final int horizontalPadding;
    private final int verticalPadding;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TagAdapter(Context context) {
        super(context);
        horizontalPadding = ColorUtil.dpToPx(context, 6.0F);
        verticalPadding = ColorUtil.dpToPx(context, 3.0F);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout params are not used, so the layout manager
        // supplies the row's params.
        return new TagViewHolder(inflater.inflate(R.layout.item_tag, null));
    }

    class TagViewHolder extends BaseViewHolder<TagBean> {

        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) findView(R.id.tv);
            if (tagView.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                ((FlexboxLayoutManager.LayoutParams) tagView.getLayoutParams()).b(0);
            }
            // clickListener is read at tap time, so a listener set after holders exist still
            // receives clicks.
            rootView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }

        @Override
        public void bind(final int position, final TagBean bean, int type) {
            tagView.setText(bean.getTag());
            // Counts of 6 or more use index 0; smaller counts use 6 minus the count, e.g. 1 gives
            // 5, 3 gives 3 and 5 gives 1, so higher counts get larger text.
            int index = bean.getTagNum() >= 6 ? 0 : 6 - bean.getTagNum() % 6;
            applyStyle(index);
        }

        void applyStyle(int index) {
            // The tag view needs a background drawable, since its alpha is changed directly on
            // every bind.
            tagView.getBackground().setAlpha(alphas[index]);
            tagView.setTextSize(textSizes[index]);
            tagView.setTextColor(textColors[index]);
            // Padding is applied on every bind together with the other style values.
            tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

    }
}
