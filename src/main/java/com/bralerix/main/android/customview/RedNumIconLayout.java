package com.bralerix.main.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.main.android.AppResIds;
import com.bralerix.main.android.R;

public class RedNumIconLayout extends View {

    private float mWidth;
    private float mHeight;
    private Paint mTextPaint;
    private Paint mRedPaint;
    private int mShowNum;
    private Rect mTxtRect = new Rect();
    private float mWidthFloat;
    private float mHeightFloat;
    private Bitmap mIconBitmap;
    private float mPadding;

    public RedNumIconLayout(Context context) {
        this(context, null);
    }

    public RedNumIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public RedNumIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This keeps onDraw() being called for this view.
        setWillNotDraw(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResIds.Styleable.RedNumIconLayout);
        // The defaults are raw pixels: 20 px text and 4 px padding when the attributes are absent.
        int textSize = typedArray.getDimensionPixelSize(0, 20);
        mPadding = typedArray.getDimensionPixelOffset(1, 4);
        typedArray.recycle();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        int colorId = Color.parseColor("#ff4a7d");
        mRedPaint = new Paint();
        mRedPaint.setAntiAlias(true);
        mRedPaint.setStyle(Paint.Style.FILL);
        mRedPaint.setColor(colorId);

        setIconRes(R.drawable.msg_icon);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setShowNum(int showNum) {
        mShowNum = showNum;
        invalidate();
    }


    /**
     * These are fractions of the view size for the badge centre. For example, 0.8 and 0.2 on a
     * 100×100 view put the centre at x 80 and y 20 + padding. A width fraction of 0 selects the
     * default position.
     */
    public void setPosFloat(float widthFloat, float heightFloat) {
        mWidthFloat = widthFloat;
        mHeightFloat = heightFloat;
        invalidate();
    }

    /**
     * The bitmap is decoded again on every call. A null result means nothing is drawn at all.
     */
    public void setIconRes(int res) {
        mIconBitmap = BitmapFactory.decodeResource(getResources(), res);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIconBitmap != null) {
            float x;
            float y;
            // By default the badge sits on the right edge of the centred icon, offset from the
            // icon's top by the padding. For example, a view width of 100 and icon width of 40
            // give x 70. A view height of 100 and icon height of 40 give y 30 + padding.
            if (mWidthFloat == 0 || mWidth == 0) {
                x = 1.0f * (mWidth + mIconBitmap.getWidth()) / 2;
                y = 1.0f * (mHeight - mIconBitmap.getHeight()) / 2 + mPadding;
            } else {
                x = mWidth * mWidthFloat;
                y = mHeightFloat * mHeight + mPadding;
            }
            canvas.drawBitmap(mIconBitmap, (mWidth - mIconBitmap.getWidth()) / 2
                    , (mHeight - mIconBitmap.getHeight()) / 2, mRedPaint);

            // Zero hides the badge. Values of 100 or more show "99+".
            if (mShowNum != 0) {
                String showStr;
                if (mShowNum < 100) {
                    showStr = String.valueOf(mShowNum);
                } else {
                    showStr = "99+";
                }
                mTextPaint.getTextBounds(showStr, 0, showStr.length(), mTxtRect);
                float l = x - 1.0f * mTxtRect.width() / 2;
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                // d is the text baseline, derived from y and the font metrics.
                float d = ((y - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top) + mTxtRect.height();
                // One character gets a circle whose radius is the text height. Longer text gets a
                // pill. Its end radius is half the text height plus the padding, and it spans the
                // text width starting at l.
                if (showStr.length() == 1) {
                    canvas.drawCircle(x, y, mTxtRect.height(), mRedPaint);
                    canvas.drawText(showStr, x, d, mTextPaint);
                } else {
                    float top = 1.0f * mTxtRect.height() / 2 + mPadding;
                    canvas.drawCircle(l, y, top, mRedPaint);
                    canvas.drawRect(l, y - top, l + mTxtRect.width(), y + top, mRedPaint);
                    canvas.drawCircle(l + mTxtRect.width(), y, top, mRedPaint);
                    canvas.drawText(showStr, x, d, mTextPaint);
                }
            }
        }
    }
}
