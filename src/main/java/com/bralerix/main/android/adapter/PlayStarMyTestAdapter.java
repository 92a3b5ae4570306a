/*
 * Shows the user's own tests as rows inflated from item_playstar_testlist_my. Each row loads the
 * bean's image through ImageLoader and shows its head and title text. Taps go through a
 * DebouncedClickListener to the inherited listener, together with the bound position and bean.
 */
package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.PlayStarMyTestInfoBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.view.DebouncedClickListener;

public class PlayStarMyTestAdapter extends BaseListAdapter<PlayStarMyTestInfoBean>{

    private class MyTestViewHolder extends ItemViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView tipText;

        public MyTestViewHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_testlist);
            titleText = (TextView) itemView.findViewById(R.id.txt_testlist_title);
            tipText = (TextView) itemView.findViewById(R.id.txt_testlist_tip);
        }

        @Override
        public void bindItem(PlayStarMyTestInfoBean item, int position) {
            ImageLoader.getInstance().display(item.getData(), imageView);
            titleText.setText(item.getHead());
            tipText.setText(String.valueOf(item.getTitle()));
            // A new listener replaces the old one on every bind, so a recycled row reports the
            // position and item it now shows.
            rootView.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // listener is read at tap time, so one set after binding still receives the
                    // click.
                    if(listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTestViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playstar_testlist_my, parent, false));
    }
}
