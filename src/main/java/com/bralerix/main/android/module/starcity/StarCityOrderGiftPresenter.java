/*
 * Presenter of the order form for one star city gift, whose type is fixed at construction. The
 * view starts with its button disabled. onInputChanged updates one of three flags per edit and
 * enables the button only when all three hold. submitOrder checks the fields again, builds the
 * request from CommonParams plus the address fields and an infoJson array holding the gift type,
 * and sends it through StarCityModel. A submitting flag blocks a second request until the first
 * one ends. A WebAPIException message goes to the form, and any other error goes to handleError.
 */
package com.bralerix.main.android.module.starcity;

import android.text.TextUtils;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.util.CommonParams;
import com.bralerix.main.android.util.Exception.WebAPIException;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Order form of one star city gift: tracks the three fields for the button state, checks them on
 * submit and orders the gift (goodsexchange/exchange.do) paid with star points.
 */
public class StarCityOrderGiftPresenter extends BasePresenter<StarCityOrderGiftView> {

    public static final int FIELD_NAME = 1;
    public static final int FIELD_ADDRESS = 2;
    public static final int FIELD_PHONE = 3;

    private StarCityModel model;
    private int giftType;

    /**
     * The flags start false and each is set only by edits to its own field, so a field never
     * edited keeps the button disabled.
     */
    private boolean nameFilled;
    private boolean addressFilled;
    private boolean phoneValid;
    /**
     * Set just before the request and cleared in both callbacks; while it is true, submitOrder
     * returns without doing anything.
     */
    private boolean submitting;

    public StarCityOrderGiftPresenter(StarCityOrderGiftView view, RxEventManager subscriptions,
                                      StarCityModel model, int giftType) {
        super(view, subscriptions);
        this.model = model;
        this.giftType = giftType;
        view.setButtonState(false);
    }

    /**
     * field is FIELD_NAME, FIELD_ADDRESS or FIELD_PHONE (the phone without spaces).
     */
    public void onInputChanged(int field, String value) {
        switch (field) {
            case FIELD_NAME:
                // value must not be null here; a value of only spaces counts as empty.
                nameFilled = !TextUtils.isEmpty(value.trim());
                break;
            case FIELD_ADDRESS:
                addressFilled = !TextUtils.isEmpty(value.trim());
                break;
            case FIELD_PHONE:
                // The phone is checked as given, with no trimming.
                phoneValid = StringUtils.isValidPhoneNumber(value);
                break;
        }
        if (getView() != null) {
            getView().setButtonState(nameFilled && addressFilled && phoneValid);
        }
    }

    public void submitOrder(String name, String address, String phone) {
        if (submitting || getView() == null) {
            return;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || TextUtils.isEmpty(phone)) {
            getView().showErrorTip("请填写完整信息！");
            return;
        }
        if (!StringUtils.isValidPhoneNumber(phone)) {
            getView().showErrorTip("请输入正确手机号码！");
            return;
        }
        // CommonParams supplies the uid and token, and the form fields are added to that map.
        Map<String, String> params = CommonParams.create();
        params.put("username", name);
        params.put("address", address);
        params.put("phone", phone);
        List<Map<String, Integer>> gifts = new ArrayList<>();
        // A list with one entry, so a giftType of 5 serializes to [{"type":5}].
        gifts.add(Collections.singletonMap("type", giftType));
        params.put("infoJson", JsonUtil.getGson().toJson(gifts));

        submitting = true;
        subscriptions.addSubscription(model.submitOrder(params).subscribe(new Action1<Object>() {
            @Override
            public void call(Object response) {
                submitting = false;
                if (getView() != null) {
                    getView().showOrderSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                submitting = false;
                // The server's refusal (no points left, daily limit) is shown in the form.
                if (throwable instanceof WebAPIException && getView() != null) {
                    // The server's message is shown as is, in place of the fixed tips above.
                    getView().showErrorTip(throwable.getMessage());
                } else {
                    handleError(throwable);
                }
            }
        }));
    }
}
