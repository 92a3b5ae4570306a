/*
 * Collects a name, address, district, phone and remark for one gift and submits them through an
 * ExchangePresenter, with this activity acting as its ExchangeView. onCreate reads the type extra
 * before calling super.onCreate. initView finds and configures the views, initData attaches
 * listeners that call presenter5, and initListener reads the gift extra and only then builds
 * presenter5, so those listeners rely on it existing by the time they fire. Field edits go to
 * presenter5.onFieldChanged with codes 1 to 3, the submit button sends all fields at once, and the
 * presenter answers through showMessage, setSubmitEnabled, showAddress and dismissLoading, the
 * last of which reveals the success overlay.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.bralerix.main.android.common.ActivityStack;
import com.bralerix.main.android.core.gift.ExchangeModel;
import com.bralerix.main.android.core.gift.ExchangePresenter;
import com.bralerix.main.android.core.gift.ExchangeView;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.dialog.DistrictSelectDialog;
import com.bralerix.main.android.databean.GiftBean;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.info.AddressResponse;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.animation.AnimationHelper;
import com.bralerix.main.android.util.app.ColorUtil;
import com.bralerix.main.android.util.view.DebouncedClickListener;
import com.bralerix.main.android.util.view.ViewUtils;

import rx.functions.Action1;

public class OrderGiftActivity extends BaseViewActivity implements ExchangeView {

    /**
     * Values for the TYPE extra: points shows the gift's point price, lottery a fixed label, and
     * any other value leaves priceText as the layout set it. An absent extra counts as
     * TYPE_POINTS.
     */
    public static final int TYPE_POINTS = 100;
    public static final int TYPE_LOTTERY = 200;
    public static final String EXTRA_GIFT = "GIFT";
    public static final String EXTRA_TYPE = "TYPE";
    int[] btnColors;
    private int type;
    private TextView priceText;
    private ImageView giftImage;
    private View exchangeEntry;
    private AnimHintEditText nameInput;
    private AnimHintEditText addressInput;
    private AnimHintEditText phoneInput;
    private AnimHintEditText districtInput;
    private AnimHintEditText remarkInput;
    private TextView errorTip;
    private AnimatorSet errorAnimator;
    /**
     * Created in initListener; the listeners from initData and showAddress call it, so it is null
     * before then.
     */
    private ExchangePresenter presenter5;
    private DistrictSelectDialog districtDialog;

    /**
     * The inherited onRestoreInstanceState is not called, so saved view state is not restored into
     * this form.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so type is already set for whatever setup runs inside it.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_POINTS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_gift;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showErrorPage(R.id.titlebar_starcity, R.string.toordergift_starcity);
        remarkInput = (AnimHintEditText) findView(R.id.et_remark);
        priceText = (TextView) findViewById(R.id.tv_price_starcity);
        giftImage = (ImageView) findViewById(R.id.iv_gift_starcity);
        nameInput = (AnimHintEditText) findViewById(R.id.et_name_starcity);
        // No extract UI keeps the full-screen landscape editor from covering the form; Done closes
        // the keyboard.
        nameInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        addressInput = (AnimHintEditText) findViewById(R.id.et_adr_starcity);
        // Three fixed lines that wrap instead of scrolling sideways, so a long address stays
        // readable.
        addressInput.getEditText().setLines(3);
        addressInput.getEditText().setMaxLines(3);
        addressInput.getEditText().setHorizontallyScrolling(false);
        addressInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        exchangeEntry = findViewById(R.id.lookat_gift);
        phoneInput = (AnimHintEditText) findViewById(R.id.et_number_starcity);
        districtInput = (AnimHintEditText) findView(R.id.et_district_starcity);
        districtInput.setEditText("请选择");
        // With no key listener the district text cannot be typed; it changes only through the
        // district dialog or showAddress.
        districtInput.getEditText().setKeyListener(null);
        phoneInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        // 13 fits the 3-4-4 format the phone watcher produces: 11 digits plus two spaces.
        phoneInput.setMaxEditLength(13);
        errorTip = (TextView) findViewById(R.id.login_error_tip);
        int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // Starts shifted up by its own height, out of its slot; showMessage animates it into view.
        errorTip.setTranslationY(-errorTipHeight);
        btnColors = new int[]{ColorUtil.getColor(OrderGiftActivity.this, R.color.storestar_btn_bg1), ColorUtil.getColor(OrderGiftActivity.this, R.color.storestar_btn_bg2)};
        districtDialog = new DistrictSelectDialog(context);
        // The dialog gets the activity's subscriptions for its data loading.
        districtDialog.initData(subscriptions);
    }

    @Override
    protected void initData() {
        findView(R.id.v_select_district).setOnClickListener(view -> districtDialog.show());
        // On a pick, shows the three parts joined by spaces and passes them separately to the
        // presenter, which needs them apart.
        districtDialog.setOnSelectListener((province, city, district) -> {
            districtInput.getEditText().setText(province + " " + city + " " + district);
            presenter5.onAreaSelected(province, city, district);
        });

        findViewById(R.id.btn_toorder_starcity).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Spaces added by the phone formatter are stripped before submitting.
                presenter5.submitOrder(nameInput.getText(), addressInput.getText(),
                        phoneInput.getText().replace(" ", ""), remarkInput.getText());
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
                // Field code 1 is the name; the address uses 2 and the phone 3.
                presenter5.onFieldChanged(1, s.toString());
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
                presenter5.onFieldChanged(2, s.toString());
            }
        });
        phoneInput.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text needs no formatting.
                if (s == null || s.length() == 0) return;
                // 按 3-4-4 的格式插入空格
                StringBuilder sb = new StringBuilder();
                // Keeps every non-space character, plus whatever sits at index 3 or 8 where spaces
                // belong; when the builder reaches length 4 or 9 and its last character is not a
                // space, a space goes in before it. Example: 12345 becomes 123 45, because
                // appending 4 makes 1234, length 4, which turns into 123 4, and then 5 is
                // appended.
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if (sb.length() == 4 || sb.length() == 9) {
                            char c = sb.charAt(sb.length() - 1);
                            if (c != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // Rewrites only when formatting changed the text; if setEditText fires this
                // watcher again, the already formatted text compares equal and nothing is
                // rewritten.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor goes just after the changed character, moved past a newly inserted
                    // space when typing (before is 0) or back by one when deleting. Example:
                    // typing 4 after 123 gives start 3, builder 123 4; index 4 hits the space at
                    // 3, so it becomes 5, the end of the text.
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
                    // min keeps the cursor within the new text's length.
                    phoneInput.setSelection(Math.min(index, sb.length()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // Only the first 13 characters count, and spaces are removed before the presenter
                // sees the phone.
                if (s.length() > 13) {
                    val = val.substring(0, 13);
                }
                presenter5.onFieldChanged(3, val.replaceAll(" ", ""));
            }
        });
        exchangeEntry.setOnClickListener(view -> {
            // Opening the exchange record list also closes this order screen.
            ActivityLauncher.startActivity2(OrderGiftActivity.this, ExchangeRecordActivity.class);
            finish();
        });

    }

    @Override
    protected void initListener() {
        final GiftBean gift = getIntent().getParcelableExtra(EXTRA_GIFT);
        // Without a gift extra there is nothing to order, so the screen closes before presenter5
        // is built.
        if (gift == null) {
            finish();
            return;
        }
        if (type == TYPE_POINTS) priceText.setText(gift.getPoint() + "束星光兑换");
        else if (type == TYPE_LOTTERY) priceText.setText("抽奖礼品");
        ImageLoader.getInstance().load(gift.getImg(), giftImage);
        giftImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ViewUtils.showPicDetail((Activity) context, view, gift.getImg());
            }
        });
        // The presenter orders a box, so the gift goes in as a one-gift box (its type picks it).
        presenter5 = new ExchangePresenter(this, subscriptions, new ExchangeModel(),
                GiftBoxBean.getFromJson("{\"gifts\":[" + JsonUtil.getGson().toJson(gift) + "]}"));
        // Started only after presenter5 is assigned, since the listeners and view callbacks all go
        // through it.
        presenter5.subscribeRxEvents();
    }


    /**
     * Cancels any running slide before starting a new one, so back-to-back messages restart the
     * animation instead of overlapping.
     */
    @Override
    public void showMessage(String message) {
        errorTip.setText(message);
        if (errorAnimator != null) {
            errorAnimator.cancel();
        }
        errorAnimator = AnimationHelper.bounceSlide(errorTip, 2000);
    }

    /**
     * Hides the soft keyboard through getRightView, reveals the success overlay and plays the
     * success image, then shows the tip partway through.
     */
    @Override
    public void dismissLoading() {


        getRightView();
        final View successView = findViewById(R.id.rl_order_success);
        successView.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay take every tap, so the form beneath cannot be
        // pressed.
        successView.setOnClickListener(view -> {
        });
        Glide.with(PiaoApplication.getContext()).load(R.drawable.account_icon_success)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The cast needs the loaded resource to be a GifDrawable; summing each
                        // frame's delay gives the length of one loop.
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder decoder = gifDrawable.getDecoder();
                        final int count = gifDrawable.getFrameCount();
                        int delay = 0;
                        for (int i = 0; i < count; i++) {
                            delay += decoder.getDelay(i);
                        }
                        // 动画播放到一半时显示成功提示
                        subscriptions.add(RxUtil.timer(delay / 2).subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                showSuccessTip((Long) o);
                            }

                            public void showSuccessTip(Long aLong) {
                                findViewById(R.id.ly_suc_tip).setVisibility(View.VISIBLE);
                            }
                        }));
                        // Returning false lets Glide still put the drawable into the target.
                        return false;
                    }
                }).into(new GlideDrawableImageViewTarget((ImageView) findViewById(R.id.vote_create_s_icon), 1));
        findViewById(R.id.back_index).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ActivityStack.getInstance().startHomePage((Activity) context);
            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Uses the selected state, not enabled, so the button still receives clicks when it looks
        // off.
        if (enabled) {
            findViewById(R.id.btn_toorder_starcity).setSelected(true);
        } else {
            findViewById(R.id.btn_toorder_starcity).setSelected(false);
        }
    }

    @Override
    public void setCostVisible(boolean visible) {

    }

    @Override
    public void showAddress(AddressResponse.Bean address) {
        // Fills the form from a saved address; the phone passes through the formatting watcher,
        // and the area is sent to the presenter directly because setting the district text
        // notifies nothing.
        nameInput.setEditText(address.getUserName());
        phoneInput.setEditText(address.getPhone());
        addressInput.setEditText(address.getAddress());
        districtInput.setEditText(address.getDistrictStr());
        presenter5.onAreaSelected(address.getProvince(), address.getCity(), address.getDistrict());
    }

    @Override
    public void showWechatOrder(OrderWechatPayResponse.InfoBean orderInfo) {

    }

    @Override
    public void showAlipayOrder(OrderAlipayResponse.InfoBean orderInfo) {

    }

    /**
     * Hides the soft keyboard for this window; if the system returns no input manager, nothing
     * happens.
     */
    public void getRightView() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
