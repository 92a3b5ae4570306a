/*
 * Lays out a card made of a header, an optional description and a run of title/content text pairs.
 * The text views are built in code and chained vertically with RelativeLayout BELOW rules.
 * showData clears all children, re-adds the header, rebuilds the texts and then re-adds the lock
 * container if there is one, so it can be called repeatedly. Pixel margins are read once in the
 * constructor. The header views are found in onFinishInflate, which must run before showData or
 * setHintRes.
 */
package com.bralerix.main.android.customview.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.PlayStarDescribeBean;

import java.util.List;

public class PlayStarDescribeCard extends PlayArchiveLockBaseCard {

    /**
     * Generated item views take ids counting up from here, two per item, with the title first and
     * then the content. showContent's BELOW rules depend on that pairing.
     */
    private static final int PAGE_VIEW_START_ID = 10000;

    /**
     * A fixed id for the description view, so the first title can be placed below it.
     */
    private static final int DESCRIBE_ID = R.id.play_describe;

    private View mHintLayout;

    private ImageView mIconImg;

    private TextView mNameTxt;

    /**
     * new 标志
     */
    private View mNewView;

    /**
     * The next id to hand out; showData resets it, so every rebuild starts again at 10000.
     */
    private int mPageViewID = PAGE_VIEW_START_ID;

    /**
     * These three text sizes are passed to TextView.setTextSize(float), which reads them as sp.
     */
    private int mDescribeTxtSize = 15;

    private int mTitleTxtSize = 17;

    private int mContentTxtSize = 15;

    private int mTxtEdge;

    private int mTitleMarginTop;

    private int mContentMarginTop;

    private int mCardMarginBottom;

    private int mPageMarginTop;

    /**
     * Top gap for the first title when a description sits above it; mPageMarginTop is used instead
     * when the title sits directly under the header.
     */
    private int mPageMarginTopWithD;

    private int mDesicibeTopMargin;

    public PlayStarDescribeCard(Context context) {
        this(context, null);
    }

    public PlayStarDescribeCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarDescribeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        mTxtEdge = resources.getDimensionPixelOffset(R.dimen.dp_21);
        mDesicibeTopMargin = resources.getDimensionPixelOffset(R.dimen.dp_20);
        mPageMarginTop = resources.getDimensionPixelOffset(R.dimen.dp_20);
        mPageMarginTopWithD = resources.getDimensionPixelOffset(R.dimen.dp_44);
        mTitleMarginTop = resources.getDimensionPixelOffset(R.dimen.dp_44);
        mContentMarginTop = resources.getDimensionPixelOffset(R.dimen.dp_16);
        mCardMarginBottom = resources.getDimensionPixelOffset(R.dimen.dp_44);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHintLayout = findViewById(R.id.layout_play_hint);
        mIconImg = (ImageView) findViewById(R.id.img_play_arch_nor_icon);
        mNameTxt = (TextView) findViewById(R.id.txt_play_arch_nor_name);
        mNameTxt.setLineSpacing(0, 1.2f);
        mNewView = findViewById(R.id.img_play_arch_nor_new);
    }

    public void setHintRes(int iconRes, int nameRes) {
        mIconImg.setImageResource(iconRes);
        mNameTxt.setText(nameRes);
    }

    /**
     * 是否显示New标志
     */
    public void setIsShowNewIcon(boolean b){
        mNewView.setVisibility(b ? VISIBLE : GONE);
    }

    public void showData(String describe, List<PlayStarDescribeBean> data) {
        // Removing all views also detaches the header, so it is added back next. It keeps its id,
        // which the BELOW rules anchor to.
        removeAllViews();
        mPageViewID = PAGE_VIEW_START_ID;
        addView(mHintLayout);
        // Null and empty descriptions both count as absent, so no description view is built for
        // them.
        boolean hasD = !TextUtils.isEmpty(describe);
        // An empty list does not count as data, so the description keeps its bottom margin.
        boolean hasData = data != null && !data.isEmpty();
        if(hasD) {
            showDescribe(describe, hasData);
        }
        showContent(hasD, data);
        // The lock container is added last, so it is drawn over the text views added before it.
        if(mLockContainer != null){
            addView(mLockContainer);
        }
    }

    private void showDescribe(String describe, boolean hasData) {
        TextView describeTxt = new TextView(getContext());
        describeTxt.setId(DESCRIBE_ID);
        describeTxt.setTextColor(Color.WHITE);
        describeTxt.setTextSize(mDescribeTxtSize);
        describeTxt.setText(describe);
        describeTxt.setLineSpacing(0, 1.25f);
        LayoutParams describeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        describeParams.leftMargin = mTxtEdge;
        describeParams.rightMargin = mTxtEdge;
        describeParams.topMargin = mDesicibeTopMargin;
        describeParams.addRule(BELOW, mHintLayout.getId());
        // The card's bottom margin goes on whichever view ends the column, which is the
        // description only when no items follow it.
        if(!hasData){
            describeParams.bottomMargin = mCardMarginBottom;
        }
        addView(describeTxt, describeParams);
    }

    private void showContent(boolean hasD, List<PlayStarDescribeBean> data) {
        // A null or empty list adds no items, and the column then ends at the description or the
        // header.
        if(data != null){
            for (int i = 0; i < data.size(); i++) {
                LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleParams.leftMargin = mTxtEdge;
                titleParams.rightMargin = mTxtEdge;
                titleParams.addRule(CENTER_HORIZONTAL, getId());
                LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                contentParams.leftMargin = mTxtEdge;
                contentParams.rightMargin = mTxtEdge;
                contentParams.topMargin = mContentMarginTop;
                contentParams.addRule(CENTER_HORIZONTAL, getId());
                PlayStarDescribeBean pStarDBean = data.get(i);
                TextView titleTxt = new TextView(getContext());
                // Item i gets ids 10000 + 2i for its title and 10001 + 2i for its content.
                titleTxt.setId(mPageViewID++);
                titleTxt.setTextColor(Color.WHITE);
                titleTxt.setTextSize(mTitleTxtSize);
                titleTxt.setText(pStarDBean.title);
                titleTxt.setLineSpacing(0, 1.25f);
                TextView contentTxt = new TextView(getContext());
                contentTxt.setId(mPageViewID++);
                contentTxt.setTextColor(Color.WHITE);
                contentTxt.setTextSize(mContentTxtSize);

                contentTxt.setText(pStarDBean.content);

                contentTxt.setLineSpacing(0, 1.25f);
                // The first title anchors below the description when there is one, because
                // DESCRIBE_ID is only in the layout when hasD is true, and otherwise below the
                // header.
                if(i == 0){
                    if(hasD){
                        titleParams.topMargin = mPageMarginTopWithD;
                        titleParams.addRule(BELOW, DESCRIBE_ID);
                    } else {
                        titleParams.topMargin = mPageMarginTop;
                        titleParams.addRule(BELOW, mHintLayout.getId());
                    }
                    contentParams.addRule(BELOW, titleTxt.getId());
                } else {
                    titleParams.topMargin = mTitleMarginTop;
                    // below the previous item's content view
                    titleParams.addRule(BELOW, mPageViewID - 3);
                    contentParams.addRule(BELOW, titleTxt.getId());
                }
                // Only the last content view gets the bottom margin; with a single item, that item
                // gets both the first-item rules and this margin.
                if(i == data.size() - 1){
                    contentParams.bottomMargin = mCardMarginBottom;
                }
                addView(titleTxt, titleParams);
                addView(contentTxt, contentParams);
            }
        }
    }
}
