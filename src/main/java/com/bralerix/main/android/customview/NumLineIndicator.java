/*
 * show stores the range and the selected number, then requests a redraw. onDraw splits the padded
 * width into total equal slots, puts a circle at the centre of each slot on one line, and writes
 * each mark's number below it. Nothing is drawn while total is zero or less. A selection outside
 * firstChoice to firstChoice + total - 1 highlights no mark.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Number line of a multi-result test: total numbered marks starting at firstChoice, joined by a
 * line, with the selected number highlighted.
 */
public class NumLineIndicator extends View {

    private static final int LINE_COLOR = Color.parseColor("#DDDDDD");
    private static final int SELECT_COLOR = Color.parseColor("#FFE200");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mFirstChoice;
    private int mTotal;
    private int mSelection;

    public NumLineIndicator(Context context) {
        this(context, null);
    }

    public NumLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.GRAY);
    }

    /**
     * @param firstChoice number of the first mark
     * @param total       number of marks
     * @param selection   number to highlight
     */
    public void show(int firstChoice, int total, int selection) {
        mFirstChoice = firstChoice;
        mTotal = total;
        mSelection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTotal <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Radius fits both the height and a quarter of a slot's width. For example, width 400,
        // total 5 and height 80 give min(10, 20) = 10.
        float radius = Math.min(height / 8f, width / (mTotal * 4f));
        // The line sits two radii below the top padding, which leaves room for the selected circle
        // at 1.5 radii.
        float lineY = getPaddingTop() + radius * 2;
        float step = width / mTotal;
        // Numbers are two radii tall, with their baseline five radii below the line.
        mTextPaint.setTextSize(radius * 2);

        mPaint.setColor(LINE_COLOR);
        mPaint.setStrokeWidth(radius / 3f);
        // The line runs only from the first mark's centre to the last mark's centre.
        canvas.drawLine(left + step / 2f, lineY, left + width - step / 2f, lineY, mPaint);
        for (int i = 0; i < mTotal; i++) {
            int number = mFirstChoice + i;
            float cx = left + step * i + step / 2f;
            // Marks are compared by number, not by index, so the selection is given in the same
            // numbering as firstChoice.
            boolean selected = number == mSelection;
            mPaint.setColor(selected ? SELECT_COLOR : LINE_COLOR);
            canvas.drawCircle(cx, lineY, selected ? radius * 1.5f : radius, mPaint);
            mTextPaint.setFakeBoldText(selected);
            canvas.drawText(String.valueOf(number), cx, lineY + radius * 5, mTextPaint);
        }
    }
}
