/*
 * Draws a rounded bar whose filled part grows frame by frame. doProgressAnim posts a Runnable that
 * sets mProgress, redraws and reposts itself every mTime ms until mFrame frames have run, then
 * fires onAnimationEnd. initVelocity reads the frame count, so it must run after setFrame.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AnimaProgressBar extends View {
	
	private Paint mPaint;
	private int mFrame;
	private int mTime;
	private RectF mBgRectF;
	private RectF mRectF;
	private int mColor;
	private int mBgColor;
	private float mVelocity;
	private float mProgress;
	private ProgressAnimListener mAnimListener;
	
	private Runnable mTask = new Runnable() 
	{
		// Frame counter kept across runs; it is reset to 1 once all frames are drawn, so a later
		// doProgressAnim starts again from the first frame.
		int count = 1;
		@Override
		public void run() 
		{
			mProgress = count * mVelocity;
			invalidate();
			count++;
            // With the defaults of 12 frames at 40 ms, the animation lasts about 480 ms.
            if(count > mFrame)
            {
            	count = 1;
            	if(mAnimListener!=null) mAnimListener.onAnimationEnd();
            }else 
            {
            	postDelayed(this, mTime);
            }
		}
	};
	
	public AnimaProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AnimaProgressBar(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor);
		mPaint.setAntiAlias(true);
		mBgRectF = new RectF();
		mRectF = new RectF();
		mFrame = 12;
		mTime = 40;
		mBgColor = 0xFFE7E7E7;
		mColor = 0xFF5F5F5F;
	}
	
	public void setFrame(int frame)
	{
		mFrame = frame;
	}
	
	public void setVelocity(float velocity)
	{
		mVelocity = velocity;
	}
	
	public void setFrameTime(int time)
	{
		mTime = time;
	}
	
	public void setFgColor(int color)
	{
		mColor = color;
	}
	
	public void setBgColor(int color)
	{
		mBgColor = color;
	}
	
	public void setAnimListener(ProgressAnimListener listener)
	{
		mAnimListener = listener;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// A corner radius of half the height gives pill-shaped ends.
		float round = h / 2f;
		float pWidth = w * mProgress;
		// The background rectangle is set on the first draw with a non-zero width and reused after
		// that.
		if(mBgRectF.right==0) mBgRectF.set(0, 0, w, h);
		mRectF.set(0, 0, pWidth, h);
		mPaint.setColor(mBgColor);
		canvas.drawRoundRect(mBgRectF, round, round, mPaint);
		mPaint.setColor(mColor);
		canvas.drawRoundRect(mRectF, round, round, mPaint);
	}
	
	public void initVelocity(float max)
	{
		// Dividing by 100 turns a percentage into a fraction of the width: max 75 with 12 frames
		// gives 0.0625 per frame, which reaches 0.75 of the width on frame 12.
		mVelocity = max / (mFrame * 100f);
	}
	
	public void doProgressAnim()
	{
		post(mTask);
		// The start callback fires right away, before the first frame is drawn.
		if(mAnimListener!=null) mAnimListener.onAnimationStart();
	}
	
	public interface ProgressAnimListener
	{
		void onAnimationStart();
		void onAnimationEnd();
	}

}
