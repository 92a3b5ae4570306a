/*
 * Base layout for a vote option. Its hook methods do nothing or return null here so that
 * subclasses can override them, and a shared helper styles option text, drawing bold text with
 * fake bold raised by mBoldUp pixels.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.OptionBean;

public class BaseVoteChoiceLayer extends RelativeLayout {

	/**
	 * Normal and selected text colours, as ARGB ints.
	 */
	protected static final int FONT_NOR = 0xFF484848;
	protected static final int FONT_SEL = 0xFF000000;
	
	/**
	 * Pixel lift for bold text; the one-argument constructor leaves it at 0, so bold text is not
	 * raised.
	 */
	private int mBoldUp;
	
	public BaseVoteChoiceLayer(Context context)
	{
		super(context);
	}
	
	public BaseVoteChoiceLayer(Context context, AttributeSet attrs)
	{
		// Goes straight to RelativeLayout, so mBoldUp is set here as well.
		super(context, attrs, -1);
		mBoldUp = context.getResources().getDimensionPixelOffset(R.dimen.dp_1);
	}
	
	public BaseVoteChoiceLayer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mBoldUp = context.getResources().getDimensionPixelOffset(R.dimen.dp_1);
	}
	
	public void show(){}
	
	public void hide(){}
	
	public AnimaProgressBar getProgressView(){return null;}
	
	public ZoomOutVoteButton getVoteBtn(){return null;}
	
	public ImageView getImageView(){return null;}
	
	public void resetContent(OptionBean info, float userPre, String top){}
	
	protected void setTextView(TextView tv, int color, boolean isBold)
	{
		if(tv!=null) 
		{
			tv.setTextColor(color);
			if (isBold) {
				tv.getPaint().setFakeBoldText(true);
				// A negative translation moves the text up.
				tv.setTranslationY(-mBoldUp);
			} else {
				tv.getPaint().setFakeBoldText(false);
				// Resetting to 0 undoes the lift from an earlier bold call.
				tv.setTranslationY(0);
			}
		}
	}

}
