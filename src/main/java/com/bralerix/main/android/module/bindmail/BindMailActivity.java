/*
 * Shows a two-step mail-binding screen. The first step's texts depend on mIsBind. A click on the
 * first-step button goes to the presenter, which answers through showSecondStep to swap the
 * visible container. Views are injected into the BindView fields, and BaseActivity supplies
 * mPresenter and inflates the layout id returned by getContentViewId.
 */
package com.bralerix.main.android.module.bindmail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.customview.CustomEdittext;

public class BindMailActivity extends BaseActivity<BindMailPresenter> implements BindMailContract.View {

    @BindView(R.id.container_bindmail_first_step)
    LinearLayout firstStepLayout;
    @BindView(R.id.img_bindmail_first_step_icon)
    ImageView firstImgIcon;
    @BindView(R.id.txt_bindmail_first_step_advise1)
    TextView advise1TextView;
    @BindView(R.id.txt_bindmail_first_step_advise2)
    TextView advise2TextView;
    @BindView(R.id.btn_bindmail_first_step)
    Button firstStepButton;
    @BindView(R.id.container_bindmail_second_step)
    LinearLayout secondStepLayout;
    @BindView(R.id.edit_bindmail_second_step)
    CustomEdittext customEdittext;
    @BindView(R.id.btn_bindmail_second_step)
    Button secondStepButton;

    /**
     * Read only in initView. When true, the first step shows the "change binding" texts; when
     * false, it shows the "not bound" texts plus the second advise line.
     */
    private boolean mIsBind;//是否绑定过
    /**
     * Shared by both step buttons, but the switch has a case only for the first-step id, so that
     * is the only click here that reaches the presenter.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bindmail_first_step://换绑邮箱
                    mPresenter.changeBindMail();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bindmail_main;
    }

    @Override
    protected void initView() {
        firstStepButton.setOnClickListener(mOnClickListener);
        secondStepButton.setOnClickListener(mOnClickListener);
        // advise2's visibility is set in both branches, so it is hidden for a bound account and
        // shown otherwise, whatever the layout's default is.
        if (mIsBind) {
            advise1TextView.setText(getString(R.string.activity_bindmail_changebind_advise1));
            advise2TextView.setVisibility(View.GONE);
            firstStepButton.setText(getString(R.string.activity_bindmail_changebind_btn_text));
        } else {
            advise2TextView.setVisibility(View.VISIBLE);
            advise1TextView.setText(getString(R.string.activity_bindmail_nobind_advise1));
            advise2TextView.setText(getString(R.string.activity_bindmail_nobind_advise2));
            firstStepButton.setText(getString(R.string.activity_bindmail_nobind_btn_text));
        }
    }

    @Override
    public void showFirstStep() {
        // showFirstStep and showSecondStep each set both containers, so exactly one step is
        // visible after either call.
        firstStepLayout.setVisibility(View.VISIBLE);
        secondStepLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSecondStep() {
        firstStepLayout.setVisibility(View.GONE);
        secondStepLayout.setVisibility(View.VISIBLE);
    }

}
