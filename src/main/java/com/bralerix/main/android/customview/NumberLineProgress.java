/*
 * setNum allocates the finish flags, one per step plus one array of sub-step flags per step, with
 * every flag false. The two setters each change one flag, ignore indexes out of range, and trigger
 * a redraw. onDraw sizes the big circles to the content height and the dots to a quarter of it,
 * shrinks both evenly when the row is wider than the content, and centres the row horizontally.
 * Calling setNum again discards all finish states.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step progress line: numbered big circles for the steps, and after each step a row of small dots
 * for its sub-steps. Each circle and dot is drawn in the finished colour once it is marked done.
 */
public class NumberLineProgress extends View {

    private static final int FINISH_COLOR = Color.parseColor("#FFE200");
    private static final int UNFINISH_COLOR = Color.parseColor("#DDDDDD");

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Empty arrays make onDraw draw nothing until setNum is called.
     */
    private boolean[] mBigFinish = new boolean[0];
    private boolean[][] mSmallFinish = new boolean[0][];

    public NumberLineProgress(Context context) {
        this(context, null);
    }

    public NumberLineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param bigNum    number of steps
     * @param smallNums sub-step count after each step, e.g. {3, 3, 0}
     */
    public void setNum(int bigNum, int[] smallNums) {
        mBigFinish = new boolean[bigNum];
        mSmallFinish = new boolean[bigNum][];
        for (int i = 0; i < bigNum; i++) {
            // A null array or a missing entry means that step has no sub-steps.
            int count = (smallNums != null && i < smallNums.length) ? smallNums[i] : 0;
            mSmallFinish[i] = new boolean[count];
        }
        invalidate();
    }

    public void setBigFinishState(int bigIndex, boolean finished) {
        if (bigIndex >= 0 && bigIndex < mBigFinish.length) {
            mBigFinish[bigIndex] = finished;
            invalidate();
        }
    }

    public void setSmallFinishState(int bigIndex, int smallIndex, boolean finished) {
        if (bigIndex >= 0 && bigIndex < mSmallFinish.length
                && smallIndex >= 0 && smallIndex < mSmallFinish[bigIndex].length) {
            mSmallFinish[bigIndex][smallIndex] = finished;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bigCount = mBigFinish.length;
        if (bigCount == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bigDiameter = height;
        float smallDiameter = height / 4f;
        // Every sub-step dot takes two dot diameters (the dot and its gap); one extra gap follows
        // the last dot of a group.
        float units = bigCount * bigDiameter;
        // With height 40, a big circle is 40 and a dot is 10. Three steps with groups {3, 3, 0}
        // need 3·40 = 120 plus 2·(3·2+1)·10 = 140, so 260 units in total.
        for (boolean[] group : mSmallFinish) {
            if (group.length > 0) {
                units += (group.length * 2 + 1) * smallDiameter;
            }
        }
        // With a width of 200, scale is 200/260 ≈ 0.77, so big circles become about 30.8 and dots
        // about 7.7. A wider view keeps scale at 1, so the row is never enlarged.
        float scale = units > width ? width / units : 1f;
        bigDiameter *= scale;
        smallDiameter *= scale;
        mTextPaint.setTextSize(bigDiameter * 0.6f);

        float centerY = getPaddingTop() + height / 2f;
        // Leftover width is split evenly on both sides; it is zero when the row was scaled down.
        float x = getPaddingLeft() + (width - units * scale) / 2f;
        for (int i = 0; i < bigCount; i++) {
            mCirclePaint.setColor(mBigFinish[i] ? FINISH_COLOR : UNFINISH_COLOR);
            float cx = x + bigDiameter / 2f;
            canvas.drawCircle(cx, centerY, bigDiameter / 2f, mCirclePaint);
            // Offsetting the baseline by half of ascent plus descent centres the digits vertically
            // in the circle.
            float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(i + 1), cx, textY, mTextPaint);
            x += bigDiameter;
            boolean[] group = mSmallFinish[i];
            if (group.length > 0) {
                // One gap comes before the first dot, and each dot then advances two diameters.
                // The trailing gap this leaves matches the extra gap counted in units.
                x += smallDiameter;
                for (boolean done : group) {
                    mCirclePaint.setColor(done ? FINISH_COLOR : UNFINISH_COLOR);
                    canvas.drawCircle(x + smallDiameter / 2f, centerY, smallDiameter / 2f, mCirclePaint);
                    x += smallDiameter * 2;
                }
            }
        }
    }
}
