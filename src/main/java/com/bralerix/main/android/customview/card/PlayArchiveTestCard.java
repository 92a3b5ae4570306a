/*
 * Shows a psychological-test card: an icon, a title and a vertical list of test entries.
 * onFinishInflate finds the header views and sets up a RecyclerView with a TestAdapter. setData
 * replaces the adapter's items, and setOnItemClickListener forwards a listener to the adapter.
 * Both therefore need inflation to have finished first.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.CardAdapter2;
import com.bralerix.main.android.adapter.TestAdapter;
import com.bralerix.main.android.databean.PlayStarNewTestInfoBean;

import java.util.List;

/**
 * 心理测试卡片
 */
public class PlayArchiveTestCard extends PlayArchiveBaseCard {

    private ImageView mIconView;
    private TextView mHintView;
    /**
     * Created in onFinishInflate and null before it, so setData and setOnItemClickListener must
     * not be called earlier.
     */
    TestAdapter mAdapter;

    public PlayArchiveTestCard(Context context) {
        this(context, null);
    }

    public PlayArchiveTestCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayArchiveTestCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        mIconView = (ImageView) findViewById(R.id.img_play_arch_nor_icon);
        mHintView = (TextView) findViewById(R.id.txt_play_arch_nor_name);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mAdapter = new TestAdapter();
        // With nested scrolling off, the list does not scroll by itself, and the enclosing
        // scrolling container moves it as a whole.
        recyclerView.setNestedScrollingEnabled(false);
        // A LinearLayoutManager with its default orientation stacks the entries vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
    }

    public void setHintRes(int iconRes, int titleRes) {
        mIconView.setImageResource(iconRes);
        mHintView.setText(titleRes);
    }

    public void setData(@NonNull List<PlayStarNewTestInfoBean> list) {
        mAdapter.setItems(list);
    }

    public void setOnItemClickListener(CardAdapter2.ItemClickListener itemClickListener){
        mAdapter.setOnItemClickListener(itemClickListener);
    }
}
