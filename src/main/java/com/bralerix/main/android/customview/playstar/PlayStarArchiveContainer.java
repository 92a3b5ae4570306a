/*
 * Stacks the registered cards top to bottom and lays out decoration views against the card each
 * one is bound to. Each card is as wide as the container minus mEdgeSize on both sides, and
 * consecutive cards are mDividerSize apart. Cards must be registered through addCardView before
 * addDecorViews will accept decorations for them. Measuring adds up the card heights and dividers.
 * Layout then walks the cards in list order, placing each card and then its decorations using that
 * card's bounds.
 */
package com.bralerix.main.android.customview.playstar;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.card.PlayArchiveBaseCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayStarArchiveContainer extends ViewGroup {

    /**
     * Cards in the order they were registered; this order, not the child index, decides the
     * vertical stacking, and decoration views are never in this list.
     */
    private List<PlayArchiveBaseCard> mChildCards = new ArrayList<>();

    /**
     * Each key is a card already present in mChildCards, because addDecorViews refuses any other
     * card; the list holds every decoration laid out against that card.
     */
    private Map<PlayArchiveBaseCard, List<View>> mDecorViews = new HashMap<>();

    /**
     * Cards get ids offset from this base; the card added with index 3 gets id 10003.
     */
    private static final int CARD_START_ID = 10000;

    private int mEdgeSize;  //左右padding
    private int mDividerSize;//卡片间距

    /**
     * One slot per ALIGN_ constant, which double as indices into DecorLayoutParams.rules.
     */
    private static final int RULE_COUNT = 4;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_BOTTOM = 3;

    public PlayStarArchiveContainer(Context context) {
        this(context, null);
    }

    public PlayStarArchiveContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarArchiveContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = context.getResources();
        mEdgeSize = res.getDimensionPixelSize(R.dimen.dp_10);
        mDividerSize = res.getDimensionPixelSize(R.dimen.dp_24);
    }

    /**
     * The id is only assigned on the first registration of a card, so a later call with another
     * index keeps the old id.
     */
    public void addCardView(PlayArchiveBaseCard card, int index) {
        if (!mChildCards.contains(card)) {
            card.setId(CARD_START_ID + index);
            mChildCards.add(card);
        }

        addView(card);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentW = MeasureSpec.getSize(widthMeasureSpec);
        int parentH = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = mChildCards.size();
        int totalH = 0;

        for (int i = 0; i < childCount; i++) {
            //测量子卡片，宽度固定，高度不限，并累加高度
            int childWidthSpec = MeasureSpec.makeMeasureSpec(parentW - mEdgeSize * 2, MeasureSpec.EXACTLY);
            // An unspecified height lets each card report its natural height; its width is forced
            // to the space between the two edge paddings.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(parentH, MeasureSpec.UNSPECIFIED);
            measureChild(mChildCards.get(i), childWidthSpec, childHeightSpec);
            totalH += mChildCards.get(i).getMeasuredHeight();
        }

        //加上分隔间距
        totalH += mDividerSize * Math.max(childCount - 1, 0);

        //测量装饰View大小
        Collection<List<View>> decorViewArrays = mDecorViews.values();

        // Decorations are measured with unspecified width and height so they take their own size,
        // and they add nothing to totalH.
        for (List<View> decorViews : decorViewArrays) {
            for (int i = 0; i < decorViews.size(); i++) {
                View decorView = decorViews.get(i);

                int childWidthSpec = MeasureSpec.makeMeasureSpec(parentW, MeasureSpec.UNSPECIFIED);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(parentH, MeasureSpec.UNSPECIFIED);
                measureChild(decorViews.get(i), childWidthSpec, childHeightSpec);

                LayoutParams lp = decorView.getLayoutParams();

                if (lp instanceof DecorLayoutParams) {
                    DecorLayoutParams dlp = (DecorLayoutParams) lp;
                }
            }
        }

        // Example: cards of 300 and 200 px with a 24 px divider give a height of 300 + 200 + 24 =
        // 524; the width is the spec size whatever its mode.
        setMeasuredDimension(parentW, totalH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = mChildCards.size();

        //x为left,y为top
        int startX = mEdgeSize;
        // Every card spans startX to endX, which is also the frame that left and right alignment
        // of decorations uses.
        int endX = getMeasuredWidth() - mEdgeSize;

        int startY = 0;
        int endY;

        for (int i = 0; i < childCount; i++) {
            View card = mChildCards.get(i);
            endY = startY + card.getMeasuredHeight();
            card.layout(startX, startY, endX, endY);

            //布局依附在该卡片上的装饰
            if (mDecorViews.containsKey(card)) {
                // Decorations are placed right after their card, while startY and endY still hold
                // that card's vertical bounds.
                List<View> decorViews = mDecorViews.get(card);

                for (int j = 0; j < decorViews.size(); j++) {
                    View decorView = decorViews.get(j);
                    LayoutParams lp = decorView.getLayoutParams();

                    int decorWidth = decorView.getMeasuredWidth();
                    int decorHeight = decorView.getMeasuredHeight();

                    int decorLeft;
                    int decorTop;

                    if (lp instanceof DecorLayoutParams) {
                        DecorLayoutParams dlp = (DecorLayoutParams) lp;

                        //是否对齐右边
                        int alignLeft = dlp.rules[ALIGN_RIGHT] ? endX - decorWidth : mEdgeSize;
                        //是否对齐底部
                        int alignTop = dlp.rules[ALIGN_BOTTOM] ? endY - decorHeight : startY;

                        // Offsets are fractions of the decoration's own size. Example: a
                        // right-aligned decoration 40 px wide with ratio -0.5 and endX 1070 gets
                        // alignLeft 1030 and decorLeft 1030 - 20 = 1010.
                        decorLeft = (int) (alignLeft + dlp.transtionRatio[0] * decorWidth);
                        decorTop = (int) (alignTop + dlp.transtionRatio[1] * decorHeight);
                    } else {
                        // Without DecorLayoutParams, a decoration sits at the card's top-left
                        // corner.
                        decorLeft = mEdgeSize;
                        decorTop = startY;
                    }

                    decorView.layout(decorLeft, decorTop, decorLeft + decorWidth, decorTop + decorHeight);
                }
            }

            // The next card starts one divider below the bottom of this one.
            startY = endY + mDividerSize;
        }
    }

    /**
     * 添加装饰View，与某张卡片绑定
     *
     * @param bindCard 与装饰View绑定的卡片
     * @param decorView 装饰View
     * @param lp 添加装饰View时的布局规则
     */
    public boolean addDecorViews(PlayArchiveBaseCard bindCard, View decorView, DecorLayoutParams lp) {
        // A card not added through addCardView is rejected with false, and the decoration is not
        // added.
        if (!mChildCards.contains(bindCard)) {
            return false;
        }

        List<View> decorViews;

        if (!mDecorViews.containsKey(bindCard)) {
            decorViews = new ArrayList<>();
            mDecorViews.put(bindCard, decorViews);
        } else {
            decorViews = mDecorViews.get(bindCard);
        }

        decorViews.add(decorView);
        // The params are set before addView, so addView(View) keeps them instead of generating
        // defaults, and layout can read the rules.
        decorView.setLayoutParams(lp);
        addView(decorView);
        requestLayout();

        return true;
    }

    //装饰View的布局参数
    public static class DecorLayoutParams extends  LayoutParams{

        /**
         * Indexed by the ALIGN_ constants; layout reads only the right and bottom slots, and left
         * and top placement is what it does when those are false.
         */
        boolean[] rules = new boolean[RULE_COUNT];

        /** 位移比例，相对于自身尺寸 */
        float[] transtionRatio = new float[2];

        public DecorLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public DecorLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Turning a side on clears the opposite side, so left and right are never both set through
         * these setters; turning it off leaves the opposite side as it was.
         */
        public void setAlignLeft(boolean alignLeft) {
            if (alignLeft) {
                rules[ALIGN_RIGHT] = false;
            }

            rules[ALIGN_LEFT] = alignLeft;
        }

        public void setAlignRight(boolean alignRight) {
            if (alignRight) {
                rules[ALIGN_LEFT] = false;
            }


            rules[ALIGN_RIGHT] = alignRight;
        }

        public void setAlignTop(boolean alignTop) {
            if (alignTop) {
                rules[ALIGN_BOTTOM] = false;
            }

            rules[ALIGN_TOP] = alignTop;
        }

        public void setAlignBottom(boolean alignBottom) {
            if (alignBottom) {
                rules[ALIGN_TOP] = false;
            }

            rules[ALIGN_BOTTOM] = alignBottom;
        }

        /**
         * Ratios scale by the decoration's measured size, so 0.5 moves it right by half its width
         * and -1 moves it up by its full height.
         */
        public void setTranstionRatio(float xRatio, float yRatio) {
            transtionRatio[0] = xRatio;
            transtionRatio[1] = yRatio;
        }
    }
}
