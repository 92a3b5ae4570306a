/*
 * Screen for entering an amount, a size and a text, and then paying through a chosen pay type and
 * a secret code. Every decision lives in the presenter: the activity reports each edit and click
 * to mPresenter, and it only changes what is shown when the presenter calls back through the
 * MoneyContract.View methods. The flow moves through three displays: the entry form with its
 * upload button, the pay panel with a list of pay types, and the secret entry panel that replaces
 * the pay type panel. Back presses go to the presenter first, so it can step back through these
 * displays.
 */
package com.bralerix.main.android.module.money;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.MoneyPayTypeAdapter;
import com.bralerix.main.android.base.BaseActivity;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.customview.SecretInputShowView;
import com.bralerix.main.android.databean.MoneyPayTypeBean;
import com.bralerix.main.android.util.KeyBoardUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class MoneyActivity extends BaseActivity<MoneyPresenter> implements MoneyContract.View {

    @BindView(R.id.img_title_back)
    ImageView iconBack;         //返回按钮
    @BindView(R.id.edit_money_num)
    EditText numEditText;
    @BindView(R.id.edit_money_size)
    EditText sizeEditText;
    @BindView(R.id.edit_money_content)
    EditText contentEditText;
    @BindView(R.id.txt_money_show)
    TextView showTextView;      //显示收入或支出多少钱
    @BindView(R.id.btn_money_upload)
    Button uploadBtn;           //上传按钮
    @BindView(R.id.container_money_pay)
    RelativeLayout payContainer;
    @BindView(R.id.container_money_pay_type)
    RelativeLayout typeContainer;
    @BindView(R.id.list_money_pay_type)
    RecyclerView payListView;
    @BindView(R.id.txt_money_pay_show)
    TextView payShowTextView;   // 支付金额
    @BindView(R.id.btn_money_pay)
    Button payBtn;
    @BindView(R.id.container_money_pay_secret)
    RelativeLayout containerSecret;
    @BindView(R.id.layout_money_pay_secret_show)
    SecretInputShowView inputShowView;
    /**
     * Receives the typed secret, while inputShowView only draws how many characters have been
     * entered.
     */
    @BindView(R.id.edit_money_pay_secret_foucs)
    EditText secretFocunsEdit;
    @BindView(R.id.txt_money_pay_secret_cancel)
    TextView secretCancel;
    @BindView(R.id.txt_money_pay_head_cancel)
    TextView payCancel;

    /**
     * Created lazily the first time the pay panel is shown, then reused.
     */
    private MoneyPayTypeAdapter mMoneyPayTypeAdapter;

    /**
     * Read once in initView and used by both buttons for their disabled and enabled looks.
     */
    private int mDisableColor;
    private int mEnableColor;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_money_main;
    }

    @Override
    protected void initView() {
        // The colours are loaded first, and mPresenter.initData runs last, because the presenter
        // may call back into changeUploadBtnState at once and needs them set.
        mDisableColor = getResources().getColor(R.color.bottom_btn_disable);
        mEnableColor = getResources().getColor(R.color.activity_login_main_bg);

        iconBack.setOnClickListener(mOnClickListener);
        uploadBtn.setOnClickListener(mOnClickListener);
        payBtn.setOnClickListener(mOnClickListener);
        secretCancel.setOnClickListener(mOnClickListener);
        payCancel.setOnClickListener(mOnClickListener);

        // All three fields share one watcher that sends all three current texts, so the presenter
        // always sees the complete form.
        numEditText.addTextChangedListener(mTextWatcher);
        sizeEditText.addTextChangedListener(mTextWatcher);
        contentEditText.addTextChangedListener(mTextWatcher);
        numEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        sizeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        secretFocunsEdit.addTextChangedListener(mSecretWatcher);

        mPresenter.initData();
    }

    @Override
    public void showMoney(String money) {
        showTextView.setText(money);
    }

    /**
     * Only the colours change and setEnabled is never called, so clicks still reach onClickUpload
     * while the button looks disabled.
     */
    @Override
    public void changeUploadBtnState(boolean state) {
        if (state) {
            uploadBtn.setTextColor(Color.BLACK);
            uploadBtn.setBackgroundColor(mEnableColor);
        } else {
            uploadBtn.setTextColor(Color.WHITE);
            uploadBtn.setBackgroundColor(mDisableColor);
        }
    }

    /**
     * Showing the panel hides the upload button and replaces the pay type list each time; hiding
     * it leaves the adapter and its old data in place.
     */
    @Override
    public void changePayTypeShowState(boolean state, String money, List<MoneyPayTypeBean> dataList) {
        if (state) {
            payContainer.setVisibility(View.VISIBLE);
            uploadBtn.setVisibility(View.GONE);

            payShowTextView.setText(money);

            // Built only once, because adding the divider decoration again on a later show would
            // stack a second set of dividers on the same RecyclerView.
            if (mMoneyPayTypeAdapter == null) {
                mMoneyPayTypeAdapter = new MoneyPayTypeAdapter();
                mMoneyPayTypeAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<MoneyPayTypeBean>() {
                    @Override
                    public void onItemClick(MoneyPayTypeBean data, int position) {
                        // Only the position goes to the presenter, which resolves the pay type
                        // from its own list.
                        mPresenter.choosePayIndex(position);
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                payListView.setLayoutManager(layoutManager);
                payListView.setAdapter(mMoneyPayTypeAdapter);
                // The adapter also supplies the drawable, thickness and margin of each divider.
                payListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                        .drawableProvider(mMoneyPayTypeAdapter)
                        .sizeProvider(mMoneyPayTypeAdapter)
                        .marginProvider(mMoneyPayTypeAdapter)
                        .build());
            }
            mMoneyPayTypeAdapter.setDataList(dataList);
        } else {
            payContainer.setVisibility(View.GONE);
            uploadBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void changePayTypeBtnState(boolean state) {
        if (state) {
            payBtn.setTextColor(Color.BLACK);
            payBtn.setBackgroundColor(mEnableColor);
        } else {
            payBtn.setTextColor(Color.WHITE);
            payBtn.setBackgroundColor(mDisableColor);
        }
    }

    /**
     * Each time the panel opens it clears the last entry, resets the indicator to zero and raises
     * the keyboard on the focused field. Clearing the text also fires mSecretWatcher, so the
     * presenter receives an empty secret here.
     */
    @Override
    public void changeSecretContainerState(boolean state) {
        if (state) {
            containerSecret.setVisibility(View.VISIBLE);
            typeContainer.setVisibility(View.GONE);

            secretFocunsEdit.requestFocus();
            secretFocunsEdit.setText("");
            inputShowView.setCurrentIndex(0);
            KeyBoardUtil.upKeyBoard(secretFocunsEdit);
        } else {
            containerSecret.setVisibility(View.GONE);
            typeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeSecretCurrentIndex(int position) {
        inputShowView.setCurrentIndex(position);
    }

    /**
     * One listener serves all five clickable views and dispatches by id; unknown ids are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_title_back:   // 点击返回
                    finish();
                    break;
                case R.id.btn_money_upload: // 点击上传
                    mPresenter.onClickUpload();
                    break;
                case R.id.txt_money_pay_head_cancel:
                    mPresenter.onClickPayCancel();
                    break;
                case R.id.btn_money_pay:
                    mPresenter.onClickPay();
                    break;
                case R.id.txt_money_pay_secret_cancel:
                    mPresenter.onClickSecretCancel();
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The three fields are read directly instead of using charSequence, since the
            // presenter needs every field and not just the one that changed.
            mPresenter.onContentChange(numEditText.getText().toString(),
                    sizeEditText.getText().toString(),
                    contentEditText.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher mSecretWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The whole secret is sent on each keystroke, and the presenter moves the indicator
            // through changeSecretCurrentIndex.
            mPresenter.onSecretChange(secretFocunsEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onBackPressed() {
        // A true result means the presenter handled the press, for example by closing a panel, and
        // only false lets the activity finish.
        if (!mPresenter.onBackPress()) {
            super.onBackPressed();
        }
    }
}
