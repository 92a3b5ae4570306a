/*
 * Order form for redeeming one gift: it shows the gift's point price and image, collects a name,
 * address and phone number, and leaves checking and submitting to a presenter. The gift arrives as
 * a parcelable intent extra, and initData builds the presenter with the gift's type. Every edit
 * reports the field's new text to the presenter under a numeric field code (1 name, 2 address, 3
 * phone), and the presenter answers through setButtonState and showErrorTip. The submit button
 * sends the three values, with the phone's spaces removed. On success the presenter calls
 * showOrderSuccess, which plays a one-shot animation and offers a button that closes the screen.
 */
package com.bralerix.main.android.activity;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XNestedScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.customview.AnimHintEditText;
import com.bralerix.main.android.customview.playstar.NoDoubleClickListener;
import com.bralerix.main.android.databean.StarCityGiftBean;
import com.bralerix.main.android.module.starcity.StarCityModel;
import com.bralerix.main.android.module.starcity.StarCityOrderGiftPresenter;
import com.bralerix.main.android.module.starcity.StarCityOrderGiftView;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RxTimerUtils;
import com.bralerix.main.android.util.anim.AnimUtils;
import com.bralerix.main.android.util.view.ImageTransitionUtils;
import com.bralerix.main.android.util.resource.ContextColorUtils;

import rx.functions.Action1;

public class StarCityOrderGiftActivity extends BaseViewActivity implements StarCityOrderGiftView {
    /**
     * Intent extra key under which the caller must put a parcelable gift; initData uses the extra
     * directly, so it is required.
     */
    public static final String EXTRA_GIFT = "GIFT";
    private XNestedScrollView scrollView;
    private TextView priceView;
    private ImageView giftImage;
    private AnimHintEditText nameInput;
    private AnimHintEditText addressInput;
    private AnimHintEditText phoneInput;
    private TextView errorTip;

    /**
     * Kept so that a new error tip can cancel one that is still animating.
     */
    private AnimatorSet tipAnimator;
    private StarCityOrderGiftPresenter presenter;
    /**
     * Button background colours: index 0 for the disabled look and index 1 for the enabled look,
     * read by setButtonState.
     */
    int[] btnColors;
    /**
     * Held so that onResume registers the root layout listener only once, not on every resume.
     */
    private View.OnLayoutChangeListener layoutListener;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_starcity_order_gift;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(R.id.titlebar_starcity, R.string.toordergift_starcity);
        scrollView = (XNestedScrollView) findViewById(R.id.scroll_starcity);
        priceView = (TextView) findViewById(R.id.tv_price_starcity);
        giftImage = (ImageView) findViewById(R.id.iv_gift_starcity);

        nameInput = (AnimHintEditText) findViewById(R.id.et_name_starcity);
        addressInput = (AnimHintEditText) findViewById(R.id.et_adr_starcity);
        phoneInput = (AnimHintEditText) findViewById(R.id.et_number_starcity);
        phoneInput.setEditInputType(EditorInfo.TYPE_CLASS_NUMBER);
        // Thirteen characters fit 11 digits plus the two spaces that the phone formatter inserts.
        phoneInput.setMaxEditLength(13);

