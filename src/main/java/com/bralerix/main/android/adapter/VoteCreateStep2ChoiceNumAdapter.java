/*
 * Shows a list of choice counts to pick from, with a tick on the chosen row and a key icon plus
 * grey text on counts above mMaxNum. Row i stands for i+2 choices, so the beans are placeholders
 * and each count comes from its position alone. setTotalNum builds that many empty beans,
 * setOnChoosedIndex and setMaxNum change the marks, and each setter redraws every row. The adapter
 * also supplies a fixed size, side margins and colour for horizontal dividers.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.databean.VoteCreateChoiceNumBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class VoteCreateStep2ChoiceNumAdapter extends BaseListDataAdapter<VoteCreateChoiceNumBean,VoteCreateStep2ChoiceNumAdapter.ChoiceNumViewHolder>
        implements FlexibleDividerDecoration.SizeProvider,HorizontalDividerItemDecoration.MarginProvider,FlexibleDividerDecoration.DrawableProvider{
    /**
     * Index of the chosen row, not the count: index 0 means 2 choices.
     */
    private int mChooseIndex = 0;//从0开始
    private int mTotalNum = 7;
    /**
     * Highest count allowed without the key mark. With the default of 2, only the first row (2
     * choices) is shown as allowed.
     */
    private int mMaxNum = 2;

    private int mDividerHeight;
    private int mMarginLeft;
    private Drawable mDividerDrawable;

    private int disableColor;

    public VoteCreateStep2ChoiceNumAdapter(){
        Resources resources = PiaoApplication.getContext().getResources();
        mDividerHeight = resources.getDimensionPixelOffset(R.dimen.divider_height);
        mMarginLeft = resources.getDimensionPixelOffset(R.dimen.common_edge);
        disableColor = resources.getColor(R.color.disable_color);
        mDividerDrawable = new ColorDrawable(resources.getColor(R.color.divider_color));

        // Starts empty, so no rows show until setTotalNum fills the list.
        mDataList = new ArrayList<VoteCreateChoiceNumBean>();
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_votecreate_choice_num;
    }

    @Override
    protected ChoiceNumViewHolder getViewHolder(View view, int viewType) {
        return new ChoiceNumViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ChoiceNumViewHolder holder, VoteCreateChoiceNumBean data, int position) {
        // Example: position 3 shows 5 followed by the unit suffix.
        holder.numText.setText((position+2)+"项");
        if(mChooseIndex == position){
            holder.chooseImageView.setVisibility(View.VISIBLE);
        }else{
            holder.chooseImageView.setVisibility(View.GONE);
        }

        // Example with mMaxNum 4: positions 0 to 2 (2 to 4 choices) get black text. Position 3 (5
        // choices) gets the key icon and the disable colour.
        if((position+2) > mMaxNum){
            holder.keyImageView.setVisibility(View.VISIBLE);
            holder.numText.setTextColor(disableColor);
        }else{
            holder.keyImageView.setVisibility(View.GONE);
            holder.numText.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onItemClicked(int position) {
    }

    /**
     * Takes a row index, not a count. A full refresh is needed because both the old and the new
     * row must redraw their tick.
     */
    public void setOnChoosedIndex(int position){
        mChooseIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return mDividerHeight;
    }
    public void setTotalNum(int num){
        // Replaces the list with num fresh beans; a num of 0 or less leaves the list empty.
        mDataList.clear();
        for(int i=0;i<num;i++){
            VoteCreateChoiceNumBean voteCreateChoiceBean = new VoteCreateChoiceNumBean();
            mDataList.add(voteCreateChoiceBean);
        }
        mTotalNum = num;
        notifyDataSetChanged();
    }

    public void setMaxNum(int maxNum){
        mMaxNum = maxNum;
        notifyDataSetChanged();
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        return mMarginLeft;
    }

    /**
     * Uses the same margin as the left side, so dividers are inset evenly.
     */
    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return mMarginLeft;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    public class ChoiceNumViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_votecreate_choicenum)
        TextView numText;
        @BindView(R.id.img_votecreate_choicenum_key)
        ImageView keyImageView;
        @BindView(R.id.img_votecreate_choicenum_choose)
        ImageView chooseImageView;

        public ChoiceNumViewHolder(View itemView) {
            super(itemView);
        }
    }
}
