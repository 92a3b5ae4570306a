/*
 * Shows a two-line secret card with a hint text and a content text, both set from string
 * resources. onFinishInflate finds the two TextViews without calling the superclass method, which
 * the annotation keeps lint from flagging. setData only works after inflation.
 */
package com.bralerix.main.android.customview.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class PlayStarSecretCard extends PlayArchiveBaseCard {

    private TextView mHintTxt;

    private TextView mContentTxt;

    public PlayStarSecretCard(Context context) {
        this(context, null);
    }

    public PlayStarSecretCard(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStarSecretCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        mHintTxt = (TextView) findViewById(R.id.txt_play_arch_secret_hint);
        mContentTxt = (TextView) findViewById(R.id.txt_play_arch_secret_content);
    }

    /**
     * Both arguments are string resource ids, not literal text, because they go to
     * TextView.setText(int).
     */
    public void setData(int hintRes, int contentRes) {
        mHintTxt.setText(hintRes);
        mContentTxt.setText(contentRes);
    }
}
