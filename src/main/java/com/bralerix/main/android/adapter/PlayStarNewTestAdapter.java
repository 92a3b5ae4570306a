/*
 * Shows newly added tests as rows inflated from item_playstar_testlist_new, each with an image, a
 * head and the number of people who took the test. onBindViewHolder reads the item from items by
 * position and casts the holder to NewTestViewHolder.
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
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class PlayStarNewTestAdapter extends BaseListAdapter<PlayStarNewTestInfoBean>{

    private class NewTestViewHolder extends ItemViewHolder{
        private ImageView imageView;
        private TextView titleText;
        private TextView numberText;
        /**
         * Kept so bindItem can attach the click listener to the whole row.
         */
        private View itemRoot;
        public NewTestViewHolder(View itemView){
            super(itemView);
            itemRoot = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.img_testlist);
            titleText = (TextView) itemView.findViewById(R.id.txt_testlist_title);
            numberText = (TextView) itemView.findViewById(R.id.txt_testlist_number);
        }

        @Override
        public void bindItem(PlayStarNewTestInfoBean item, int position) {
            ImageLoader.getInstance().display(item.getData(), imageView);
            titleText.setText(item.getHead());
            // The count is followed by the suffix, so 120 answers shows as "120人测过".
            numberText.setText(String.valueOf(item.getAnswerNums()) +"人测过");
            // Rebinding replaces the listener, so a recycled row reports the bean it now shows;
            // listener itself is read at tap time.
            itemRoot.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewTestViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playstar_testlist_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The direct cast holds because onCreateViewHolder creates only NewTestViewHolder; adding
        // another holder type would need a check here.
        PlayStarNewTestInfoBean item = items.get(position);

        ((NewTestViewHolder) holder).bindItem(item, position);
    }
}
