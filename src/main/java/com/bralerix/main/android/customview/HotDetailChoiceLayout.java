/*
 * Gives the vote choice layout the views it needs from the hot-detail layout. Each hook returns a
 * child looked up by id: the vote info layer, the view to animate, and the TextView for the voted
 * count. hideInfoLayout always answers true. findViewById returns null when the inflated layout
 * lacks an id.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.special.VoteChoiceLayout;

public class HotDetailChoiceLayout extends VoteChoiceLayout {

    public HotDetailChoiceLayout(Context context) {
        super(context);
    }

    public HotDetailChoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotDetailChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unconditionally true, so whatever the parent decides from this flag is fixed for every
     * instance of this layout.
     */
    @Override
    protected boolean hideInfoLayout() {
        return true;
    }

    @Override
    protected View getVoteInfoLayer() {
        return findViewById(R.id.layout_hotdetail_voteinfolayer);
    }

    @Override
    protected View getAnimView() {
        return findViewById(R.id.detail_vote_icon);
    }

    @Override
    protected TextView getVotedNumView() {
        return (TextView) findViewById(R.id.vote_head_votenum);
    }
}
