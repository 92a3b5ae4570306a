/*
 * Binds a set of child views found by id after inflation, then fills them from plain values in
 * setData. setData depends on onFinishInflate having run, because it uses the fields that method
 * assigns.
 */
package com.bralerix.main.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.special.FunnyAnswerHint;

public class BigMajorTagLayout extends RelativeLayout {
    private UserIconLayout mUserIcon;
    private TextView mTypeNameTxt;
    private TextView mTypeContentTxt;
    private MajorResultLayout mResultLayout;
    private FunnyAnswerHint mAnswerHint;

    public BigMajorTagLayout(Context context) {
        this(context, null);
    }

    public BigMajorTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BigMajorTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist among the inflated children with the type it is cast to, or the cast
        // or the later calls fail.
        mUserIcon = (UserIconLayout) findViewById(R.id.typeicon_funny_result);
        mAnswerHint = (FunnyAnswerHint) findViewById(R.id.view_funny_result_user);
        mTypeNameTxt = (TextView) findViewById(R.id.txt_funny_result_typename);
        mTypeContentTxt = (TextView) findViewById(R.id.txt_funny_result_typecont);
        mResultLayout = (MajorResultLayout) findViewById(R.id.major_result_content);
        // This runs once, right after the children are bound.
        mAnswerHint.setHideIndex(true);
    }

    public void setData(String iconUrl,int icondSex,String nick,int nickSex,
            String typeName,String typeContent,String tagsContent) {

        // The icon and the nick are each given their own sex value alongside the URL or the name.
        mUserIcon.loadHeadIcon(iconUrl, icondSex);
        mAnswerHint.setShowNick(nick, nickSex);
        mTypeNameTxt.setText(typeName);
        mTypeContentTxt.setText(typeContent);
        // The tags arrive as one string and are handed over whole.
        mResultLayout.setTagText(tagsContent);
    }
}
