/*
 * Draws vote counts as a ring split into one colored arc per option. Each option also gets a
 * filled badge on the outer circle, at the middle of its arc, showing its rounded percentage. The
 * total and a ticket label sit in the center, and an icon sits under the badge with the highest
 * percentage. setVoteNums stores the counts and their sum and asks for a redraw. onDraw walks the
 * options in order and calls drawCirclePercent for each; that method also records the leading
 * badge's position, which onDraw reads afterwards to place the icon.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.ResourceIds;
import com.bralerix.main.android.constant.ColorConstants;
import com.bralerix.main.android.customview.dintext.DinMediumTextView;
import com.bralerix.main.android.util.TextColorHelper;

import java.math.BigDecimal;

public class CircleVotePercentView extends View
{

    private int mInnerRadius;
    private int mOuterRadius;
    private int mInnerWidth;
    private int mOuterWidth;
    private int mPercentCircleRadius;
    private int mPercentCircleTextSize;
    private int mInnerTextSize;
    private int mInnerTextDivider;
    private int mFirstIconWidth;
    private int mFirstIconHeight;
    private int mOuterColor;

    // icon
    private Bitmap mFirstIconBitmap;

    /**
     * Two four-color palettes filled in the constructor; option i uses entry i % 4, so a fifth
     * option repeats the first option's color.
     */
    private int[] voteColors = new int[4];
    private int[] finishColors = new int[4];

    private Paint mInnerPaint;
    private Paint mOuterPaint;
    private Paint mPercentPaint;
    private Paint mNumTextPaint;
    private Paint mChinesePaint;

    private int mWidth;
    private int mHeight;

    private int[] mVoteNums;
    private int mTotalNum;

    /**
     * Arcs start at -180 degrees, the 9 o'clock position, since canvas angles count clockwise from
     * 3 o'clock.
     */
    private int startDegree = -180;

    /**
     * Rounded percentage of the leading badge so far and that badge's center; drawCirclePercent
     * writes them during onDraw's loop, and onDraw reads them afterwards to place the icon.
     */
    private BigDecimal mBigDecimalPercent;
    private float mFirstCenterX;
    private float mFirstCenterY;

    /**
     * Chooses finishColors instead of voteColors for both the arcs and the badges.
     */
    private boolean mIsFinish;

    private String piaoString;

    public CircleVotePercentView(Context context)
    {
        this(context, null);
    }

    public CircleVotePercentView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public CircleVotePercentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);

        // Attributes are read by index 0 to 9 in the order of the styleable array; an unset one
        // yields 0, which collapses that radius, width or text size.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleVotePercentView);
        mInnerRadius = a.getDimensionPixelOffset(0, 0);
        mOuterRadius = a.getDimensionPixelOffset(1, 0);
        mInnerWidth = a.getDimensionPixelOffset(2, 0);
        mOuterWidth = a.getDimensionPixelOffset(3, 0);
        mPercentCircleRadius = a.getDimensionPixelOffset(4, 0);
        mPercentCircleTextSize = a.getDimensionPixelOffset(5, 0);
        mInnerTextSize = a.getDimensionPixelSize(6, 0);
        mInnerTextDivider = a.getDimensionPixelOffset(7, 0);
        mFirstIconWidth = a.getDimensionPixelSize(8, 0);
        mFirstIconHeight = a.getDimensionPixelSize(9, 0);
        a.recycle();

        Resources resources = context.getResources();
        mOuterColor = resources.getColor(R.color.divider);
        piaoString = resources.getString(R.string.activity_votedetail_ticket);
        mFirstIconBitmap = BitmapFactory.decodeResource(resources, R.drawable.first_icon);

        for (int i = 0; i < 4; i++)
        {
            voteColors[i] = resources.getColor(ColorConstants.voteColorIds[i]);
            finishColors[i] = resources.getColor(ColorConstants.finishColorIds[i]);
        }

        // 设置内圈画笔
        mInnerPaint = new Paint();
        mInnerPaint.setAntiAlias(true);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        mInnerPaint.setStrokeWidth(mInnerWidth);

        // 设置外圈画笔
        mOuterPaint = new Paint();
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setStrokeWidth(mOuterWidth);
        mOuterPaint.setColor(mOuterColor);

        // 设置百分比画笔
        mPercentPaint = new Paint();
        mPercentPaint.setAntiAlias(true);
        mPercentPaint.setStyle(Paint.Style.FILL);

        // 数字text
        mNumTextPaint = new Paint();
        mNumTextPaint.setAntiAlias(true);
        mNumTextPaint.setStyle(Paint.Style.FILL);
        mNumTextPaint.setTextSize(mPercentCircleTextSize);
        mNumTextPaint.setTextAlign(Paint.Align.LEFT);
        mNumTextPaint.setTypeface(DinMediumTextView.getTypeFace());

        // 中文内容
        mChinesePaint = new Paint();
        mChinesePaint.setAntiAlias(true);
        mChinesePaint.setTextSize(mInnerTextSize);
        mChinesePaint.setTextAlign(Paint.Align.LEFT);
        mChinesePaint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Both measure specs are ignored, so the view is always this fixed square. Badges are
        // centered on the outer circle, so each side needs the outer radius plus one badge radius,
        // and half the icon height is added for the icon below a badge. Example: outer 100, badge
        // 20 and icon 30 high give 2 * 120 + 15 = 255 px.
        int size = (mOuterRadius + mPercentCircleRadius) * 2 + mFirstIconBitmap.getHeight() / 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept so onDraw can move the origin to the view's center.
        this.mWidth = w;
        this.mHeight = h;
    }

    /**
     * 设置投票数目
     * 
     * @param voteNums
     */
    public void setVoteNums(int[] voteNums, boolean isFinish)
    {
        this.mVoteNums = voteNums;
        this.mIsFinish = isFinish;

        // voteNums must not be null, because its length is read here. The sum is computed only
        // here, and a total of 0 makes onDraw draw nothing.
        mTotalNum = 0;
        for (int i = 0; i < mVoteNums.length; i++)
        {
            mTotalNum = mTotalNum + mVoteNums[i];
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Nothing is drawn before setVoteNums or when every count is zero; this also keeps the
        // shares below from dividing by zero.
        if (mVoteNums == null || mTotalNum == 0)
        {
            return;
        }

        // 移动坐标轴
        canvas.translate(mWidth / 2, mHeight / 2);

        // 画数目外圈
        canvas.drawCircle(0, 0, mOuterRadius, mOuterPaint);

        RectF innerRectF = new RectF(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius);

        // the leading option is searched anew on every draw
        mBigDecimalPercent = null;

        float startAngle = startDegree;
        for (int i = 0; i < mVoteNums.length; i++)
        {
            // Share of the full circle in degrees; counts {3, 1} give 270 then 90, so the first
            // arc runs from -180 to 90 and the second from 90 to 180.
            float sweepAngle = (float) 360 * mVoteNums[i] / mTotalNum;

            int color;
            int index = i % 4;

            if (mIsFinish)
            {
                color = finishColors[index];
            }
            else
            {
                color = voteColors[index];
            }
            mInnerPaint.setColor(color);

            canvas.drawArc(innerRectF, startAngle, sweepAngle, false, mInnerPaint);

            // The badge goes at the arc's middle, -45 and 135 degrees for {3, 1}. Its percentage
            // is rounded half up to a whole number, so 1 of 3 shows 33 and 1 of 8 (12.5) shows 13;
            // the badges need not add up to 100.
            float middleAngle = startAngle + sweepAngle / 2f;

            // 小圆的中心点位置
            drawCirclePercent(canvas, middleAngle, new BigDecimal(1.0f * mVoteNums[i] / mTotalNum * 100).setScale(0, BigDecimal.ROUND_HALF_UP), color);

            startAngle = startAngle + sweepAngle;
        }

        // drawCirclePercent leaves this shared paint white for badge text, so it must be set back
        // to black after the loop and before the total is drawn.
        mNumTextPaint.setColor(Color.BLACK);
        // 画number
        Rect firstRect = new Rect();
        String numText = TextColorHelper.formatNumber(mTotalNum);
        mNumTextPaint.getTextBounds(numText, 0, numText.length(), firstRect);
        // drawText takes a baseline, so the total ends half the divider above the center. The
        // label below is placed with its top about half the divider below the center. Both are
        // centered horizontally by half their measured bounds width.
        canvas.drawText(numText, -firstRect.width() / 2, -mInnerTextDivider / 2, mNumTextPaint);

        // 画票
        Rect piaoRect = new Rect();
        mChinesePaint.getTextBounds(piaoString, 0, piaoString.length(), piaoRect);
        canvas.drawText(piaoString, -piaoRect.width() / 2, piaoRect.height() + mInnerTextDivider / 2, mChinesePaint);

        // 画图标
        Rect srcRect = new Rect(0, 0, mFirstIconBitmap.getWidth(), mFirstIconBitmap.getHeight());
        // The icon is centered horizontally on the leading badge and shifted down by the badge
        // radius, so the icon's center lies on the badge's bottom edge.
        int left = (int) (mFirstCenterX - mFirstIconBitmap.getWidth() / 2);
        int top = (int) (mFirstCenterY - mFirstIconBitmap.getHeight() / 2 + mPercentCircleRadius);
        int right = (int) (mFirstCenterX + mFirstIconBitmap.getWidth() / 2);
        int bottom = (int) (mFirstCenterY + mFirstIconBitmap.getHeight() / 2 + mPercentCircleRadius);
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(mFirstIconBitmap, srcRect, dstRect, null);
    }

    private void drawCirclePercent(Canvas canvas, float angle, BigDecimal percent, int mColor)
    {
        // Converts degrees to radians. With the canvas y axis pointing down, cos and sin of the
        // same angle that drawArc uses land on the arc's middle, here taken at the outer radius.
        float rotateAngle = (float) (angle / 180 * Math.PI);

        float circleCenterX = (float) Math.cos(rotateAngle) * mOuterRadius;
        float circleCenterY = (float) Math.sin(rotateAngle) * mOuterRadius;
        // Only a strictly larger rounded percentage replaces the leader, so on a tie the earlier
        // option keeps the icon.
        if (mBigDecimalPercent == null || percent.compareTo(mBigDecimalPercent) > 0)
        {
            mFirstCenterX = circleCenterX;
            mFirstCenterY = circleCenterY;

            mBigDecimalPercent = percent;
        }

        mPercentPaint.setColor(mColor);

        // Turns the shared number paint white for badge text; onDraw resets it to black after all
        // badges are drawn.
        mNumTextPaint.setColor(Color.WHITE);

        // 画小圆
        canvas.drawCircle(circleCenterX, circleCenterY, mPercentCircleRadius, mPercentPaint);

        // 画百分比
        String text = percent + "%";
        Rect rect = new Rect();
        mNumTextPaint.getTextBounds(text, 0, text.length(), rect);
        // Centers the text on the badge: x moves left by half the bounds width, and the baseline
        // drops by half the bounds height.
        canvas.drawText(text, circleCenterX - rect.width() / 2, circleCenterY + rect.height() / 2, mNumTextPaint);
    }

}
