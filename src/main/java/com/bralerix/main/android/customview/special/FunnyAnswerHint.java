/*
 * Draws one centered line of text under a nickname. The line is either the nickname followed by a
 * fixed phrase, or the nickname, a filled circle holding a letter A–Z for the chosen option, and a
 * closing phrase. Sizes come from styled attributes in the constructor, onMeasure forces the
 * height from padding and text size, and onSizeChanged caches the width that onDraw centers
 * against. setShowNick and setHideIndex store state and invalidate, so nothing is drawn until a
 * non-empty nickname is set. One Paint is shared, and onDraw changes its size and color partway
 * through the letter branch.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.AppResIds;

public class FunnyAnswerHint extends View {

    private int mTextPadding, mArrowWidth, mArrowHeight;
    /**
     * mWidth is the last width from onSizeChanged and is the basis for horizontal centering.
     * mPathSize is the stroke width and is also added as a top offset to every baseline.
     */
    private int mWidth, mHeight, mPathSize, mTextSize;
    /**
     * Text size used only for the option letter inside the circle.
     */
    private int mCharSize;
    private String mNickName;
    /**
     * Position of the letter in CHAR_LETTER. When the index is shown it must be 0 to 25, or the
     * lookup in onDraw throws ArrayIndexOutOfBoundsException.
     */
    private int mIndex;
    /**
     * Circle diameter and fill color, read from app resources rather than from the styled
     * attributes.
     */
    private int mIndexDimen, mIndexColor;
    private boolean mIsHideIndex;

    private Paint mPaint;

    private final static char[] CHAR_LETTER = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G',
            'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z'};


    public FunnyAnswerHint(Context context) {
        this(context, null);
    }

    public FunnyAnswerHint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FunnyAnswerHint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the styleable array, 0 to 5. The second
        // argument of each call is the pixel fallback used when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.FunnyAnswerHint);
        mTextSize = typedArray.getDimensionPixelOffset(0, 20);
        mCharSize = typedArray.getDimensionPixelOffset(1, 10);
        mTextPadding = typedArray.getDimensionPixelOffset(2, 10);
        mArrowWidth = typedArray.getDimensionPixelOffset(3, 20);
        mArrowHeight = typedArray.getDimensionPixelOffset(4, 10);
        mPathSize = typedArray.getDimensionPixelSize(5, 1);
        typedArray.recycle();
        mIndexDimen = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mIndexColor = getResources().getColor(R.color.main_color);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(mTextSize);
        mPaint.setStrokeWidth(mPathSize);
    }

    public void setShowNick(String nickName, int index) {
        this.mNickName = nickName;
        this.mIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is left to the parent, but height is forced EXACTLY to one text line plus top and
        // bottom padding. With the fallbacks 10 and 20 that is 10*2 + 20 = 40 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mTextPadding * 2 + mTextSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    public void setHideIndex(boolean isHideIndex) {
        this.mIsHideIndex = isHideIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty nickname draws nothing at all.
        if (!TextUtils.isEmpty(mNickName)) {
            if (mIsHideIndex) {
                String rightString = mNickName + "，你的选项解读如下";
                Rect bounds = new Rect();
                mPaint.getTextBounds(rightString, 0, rightString.length(), bounds);
                // Left edge that centers the measured text: with mWidth 400 and a text width of
                // 180, x = 200 - 90 = 110.
                float space = mWidth * 1.0f / 2.0f - bounds.width() * 1.0f / 2.0f;
                // The baseline sits one text size below the stroke offset and padding, e.g. 1 + 10
                // + 20 = 31 px with the fallbacks.
                canvas.drawText(rightString, space, mPathSize + mTextPadding + mTextSize, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                String leftString = mNickName + "，你的选项";
                Rect leftRect = new Rect();
                mPaint.getTextBounds(leftString, 0, leftString.length(), leftRect);

                String rightString = "解读如下";
                Rect rightRect = new Rect();
                mPaint.getTextBounds(rightString, 0, rightString.length(), rightRect);

                // Horizontal center of the view. The row being centered is the left text, a
                // textSize/4 gap, the circle, another textSize/4 gap, then the right text.
                // Example: center 200, left 120, right 80, circle 20, text 20 gives a row of 230,
                // so x = 200 - 115 = 85.
                float textBaseLine = mWidth * 1.0f / 2.0f;
                float space = mPathSize + mTextPadding + mTextSize * 1.0f / 2.0f;
                //左边显示文字的x坐标
                float x = textBaseLine - (leftRect.width() + rightRect.width() + mIndexDimen + mTextSize * 1.0f / 2.0f) * 1.0f / 2.0f;
                float y = mPathSize;

                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(leftString, x, mPathSize + mTextPadding + mTextSize, mPaint);

                //画圆形index
                mPaint.setColor(mIndexColor);
                // Circle radius. circleX lands at x + left width + textSize/4 + radius, e.g. 85 +
                // 120 + 5 + 10 = 220. The right text starts at 85 + 120 + 10 + 20 = 235, so the
                // gap is textSize/4 on each side of the circle.
                float indexDimen = mIndexDimen * 1.0f / 2.0f;
                float circleX = x + leftRect.width() + mTextSize * 1.0f / 4.0f + indexDimen;
                // The circle's top edge is the top padding below the stroke offset, so its center
                // is one radius lower.
                float circleY = y + mTextPadding + indexDimen;
                canvas.drawCircle(circleX, circleY, indexDimen, mPaint);

                Rect charRect = new Rect();
                String index = String.valueOf(CHAR_LETTER[mIndex]);
                // The shared Paint is switched to the letter size before measuring, so the bounds
                // match what is drawn. Size and color are set back to mTextSize and black before
                // the right text is drawn.
                mPaint.setTextSize(mCharSize);
                mPaint.getTextBounds(index, 0, index.length(), charRect);
                mPaint.setColor(Color.WHITE);
                // Centers the letter horizontally on circleX. Its baseline goes half the letter
                // height below the circle center, which roughly centers it vertically.
                float charX = circleX - charRect.width() * 1.0f / 2.0f;
                float charY = y + mTextPadding + (mIndexDimen + charRect.height()) * 1.0f / 2.0f;
                canvas.drawText(index, charX, charY, mPaint);

                //画右侧文字
                mPaint.setTextSize(mTextSize);
                mPaint.setColor(Color.BLACK);
                canvas.drawText(rightString, x + leftRect.width() + mTextSize * 1.0f / 2.0f + mIndexDimen, mPathSize + mTextPadding + mTextSize, mPaint);
            }
        }
    }

    private void drawBorderPath(Canvas canvas, float x, float y, float width, float radius) {

        Path path = new Path();
        //开始坐标 (Point)
        path.moveTo(x, y);
        //上边线(Line)
        path.lineTo(x + width, y);
        //半圆(Arc)
        RectF arcRect = new RectF(x + width - radius, y, x + width + radius, y + radius * 2);
        path.arcTo(arcRect, -90, 180);

        path.lineTo(x + (width + mArrowWidth) / 2.0f, y + radius * 2);
        path.lineTo(x + width / 2.0f, y + radius * 2 + mArrowHeight);
        path.lineTo(x + (width - mArrowWidth) / 2.0f, y + radius * 2);

        path.lineTo(x, y + radius * 2);
        //半圆(Arc)
        arcRect = new RectF(x - radius, y, x + radius, y + radius * 2);
        path.arcTo(arcRect, 90, 180);

        canvas.drawPath(path, mPaint);
    }

}
