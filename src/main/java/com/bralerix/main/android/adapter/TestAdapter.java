/*
 * Turns each PlayStarNewTestInfoBean into a row inflated from item_playstar_testlist_new. The
 * holder finds its picture and two text views once. bindItem then fills them and sets the row's
 * click for each bound position, using rootView and listener inherited from ItemViewHolder.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;
import com.bralerix.main.android.util.ImageLoader;

/**
 * Psychological tests listed on the play-star archive card: picture, title and how many people
 * took the test. A tap reports the position and the test to the OnItemClickListener.
 */
public class TestAdapter extends BaseListAdapter<PlayStarNewTestInfoBean> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        return new TestViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playstar_testlist_new, parent, false));
    }

    private class TestViewHolder extends ItemViewHolder {
        private final ImageView imageView;
        private final TextView titleText;
        private final TextView numberText;

        TestViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_testlist);
            titleText = (TextView) itemView.findViewById(R.id.txt_testlist_title);
            numberText = (TextView) itemView.findViewById(R.id.txt_testlist_number);
        }

        @Override
        public void bindItem(final PlayStarNewTestInfoBean item, final int position) {
            ImageLoader.getInstance().loadImage(item.getData(), imageView);
            titleText.setText(item.getHead());
            // The answer count plus a fixed suffix, e.g. 128 becomes "128人测过".
            numberText.setText(item.getAnswerNums() + "人测过");
            // listener is read at tap time, so a listener set after binding still hears the tap;
            // position is the value captured at bind.
            rootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