        errorTip = (TextView) findViewById(R.id.login_error_tip);
        int errorTipHeight = getResources().getDimensionPixelOffset(R.dimen.error_tip_height);
        // The error tip starts shifted up by its own height, so it stays hidden until showDropTip
        // drops it into view.
        errorTip.setTranslationY(-errorTipHeight);
        btnColors = new int[]{
                ContextColorUtils.getColor(this, R.color.storestar_btn_bg1),
                ContextColorUtils.getColor(this, R.color.storestar_btn_bg2)};
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_toorder_starcity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String name = nameInput.getText().toString();
                String adr = addressInput.getText().toString();
                String phone = phoneInput.getText().toString();
                // Display spaces are removed here, so the presenter receives digits only.
                phone = phone.replace(" ", "");
                presenter.submitOrder(name, adr, phone);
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
                presenter.onInputChanged(1, s.toString());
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
                presenter.onInputChanged(2, s.toString());
            }
        });
        addressInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // Returning true consumes Enter on the address field, so the key goes no further; any
            // other action returns false and keeps its default handling.
            @Override
            public boolean onEditorAction(TextView textView, int arg1, KeyEvent keyEvent) {
                //Enter事件
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });
        phoneInput.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text needs no formatting.
                if (s == null || s.length() == 0) {
                    return;
                }
                // Format the number as "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                // Rebuilds the text keeping only non-space characters, except that positions 3 and
                // 8 are kept even when they hold a space. Whenever the builder reaches length 4 or
                // 9 and ends in a non-space, a space is put before that last character. For
                // example, "1381" becomes "138 1".
                for (int i = 0; i < s.length(); i++) {
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The text is rewritten only when formatting changed it; if setting the text fires
                // this watcher again, the new text already matches and nothing more happens.
                if (!sb.toString().equals(s.toString())) {
                    // start is where the edit began, so start + 1 sits just after a one-character
                    // insert. If a space now sits at start, the cursor skips past it on insert
                    // (before == 0) or steps back before it on delete; otherwise a one-character
                    // delete moves the cursor back one. Example: typing '1' after "138" gives
                    // start 3, and sb "138 1" has a space at 3 with before 0, so index becomes 5,
                    // the end.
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
                    // Clamped to the new length so the selection never points past the text.
                    phoneInput.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Cut to 13 characters before the spaces are stripped, matching the field's
                // maximum length.
                if (phone.length() > 13) {
                    phone = phone.substring(0, 13);
                }
                presenter.onInputChanged(3, phone.replaceAll(" ", ""));
            }
        });
    }

    @Override
    protected void initData() {
        final StarCityGiftBean gift = getIntent().getParcelableExtra(EXTRA_GIFT);
        // The price label is the gift's point cost followed by a fixed suffix.
        priceView.setText(gift.getPoint() + "束星光兑换");
        ImageLoader.getInstance().load(gift.getImg(), giftImage);
        giftImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Tapping the image opens a transition to a view of the same image URL, using the
                // activity's context field cast to Activity.
                ImageTransitionUtils.startTransition((Activity) StarCityOrderGiftActivity.this.context, v, gift.getImg());
            }
        });
        // The presenter is created only here, and every listener reads the field when it fires, so
        // it must be set before any input or click reaches them.
        presenter = new StarCityOrderGiftPresenter(this, subscriptions, new StarCityModel(), gift.getType());
    }

    @Override
    public void showErrorTip(String error) {
        errorTip.setText(error);
        // The previous drop animation is cancelled first, so errors in quick succession restart
        // the tip instead of running two animators on the same view.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        tipAnimator = AnimUtils.showDropTip(errorTip, 2000);
    }

    @Override
    public void showOrderSuccess() {
        // The keyboard is hidden first so it does not cover the success overlay.
        hideKeyboard();
        findViewById(R.id.rl_order_success).setVisibility(View.VISIBLE);
        // Loaded with the application context into a GlideDrawableImageViewTarget whose second
        // argument of 1 makes a GIF play a single loop.
        Glide.with(PiaoApplication.getAppContext()).load(R.drawable.cvote_succ)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling; the
                        // success tip then never appears, because the timer starts only in
                        // onResourceReady.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        GlideDrawable glideDrawable = resource;
                        // The cast expects the success drawable to decode as a GIF; the total play
                        // time is the sum of each frame's delay read from the decoder.
                        GifDrawable gifDrawable = (GifDrawable) glideDrawable;
                        GifDecoder gifDecoder = gifDrawable.getDecoder();
                        int duration = 0;
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            duration += gifDecoder.getDelay(i);
                        }
                        // The tip appears halfway through the animation: 20 frames with a delay of
                        // 50 each sum to 1000, so the timer gets 500. The subscription goes into
                        // the activity's container, so it belongs to this screen.
                        subscriptions.add(RxTimerUtils.timer(duration / 2).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                findViewById(R.id.ly_suc_tip).setVisibility(View.VISIBLE);
                            }
                        }));
                        // Returning false lets Glide still place the drawable into the target.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget((ImageView) findViewById(R.id.vote_create_s_icon), 1));
        findViewById(R.id.vote_create_s_back_index).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void setButtonState(boolean enable) {
        if (enable) {
            // Only the colour changes; the click listener stays attached, so the presenter still
            // receives every submit.
            findViewById(R.id.btn_toorder_starcity).setBackgroundColor(btnColors[1]);
        } else {
            findViewById(R.id.btn_toorder_starcity).setBackgroundColor(btnColors[0]);
        }
    }

    /**
     * Posting with zero delay through a Handler on the current thread defers the scroll until the
     * current layout pass has finished.
     */
    private void scrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        }, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns, and the null check keeps the listener from
        // being added again. Any layout change of the root view, such as a resize when the
        // keyboard opens, calls scrollToBottom.
        if (layoutListener == null) {
            layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    scrollToBottom();
                }
            };
            findViewById(R.id.rootview).addOnLayoutChangeListener(layoutListener);
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyboard() {
        // getSystemService can return null, hence the guard; the decor view's window token targets
        // this activity's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
