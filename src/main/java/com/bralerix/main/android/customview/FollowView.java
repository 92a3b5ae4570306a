package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralerix.main.android.R;

/**
 * Follow button of the user cards: reads "关注" or "已关注" and is selected while followed, so a
 * selector background can tell the two states apart.
 */
public class FollowView extends TextView {

    public FollowView(Context context) {
        super(context);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsFollow(boolean isFollow) {
        setText(isFollow ? R.string.followed : R.string.follow);
        setSelected(isFollow);
    }
}
