/*
 * Drives the gift-box order form: it shows the gifts from a passed-in GiftBoxBean, collects name,
 * phone, district, address and remark, and sends a free order or a paid one through
 * ExchangePresenter. The view setup builds the widgets, the data setup wires the listeners, and
 * the listener setup reads the bean, creates presenter6 and fills in counts and prices. The
 * listeners only dereference presenter6 when they fire, after it has been assigned. The presenter
 * calls back through ExchangeView to show errors, prefill a saved address, toggle the postage tip
 * and launch WeChat or Alipay payment. Both a free submit and a successful payment end in
 * dismissLoading, which shows the success overlay.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.activity.h5.GiftBoxH5Activity;
import com.bralerix.main.android.activity.h5.H5StarCityActivity;
import com.bralerix.main.android.adapter.GiftBoxAdapter;
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.core.gift.ExchangeModel;
import com.bralerix.main.android.core.gift.ExchangePresenter;
import com.bralerix.main.android.core.gift.ExchangeView;
import com.bralerix.main.android.core.pay.AlipayHelper;
import com.bralerix.main.android.core.pay.WechatPayHelper;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.dialog.DistrictSelectDialog;
import com.bralerix.main.android.customview.dialog.PayDialog;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.info.AddressResponse;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.orhanobut.logger.Logger;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.NumberFormat;

import rx.functions.Action1;

public class OrderGiftActivityNew extends BaseViewActivity implements ExchangeView

{
    private ScrollView scrollView;
    private AnimHintEditText nameInput;
    private AnimHintEditText addressInput;
    private AnimHintEditText phoneInput;
    private TextView submitButton;
    private AnimHintEditText districtInput;
    private AnimHintEditText remarkInput;
    private ViewGroup postageTipLayout;//包邮提示
    private TextView orderPriceView;//订单价格
    private TextView priceView;//本单价格
    private RecyclerView giftRecyclerView;

    private AnimatorSet errorTipAnimator;
    private TextView errorTip;
    private GiftBoxAdapter adapter;
    private DistrictSelectDialog districtDialog;
    /**
     * Created in initListener with the gift box; every field change, area choice, validation and
     * submit goes through it.
     */
    private ExchangePresenter presenter6;
    private PayDialog payDialog;

    /**
     * 开启页面
     */
    public static void start(Context context, GiftBoxBean giftBox) {
        Intent intent = new Intent(context, OrderGiftActivityNew.class);
        intent.putExtra("bean", giftBox);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_gift_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.id.titlebar_starcity, R.string.toordergift_starcity);
        payDialog = new PayDialog(this, R.style.dialog_60_transparent);
        submitButton = (TextView) findViewById(R.id.btn_toorder_starcity);
        giftRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        scrollView = (ScrollView) findViewById(R.id.scroll_starcity);
        nameInput = (AnimHintEditText) findViewById(R.id.et_name_starcity);
        addressInput = (AnimHintEditText) findViewById(R.id.et_adr_starcity);
        phoneInput = (AnimHintEditText) findViewById(R.id.et_number_starcity);
        districtInput = (AnimHintEditText) findViewById(R.id.et_district_starcity);
        addressInput = (AnimHintEditText) findViewById(R.id.et_adr_starcity);
        remarkInput = (AnimHintEditText) findViewById(R.id.et_remark);
        postageTipLayout = (ViewGroup) findViewById(R.id.vg_postage_tip);
        orderPriceView = (TextView) findViewById(R.id.tv_order_price);
        priceView = (TextView) findViewById(R.id.tv_price);
        // Lets the address wrap over three lines instead of scrolling sideways; the IME flags stop
        // the full-screen extract editor and show a Done action.
        addressInput.getEditText().setLines(3);
        addressInput.getEditText().setMaxLines(3);
        addressInput.getEditText().setHorizontallyScrolling(false);
        addressInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        districtInput = (AnimHintEditText) findView(R.id.et_district_starcity);
        districtInput.setEditText("请选择");
        // With no key listener the district text cannot be typed; it only changes through the
        // district dialog or a prefilled address.
        districtInput.getEditText().setKeyListener(null);
        phoneInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        // 13 characters hold an 11-digit number plus the two spaces added by the phone formatter.
        phoneInput.setMaxEditLength(13);
        adapter = new GiftBoxAdapter(context);
        giftRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Dividers are 0.5dp tall and inset 16dp on both sides.
        int dividerHeight = (int) getResources().getDimension(R.dimen.dp_0_5);
        int dividerPadding = ColorUtil.dp2px(context, 16.0F);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        giftRecyclerView.addItemDecoration(builder
                .color(ColorUtil.getColor(context, R.color.line_f2f2f2))
                .size(dividerHeight)
                .margin(dividerPadding, dividerPadding)
                .build());
        // The list sits inside a ScrollView, so it scrolls with the page rather than on its own.
        giftRecyclerView.setNestedScrollingEnabled(false);
        giftRecyclerView.setAdapter(adapter);
        errorTip = (TextView) findViewById(R.id.login_error_tip);
        int tipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // Moves the tip up by its own height so it stays hidden until showMessage slides it in.
        errorTip.setTranslationY(-tipHeight);
        districtDialog = new DistrictSelectDialog(context);
        districtDialog.initData(subscriptions);
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_to_starcity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5StarCityActivity.start(context);
            }
        });
        findView(R.id.v_select_district).setOnClickListener(v -> districtDialog.show());
        // Keeps the visible district text and the presenter's area in step; showAddress does the
        // same for a prefilled address.
        districtDialog.setOnSelectListener((province, city, district) -> {
            districtInput.getEditText().setText(province + " " + city + " " + district);
            presenter6.onAreaSelected(province, city, district);
        });
        findViewById(R.id.btn_toorder_starcity).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String name = nameInput.getText();
                String adress = addressInput.getText();
                String contact = phoneInput.getText();
                String phone = contact;
                String remark = remarkInput.getText();
                // Spaces from the phone formatting are removed before validating. A positive cost
                // opens the pay dialog, whose listener validates again and submits the paid order.
                // A zero or lower cost submits at once.
                if (presenter6.validate(name, adress, phone.replace(" ", ""), remark)) {
                    if (giftBox.getCost() > 0) {
                        payDialog.show();
                    } else {
                        presenter6.submitOrder(name, adress, phone.replace(" ", ""), remark);
                    }
                }
            }
        });
        nameInput.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher reports its field to the presenter under a fixed number: 1 for
                // name, 2 for address, 3 for phone.
                presenter6.onFieldChanged(1, s.toString());
            }
        });
        addressInput.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter6.onFieldChanged(2, s.toString());
            }
        });
        phoneInput.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // groups the number as "xxx xxxx xxxx" and keeps the cursor in place
                if (s != null && s.length() != 0) {
                    // Spaces are kept only at positions 3 and 8 and dropped elsewhere. When the
                    // built text reaches length 4 or 9 with a digit at the end, a space goes in
                    // before that digit. Example: typing the fourth digit gives "1381", which
                    // becomes "138 1".
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < s.length(); j++) {
                        if (j == 3 || j == 8 || s.charAt(j) != ' ') {
                            sb.append(s.charAt(j));
                            if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // setEditText fires this watcher again, but the second pass builds text equal
                    // to the input, so the loop stops.
                    if (!sb.toString().equals(s.toString())) {
                        // index starts just after the edited character. Example: inserting at
                        // start 3 with before 0 gives "138 1", where position 3 is the new space,
                        // so index goes from 4 to 5 and the cursor lands after the "1". With a
                        // deletion (before 1) it moves back instead.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        phoneInput.setEditText(sb.toString());
                        phoneInput.setSelection(Math.min(index, sb.length()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Cuts the text to the 13-character limit and strips spaces, so the presenter only
                // sees up to 11 digits.
                if (s.length() > 13) {
                    text = text.substring(0, 13);
                }
                presenter6.onFieldChanged(3, text.replaceAll(" ", ""));
            }
        });
        payDialog.setOnSelectedListener(position -> {
            String name = nameInput.getText();
            String adress = addressInput.getText();
            String phone = phoneInput.getText();
            String remark = remarkInput.getText();
            if (presenter6.validate(name, adress, phone.replace(" ", ""), remark)) {
                // the first dialog entry maps to pay type 3, the other to 4
                int payType = position == 0 ? 3 : 4;
                presenter6.submitPaid(name, adress, phone.replace(" ", ""), remark, payType);
            }
        });
    }

    @Override
    protected void initListener() {
        int number = 0;
        // The activity closes when the bean is missing or has no gifts, before presenter6 exists,
        // so nothing else runs on bad input.
        giftBox = getIntent().getParcelableExtra("bean");
        if (giftBox == null || giftBox.getGifts() == null || giftBox.getGifts().size() == 0) {
            Logger.e("giftBoxBean数据错误");
            finish();
            return;
        }

        presenter6 = new ExchangePresenter(this, subscriptions, new ExchangeModel(), giftBox);
        presenter6.subscribeRxEvents();
        adapter.setAll(giftBox.getGifts());
        for (int i = 0; i < giftBox.getGifts().size(); i++) {
            // The button label gets the total quantity: gifts numbered 2 and 3 append "(5)".
            number += giftBox.getGifts().get(i).getNumber();
        }
        submitButton.append("(");
        submitButton.append(String.valueOf(number));
        submitButton.append(")");
        // The same formatted cost goes into both price views and the pay dialog.
        String price = priceFormat.format(giftBox.getCost());
        priceView.append(price);
        orderPriceView.append(price);
        payDialog.setPrice(giftBox.getCost());
    }

    private GiftBoxBean giftBox;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void showMessage(String message) {
        errorTip.setText(message);
        // Cancelling the running animation lets a new message restart the slide instead of
        // overlapping the old one.
        if (errorTipAnimator != null) {
            errorTipAnimator.cancel();
        }
        errorTipAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    @Override
    public void dismissLoading() {
        // Hides the keyboard, then shows the success overlay; the empty click listener keeps taps
        // from reaching the form underneath.
        getRightView();
        View success = findViewById(R.id.rl_order_success);
        success.setVisibility(View.VISIBLE);
        success.setOnClickListener(v -> {
        });

        Glide.with(PiaoApplication.getContext())
                .load(R.drawable.account_icon_success)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Adds up the per-frame delays to get one loop's length. For example, 20
                        // frames at 50 ms give 1000 ms, so the tip appears after 500 ms. Returning
                        // false lets Glide still put the drawable on the target.
                        GifDrawable gif = (GifDrawable) resource;
                        int gifTotalDuration = 0;
                        GifDecoder gifDecoder = gif.getDecoder();
                        for (int i = 0; i < gif.getFrameCount(); i++) {
                            gifTotalDuration += gifDecoder.getDelay(i);
                        }
                        // show the tip halfway through the success animation
                        subscriptions.add(RxUtil.delay(gifTotalDuration / 2).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                findViewById(R.id.ly_suc_tip).setVisibility(View.VISIBLE);
                            }
                        }));
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget((ImageView) findViewById(R.id.vote_create_s_icon), 1));

        findViewById(R.id.back_index).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ActivityStack.getInstance().startHomePage((Activity) context);
            }
        });
        findViewById(R.id.lookat_gift).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                GiftBoxH5Activity.startToOrderTab(context);
            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Switches the selected state, not the enabled state, so the button still takes clicks;
        // validation in its click handler decides whether anything is sent.
        if (enabled) {
            findViewById(R.id.btn_toorder_starcity).setSelected(true);
        } else {
            findViewById(R.id.btn_toorder_starcity).setSelected(false);
        }
    }

    @Override
    public void showAddress(AddressResponse.Bean address) {
        nameInput.setEditText(address.getUserName());
        phoneInput.setEditText(address.getPhone());
        addressInput.setEditText(address.getAddress());
        districtInput.setEditText(address.getDistrictStr());
        presenter6.onAreaSelected(address.getProvince(), address.getCity(), address.getDistrict());
    }

    @Override
    public void setCostVisible(boolean visible) {
        // The presenter decides when the postage tip layout is shown or hidden.
        postageTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWechatOrder(OrderWechatPayResponse.InfoBean orderInfo) {
        // The order fields go to the WeChat helper. Success shows the same screen as a free order;
        // failure shows a message.
        WechatPayHelper.pay(this, orderInfo.getAppid(), orderInfo.getPartnerid(), orderInfo.getPrepayid(),
                orderInfo.getNoncestr(), orderInfo.getTimestamp(), orderInfo.getSign(), new WechatPayHelper.PayCallback() {
                    @Override
                    public void onPaySuccess() {
                        dismissLoading();
                    }

                    @Override
                    public void onPayFailure() {
                        presenter.showMessage("支付失败");
                    }
                });
    }

    @Override
    public void showAlipayOrder(OrderAlipayResponse.InfoBean orderInfo) {
        // Alipay uses one order-info string; its callbacks are handled the same way as WeChat's.
        AlipayHelper.pay(this, orderInfo.getOrderInfo(),
                new AlipayHelper.PayCallback() {
                    @Override
                    public void onPaySuccess() {
                        OrderGiftActivityNew.this.dismissLoading();
                    }

                    @Override
                    public void onPayFailure() {
                        presenter.showMessage("支付失败");
                    }
                });
    }

    /**
     * Uses the default locale, so grouping and decimal marks follow the device.
     */
    NumberFormat priceFormat = NumberFormat.getInstance();

    public void getRightView() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
