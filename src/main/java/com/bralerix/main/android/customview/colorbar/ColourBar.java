package com.bralerix.main.android.customview.colorbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.bralerix.main.android.R;
import com.bralerix.main.android.util.view.DisplayUtils;

/**
 * One falling tape bitmap. Each draw moves it down, and it respawns just above the top edge once
 * it leaves the allowed area.
 */
public class ColourBar {

    private static final float ANGE_RANGE = 0.1f;
    private static final float ANGLE_DIVISOR = 10000.0f;
    private static final float ANGLE_SEED = 25.0f;
    private static final float HALF_ANGLE_RANGE = ANGE_RANGE / 2;
    private static final float HALF_PI = (float) Math.PI / 2.0f;
    private static final float INCREMENT_LOWER = 4.0f;
    private static final float INCREMENT_UPPER = 8.0f;
    private static final int[] RESIDARR = {R.drawable.tape_1,
            R.drawable.tape_2,
            R.drawable.tape_3,
            R.drawable.tape_4,
            R.drawable.tape_5,
            R.drawable.tape_6,
            R.drawable.tape_7,
            R.drawable.tape_8,
            R.drawable.tape_9
    };
    private boolean mIsShowable;
    /**
     * The paint used to draw this bar.
     */
    private final Paint mPaint;
    private final RandomGenerator mRandom;
    /**
     * The angle at which to fall.
     */
    private float mAngle;
    private final Bitmap mBitmap;
    /**
     * The current position.
     */
    private final Point mPosition;
    /**
     * The flake's size.
     */
    private final float mFlakeSize;
    /**
     * The increment.
     */
    private final float mIncrement;
    private int mHiddenMargin;
    /**
     * Initializes the flake.
     */
    private ColourBar(
            final RandomGenerator random,
            final Point position,
            final float angle,
            final float increment,
            final int residId,
            final Context context,
            final Paint paint) {

        super();

        mRandom = random;
        mPosition = position;
        mIncrement = increment;
        mPaint = paint;
        mAngle = angle;
        mBitmap = getBitmapById(context.getResources(), residId);
        // Both sizes are converted from dp to px. mFlakeSize is only a margin in the bounds checks
        // and never scales the bitmap.
        mFlakeSize = DisplayUtils.dpToPx(20f);
        mHiddenMargin = DisplayUtils.dpToPx(40f);

    }

    /**
     * Creates a new snowflake.
     *
     * @param width   The canvas's width.
     * @param height  The canvas's height.
     * @param context The context
     * @param paint   The paint used to paint this Confetti.
     * @return A new Bar.
     */
    public static ColourBar create(
            final int width,
            final int height,
            final Context context,
            final Paint paint) {
        final RandomGenerator random = new RandomGenerator();

        // Position
        int x = random.getRandom(width);
        int y = random.getRandom(height);
        Point position = new Point(x, y);

        // Angle
        float angle = (HALF_PI + random.getRandom(ANGLE_SEED) / ANGLE_SEED * (ANGE_RANGE) - HALF_ANGLE_RANGE);

        // Increment
        float inc = random.getRandom(INCREMENT_LOWER, INCREMENT_UPPER);
        // The tape image is picked uniformly from the nine RESIDARR entries. nextInt(9) gives
        // 0..8, so the index is always valid.
        int radomInt = random.getRadom(RESIDARR.length);
        return new ColourBar(random, position, angle, inc, RESIDARR[radomInt], context, paint);
    }

    /**
     * Draws the confetti.
     *
     * @param canvas The canvas.
     */
    public void draw(final Canvas canvas) {

        final int w = canvas.getWidth();
        final int h = canvas.getHeight();

        move(w, h);
        // A bar placed mid-screen at creation stays hidden until it has been near the top or has
        // respawned there, so bars never pop up in the middle.
        if (mPosition.y < mFlakeSize && !mIsShowable) {
            mIsShowable = true;
        }
        // Nothing is drawn while y is within mFlakeSize of the top.
        if (mIsShowable && mPosition.y > mFlakeSize) {
            canvas.drawBitmap(mBitmap, mPosition.x, mPosition.y, mPaint);
        }

    }

    /**
     * Moves the Confetti.
     *
     * @param width  The canvas's width.
     * @param height The canvas's height.
     */
    private void move(final int width, final int height) {
        final double x = mPosition.x;
        // x never changes here. Only y advances, by 4 to 8 px times sin(angle), which is about 1
        // because the angle stays near PI/2.
        final double y = mPosition.y + mIncrement * Math.sin(mAngle);

        // The angle drifts randomly by up to ±25/10000 = ±0.0025 rad per frame.
        mAngle += (mRandom.getRandom(-ANGLE_SEED, ANGLE_SEED) / ANGLE_DIVISOR);

        // The int cast drops the fractional part of each step.
        mPosition.set((int) x, (int) y);

        if (!isInside(width, height)) {
            mIsShowable = true;
            reset(width);
        }
    }

    /**
     * Checks if the flake is inside the canvas's visible area.
     *
     * @param width  The canvas's width.
     * @param height The canvas's height.
     * @return true if it is, false otherwise.
     */
    private boolean isInside(final int width, final int height) {

        final int x = mPosition.x;
        final int y = mPosition.y;

        // A bar whose x fails the horizontal test is re-rolled by reset on every frame until it
        // passes. The bottom limit sits mHiddenMargin (40dp) above the bottom edge.
        return x > mFlakeSize - 5f && x + mFlakeSize <= width && y >= -mFlakeSize - 1f && y < height - mHiddenMargin;

    }

    /**
     * Resets the confetti.
     *
     * @param width The canvas's width.
     */
    private void reset(final int width) {

        mPosition.x = mRandom.getRandom(width);
        // This is exactly the lowest y that isInside accepts, so a respawned bar is not reset
        // again at once.
        mPosition.y = (int) (-mFlakeSize - 1f);

        // Worked example: getRandom(25) / 25 * 0.1 - 0.05 gives an angle in [PI/2 - 0.05, PI/2 +
        // 0.05).
        mAngle = (HALF_PI + mRandom.getRandom(ANGLE_SEED) / ANGLE_SEED * ANGE_RANGE - HALF_ANGLE_RANGE);

    }

    private Bitmap getBitmapById(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
