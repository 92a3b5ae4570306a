/*
 * Fills a gradient card inflated from XML with an icon, a hint label, a title and a content text.
 * onFinishInflate looks up the four views by id once, and setHintRes and showData write straight
 * into them, so both must be called only after inflation has finished.
 */
package com.bralerix.main.android.customview.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.main.android.R;

/**
 * 一般样式的卡片
 */
public class PlayArchiveNormalCard extends PlayArchiveBaseCard{

    private ImageView mIconView;
    private TextView mHintView;
    private TextView mTitleView;
    private TextView mContentView;

    public PlayArchiveNormalCard(Context context) {
        this(context, null);
    }

    public PlayArchiveNormalCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayArchiveNormalCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        // Each of these ids must exist in the inflated layout for the setters below to work.
        mIconView = (ImageView) findViewById(R.id.img_play_arch_nor_icon);
        mHintView = (TextView) findViewById(R.id.txt_play_arch_nor_name);
        mTitleView = (TextView) findViewById(R.id.txt_play_arch_nor_title);
        mContentView = (TextView) findViewById(R.id.txt_play_arch_nor_content);
    }

    /**
     * Both arguments are resource ids: a drawable for the icon and a string for the hint.
     */
    public void setHintRes(int drawableId, int hintRes) {
        mIconView.setImageResource(drawableId);
        mHintView.setText(hintRes);
    }

    /**
     * Takes plain strings, unlike the resource ids of setHintRes.
     */
    public void showData(String title, String content) {
        mTitleView.setText(title);
        mContentView.setText(content);
    }

}
