/*
 * Screen where the user types feedback text and a contact, then submits them. Every edit in either
 * field sends both current texts to the presenter, which passes them to the model; the model calls
 * back through changeUploadBtnState to enable or grey out the upload button. An upload click
 * reaches the presenter only while that state is enabled. After a successful submit, showFinish
 * reveals the finish panel, and its text view closes the screen. The bound view fields are filled
 * by FeedbackActivity_ViewBinding.
 */
package com.bralerix.main.android.module.feedback;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;

public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.View {
    @BindView(R.id.img_title_back)
    ImageView iconBack;
    @BindView(R.id.txt_title)
    TextView titleText;

    @BindView(R.id.edit_feedback_content)
    EditText contentEdit;

    @BindView(R.id.edit_feedback_contact)
    EditText contactEdit;

    @BindView(R.id.btn_feedback_upload)
    TextView uploadView;

    @BindView(R.id.container_feedback_finish)
    LinearLayout finishContainer;

    @BindView(R.id.txt_feedback_finish)
    TextView finishView;


    /**
     * Mirrors the last value passed to changeUploadBtnState. It is false until the first text
     * change, so upload clicks are ignored at first.
     */
    private boolean mIsEnableClick;
    private int mEnableColor;
    private int mDefColor;
    /**
     * A field initializer, so the listener exists before initView registers it on the three
     * clickable views.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_feedback_upload:
                    if (mIsEnableClick) {
                        mPresenter.onUploadClick();
                    }
                    break;
                case R.id.txt_feedback_finish:
                    finish();
                    break;
                // This case falls into default, which only breaks.
                case R.id.img_title_back:
                    finish();
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback_main;
    }

    @Override
    protected void initView() {
        Resources resources = getResources();
        // Both colours are read once here and reused on every state change.
        mDefColor = resources.getColor(R.color.next_btn_disable);
        mEnableColor = resources.getColor(R.color.activity_login_main_bg);
        uploadView.setOnClickListener(mOnClickListener);
        finishView.setOnClickListener(mOnClickListener);
        iconBack.setOnClickListener(mOnClickListener);
        titleText.setText(R.string.activity_setting_help);
        // Both edits share one watcher, so a change in either field checks the pair again.
        contentEdit.addTextChangedListener(mTextWatcher);
        contactEdit.addTextChangedListener(mTextWatcher);
    }

    /**
     * Although it is declared below initView, this field is set at construction like every field
     * initializer, so it is non-null when initView adds it.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads both edits rather than the changed charSequence, because the presenter needs
            // the pair; for example, content "hi" with an empty contact is sent as ("hi", "").
            mPresenter.onEditContentChange(contentEdit.getText().toString(), contactEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void changeUploadBtnState(boolean state) {
        // Stored before the colours change, so the click listener and the button's look stay in
        // step.
        mIsEnableClick = state;
        if (state) {
            uploadView.setBackgroundColor(mEnableColor);
            uploadView.setTextColor(Color.BLACK);
        } else {
            uploadView.setBackgroundColor(mDefColor);
            uploadView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void showFinish() {
        // Only shows the finish panel; nothing in this class hides it again.
        finishContainer.setVisibility(View.VISIBLE);
    }
}
