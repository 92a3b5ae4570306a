/*
 * Shows one choice row of the vote-creation form, with a numbered hint, an image picker and a text
 * field. onFinishInflate looks up the child views. setChoiceIndex stores the row index and numbers
 * the hint. setChoiceHandler and setEditHandler pass the views to outside handlers, and showData
 * fills the row from an OptionBean. setChoiceIndex must run before setChoiceHandler, because the
 * binder receives mIndex at bind time and the index is 0 until it is set.
 */
package com.bralerix.main.android.customview.special;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.core.vote2.FieldBinder;
import com.bralerix.main.android.core.callback.EditTextCallback;
import com.bralerix.main.android.databean.OptionBean;
import com.bralerix.main.android.util.ImageLoader;

public class VoteCreateImgChoice extends RelativeLayout {
    private TextView mHintTxt;
    private String mHintString;
    private EditText mEditText;
    private ImageView mDisImageView;
    private View mImgChoose;
    private int mIndex;

    public VoteCreateImgChoice(Context context) {
        this(context, null);
    }

    public VoteCreateImgChoice(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteCreateImgChoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hint is a format string that takes a 1-based number, so setChoiceIndex(0) shows the
        // number 1.
        mHintString = context.getResources().getString(R.string.activity_votecreate_choice_hint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHintTxt = (TextView) findViewById(R.id.vcreate_choice_img_hint);
        mEditText = (EditText) findViewById(R.id.vcreate_choice_edit);
        mImgChoose = findViewById(R.id.vcreate_choice_img_layout);
        mDisImageView = (ImageView) findViewById(R.id.vcreate_choice_img);
    }

    public void setChoiceIndex(int index) {
        mIndex = index;
        mHintTxt.setText(String.format(mHintString, index + 1));
    }

    public void setChoiceHandler(FieldBinder fieldBinder) {
        // The image area and the image view are bound under the same index as the text field, so
        // the binder can match a picked image to the right choice.
        fieldBinder.bindItem(mImgChoose, mDisImageView, mIndex);
        fieldBinder.bindInput(mEditText, mIndex);
    }

    public void showData(OptionBean optionBean) {
        if (optionBean == null) {
            return;
        }

        // A null or empty picture URL shows the placeholder drawable, so a reused row never keeps
        // an earlier image.
        if (TextUtils.isEmpty(optionBean.getPicurl())) {
            mDisImageView.setImageResource(R.drawable.vcreate_small_photo);
        } else {
            ImageLoader.getInstance().display(optionBean.getPicurl(), mDisImageView);
        }

        String content = optionBean.getChoicecontent();
        // Empty content leaves whatever text is already in the field; otherwise the cursor is
        // moved to the end of the new text.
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
        // Changes the field to a plain single-line text class and gives the keyboard a Done action
        // key.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
