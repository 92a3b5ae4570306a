package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.special.VoteChoiceLayout;

/**
 * Option list of an ordinary vote: the VoteChoiceLayout behaviour, plus the countdown of the time
 * left to vote shown in the info layer above the options.
 */
public class NormalChoiceLayout extends VoteChoiceLayout {

    private TextView mRemainTimeText;

    public NormalChoiceLayout(Context context) {
        super(context);
    }

    public NormalChoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalChoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Looked up before the base class re-parents the info layer that holds it.
        mRemainTimeText = (TextView) findViewById(R.id.txt_votedetail_endtime);
        super.onFinishInflate();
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

    public void changeRemainTimeShow(boolean show) {
        if (mRemainTimeText != null) {
            mRemainTimeText.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showRemainTime(int day, int hour, int min, int sec) {
        if (mRemainTimeText != null) {
            mRemainTimeText.setText("剩余" + day + "天" + hour + "时" + min + "分" + sec + "秒");
        }
    }
}
