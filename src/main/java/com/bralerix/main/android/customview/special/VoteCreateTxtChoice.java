/*
 * Text-only choice row for the vote-creation form, with a numbered hint and a text field. It works
 * like the image row without an image picker: onFinishInflate finds the views, setChoiceIndex
 * stores the index and numbers the hint, setChoiceHandler binds the field under that index, and
 * showData fills it. setChoiceIndex must be called before setChoiceHandler, or the field is bound
 * under index 0.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote2.FieldBinder;
import com.bralerix.main.android.core.callback.EditTextCallback;
import com.bralerix.main.android.databean.OptionBean;

public class VoteCreateTxtChoice extends RelativeLayout {
    private TextView mHintTxt;
    private String mHintString;

    private EditText mEditText;

    private int mIndex;

    public VoteCreateTxtChoice(Context context) {
        this(context, null);
    }

    public VoteCreateTxtChoice(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteCreateTxtChoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A format string with a 1-based choice number; index 2 shows the number 3.
        mHintString = context.getResources().getString(R.string.activity_votecreate_choice_hint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHintTxt = (TextView) findViewById(R.id.vcreate_choice_txt_hint);
        mEditText = (EditText) findViewById(R.id.vcreate_choice_txt_edit);
    }

    public void setChoiceIndex(int index) {
        mIndex = index;
        mHintTxt.setText(String.format(mHintString, index + 1));
    }

    public void setChoiceHandler(FieldBinder fieldBinder) {
        // Only the text field is bound, and it is bound under the index held at call time.
        fieldBinder.bindInput(mEditText, mIndex);
    }

    public void showData(OptionBean optionBean) {

        // optionBean must be non-null, because it is read here with no check.
        String content = optionBean.getChoicecontent();
        // Empty content keeps the field's current text; otherwise the cursor is placed after the
        // last character.
        if (!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            mEditText.setSelection(content.length());
        }
    }

    public void setEditHandler(EditTextCallback textWatcher, int index) {
        textWatcher.bindEditText(mEditText, index);
        textWatcher.bindEditText(mEditText);
    }

    public void setEditDone() {
        // Plain single-line text with a Done key on the keyboard.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
