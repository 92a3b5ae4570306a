/*
 * Bottom comment bar that looks up its share view, comment-count text, write hint and write area
 * once inflation finishes, then exposes small setters for them. Those child ids must exist in the
 * inflated layout, and the other methods rely on onFinishInflate having already run.
 */
package com.bralerix.main.android.customview.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;

public class BottomCommentLayout extends RelativeLayout {

    private View mShareView;

    private TextView mCommNumTxt;

    private TextView mWriteHint;

    private View mWriteArea;

    public BottomCommentLayout(Context context) {
        this(context, null);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onFinishInflate() {
        mShareView = findViewById(R.id.bottom_share);
        mCommNumTxt = (TextView) findViewById(R.id.bot_comm_num);
        mWriteHint= (TextView) findViewById(R.id.write_hint);
        mWriteArea= findViewById(R.id.bottom_write);
    }

    public View getShareView(){
        return mShareView;
    }

    public void showCommNum(int count) {
        mCommNumTxt.setText(String.valueOf(count));
    }

    /**
     * A positive count shows the normal write hint; zero or a negative count shows the
     * first-comment string instead.
     */
    public void showHintContent(int count){
        if (count> 0) {
            mWriteHint.setText(R.string.svote_writehint);
        }else{
            mWriteHint.setText(R.string.activity_votedetail_first_sofa);
        }
    }

    /**
     * The listener goes on the write area only, not on the whole bar, so taps elsewhere on the bar
     * do nothing here.
     */
    public void registerShowWriteListener(OnClickListener listener){
        mWriteArea.setOnClickListener(listener);
    }
}
