/*
 * List of function entries, each bound into an ItemFuncLayout from a FuncItemBean's icon, name,
 * new flag, hint and coin flag. Binding the item at position 1 records its view, and showGuideOnce
 * then hands that view once to the GuideReadyListener so a guide can point at it. Clicks go first
 * to the base adapter, then to the optional ItemClickListener together with the bean. Divider
 * sizes come from the DividerSizeProvider when one is set, and from the base class otherwise.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.special.ItemFuncLayout;
import com.bralerix.main.android.databean.FuncItemBean;

public class FuncItemAdapter extends DrawableDividerAdapter<FuncItemBean> {
    private ItemClickListener itemClickListener;
    private DividerSizeProvider dividerSizeProvider;
    private TextView goldTextView;
    private GuideReadyListener guideListener;
    /**
     * Last value passed to setCoinCount; stays -1 until the first call.
     */
    private int pendingCoins = -1;
    /**
     * Set true by the first guide callback; because it is public, outside code can set it to
     * suppress the callback or clear it to allow another on the next bind of position 1.
     */
    public boolean guideShown = false;

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_func;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView, int viewType) {
        return new FuncItemHolder(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, FuncItemBean item, int position) {
        if (holder.itemView instanceof ItemFuncLayout) {
            ItemFuncLayout itemView = (ItemFuncLayout) holder.itemView;
            itemView.setItemShow(item.iconRes, item.nameRes, item.isNew,item.hintRes,item.isCoin);
            // Only the row at position 1 becomes the guide target, and only when its view is an
            // ItemFuncLayout.
            if (position == 1) {
                headerView = itemView;
                showGuideOnce();
            }
        }
    }


    View headerView;

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if(dividerSizeProvider == null) {
            return super.dividerSize(position, parent);
        }else {
            return dividerSizeProvider.getDividerSize(position);
        }
    }

    public void setDividerSizeProvider(DividerSizeProvider provider) {
        this.dividerSizeProvider = provider;
    }

    public interface DividerSizeProvider {
         int getDividerSize(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data.get(position));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, FuncItemBean item);
    }

    public interface GuideReadyListener {
        void onReadyToShow(View targetView);
    }

    public void setOnReadyToShowGuideListener(GuideReadyListener listener) {
        this.guideListener = listener;
    }

    private void showGuideOnce() {
        if (guideListener != null && headerView != null && !guideShown) {
            guideShown = true;
            guideListener.onReadyToShow(headerView);
        }
    }

    public void setCoinCount(int coins) {
        pendingCoins = coins;
        if (goldTextView != null) {
            // A positive count shows as the number before the coin label; zero or a negative count
            // shows the label alone.
            if (coins > 0) {
                goldTextView.setText(coins + "金币");
            } else {
                goldTextView.setText("金币");
            }
        }
    }

    private class FuncItemHolder extends RecyclerView.ViewHolder {
        FuncItemHolder(View view) {
            super(view);
        }
    }
}
