/*
 * Lists String items, each shown as a BlurImageView in item_list_test_blur. The adapter builds on
 * BaseListDataAdapter2, which receives the holder class in its constructor. onBindViewHolder here
 * passes the position's string to the holder's own onBindViewHolder, which loads it into the image
 * view.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter2;
import com.bralerix.main.android.base.BaseViewHolder2;
import com.wingjay.blurimageviewlib.BlurImageView;

public class TestBlurListAdapter2 extends BaseListDataAdapter2<String> {

    /**
     * The holder class is handed to the base adapter, which presumably uses it to create holders.
     * TestBlurViewHolder2 is the one defined below.
     */
    public TestBlurListAdapter2(Context context, Class<? extends BaseViewHolder2> itemViewClass) {
        super(context, itemViewClass);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_list_test_blur;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        // The holder does the binding. This method only looks up the string at the position, so
        // mDataList must hold at least position + 1 items.
        holder.onBindViewHolder(holder.itemView, position, mDataList.get(position));
    }

    public static class TestBlurViewHolder2 extends BaseViewHolder2<String> {
        @BindView(R.id.blurimg_list_test)
        BlurImageView blurImageView;

        public TestBlurViewHolder2(View itemView) {
            super(itemView);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_test_blur;
        }

        @Override
        public void onBindViewHolder(View view, int position, String obj) {
            // The same string is passed as both arguments of setFullImageByUrl.
            blurImageView.setFullImageByUrl(obj, obj);
        }
    }
}
