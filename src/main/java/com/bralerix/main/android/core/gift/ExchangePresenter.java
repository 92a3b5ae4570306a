/*
 * Drives the gift-exchange form. It serializes the chosen gifts into a JSON parameter once and
 * prefills the default address. It also tracks per-field validity to enable the submit button, and
 * submits either a free exchange or a WeChat/Alipay payment order. Field edits and area selection
 * set boolean flags that updateSubmitState combines, while submission re-checks the raw inputs in
 * fillParams before any request. After a free exchange succeeds, it refetches the user's details
 * into UserSession, broadcasts the new point total and posts a refresh RxEvent. All subscriptions
 * go through the RxEventManager handed to BasePresenter.
 */
package com.bralerix.main.android.core.gift;

import com.google.gson.Gson;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.core.follow.UserDetailModel;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.GiftBoxBean;
import com.bralerix.main.android.databean.SimpleGiftBean;
import com.bralerix.main.android.databean.UserDetailBean;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.databean.info.OrderAlipayResponse;
import com.bralerix.main.android.databean.info.OrderWechatPayResponse;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.CommonParams;
import com.bralerix.main.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class ExchangePresenter extends BasePresenter<ExchangeView> {

    private Gson gson;
    private ExchangeModel exchangeModel;
    private GiftBoxBean giftBox;
    /**
     * Built once in the constructor and sent unchanged as infoJson with every order.
     */
    private String giftsJson;

    /**
     * Set by onFieldChanged; updateSubmitState enables submit only when these three and
     * areaSelected are all true.
     */
    boolean nameFilled = false;
    boolean addressFilled = false;
    boolean phoneValid = false;
    boolean areaSelected = false;

    /**
     * Filled by onAreaSelected. fillParams only copies them after areaSelected is true, so they
     * are set by then.
     */
    String province, city, district;

    /**
     * Kept so that the default-address load can be dropped as soon as the user edits a field or
     * picks an area.
     */
    Subscription addressSubscription;

    /**
     * The view is touched during construction: the cost row is shown only when the box cost is
     * positive, so a cost of 0 hides it.
     */
    public ExchangePresenter(ExchangeView view, RxEventManager manager, ExchangeModel model, GiftBoxBean box) {
        super(view, manager);
        this.exchangeModel = model;
        this.giftBox = box;
        gson = new Gson();

        // 生成gifts请求参数
        List<SimpleGiftBean> simpleGifts = new ArrayList<>();
        // Each gift is reduced to its type, exchange id and lottery number. A box with no gifts
        // still produces infoJson, as an empty JSON array.
        for (int i = 0; i < giftBox.getGifts().size(); i++) {
            simpleGifts.add(new SimpleGiftBean(giftBox.getGifts().get(i).getType(),
                    giftBox.getGifts().get(i).getExchangeId(), giftBox.getGifts().get(i).getLotteryNo()));
        }
        giftsJson = gson.toJson(simpleGifts);

        // 设置界面
        getView().setCostVisible(giftBox.getCost() > 0);
    }

    /**
     * Starts the default-address request. A null bean leaves the form untouched, and errors go to
     * BasePresenter's errorAction.
     */
    public void subscribeRxEvents() {
        // 加载默认地址
        addressSubscription = exchangeModel.getDefaultAddress()
                .subscribe(bean -> {
                    if (bean != null) {
                        getView().showAddress(bean);
                    }
                }, errorAction());
        subscriptions.addSubscription(addressSubscription);
    }

    /**
     * Applies the same checks and messages as fillParams without building params, and remark is
     * not examined. Order: any empty required field, then phone format, then area; only the first
     * failure message is shown.
     */
    public boolean validate(String name, String address, String phone, String remark) {
        // 提交时验证前面参数
        boolean valid = true;
        if (TextUtil.isEmpty(name) || TextUtil.isEmpty(address) || TextUtil.isEmpty(phone)) {
            getView().showMessage("请填写完整信息！");
            valid = false;
        } else if (!StringUtils.isValidPhoneNumber(phone)) {
            getView().showMessage("请输入正确手机号码！");
            valid = false;
        } else if (!areaSelected) {
            getView().showMessage("请选择地区！");
            valid = false;
        }
        return valid;
    }

    /**
     * Returns false and leaves params untouched on the first failed check. The phone is
     * format-checked as passed here, whereas onFieldChanged strips spaces first.
     */
    private boolean fillParams(Map<String, String> params, String name, String address, String phone, String remark) {
        // 提交时验证前面参数
        boolean valid = true;
        if (TextUtil.isEmpty(name) || TextUtil.isEmpty(address) || TextUtil.isEmpty(phone)) {
            getView().showMessage("请填写完整信息！");
            valid = false;
        } else if (!StringUtils.isValidPhoneNumber(phone)) {
            getView().showMessage("请输入正确手机号码！");
            valid = false;
        } else if (!areaSelected) {
            getView().showMessage("请选择地区！");
            valid = false;
        }

        if (valid) {
            params.put("username", name);
            params.put("phone", phone);
            params.put("address", address);
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            params.put("infoJson", giftsJson);
            // remark is optional and is left out of the map when empty.
            if (!TextUtil.isEmpty(remark)) {
                params.put("remark", remark);
            }
        }
        return valid;
    }

    /**
     * 提交兑换订单
     */
    public void submitOrder(String name, String address, String phone, String remark) {
        Map<String, String> params = CommonParams.create();
        // For a free exchange the response body is ignored; success triggers a user refresh and a
        // refresh event.
        if (fillParams(params, name, address, phone, remark)) {
            // 提交普通订单
            subscribe2(exchangeModel.submitOrder(params), list -> {
                // 兑换成功后，重新拉取个人信息，然后再刷新界面
                refreshUserInfo();
                postRefreshEvent();
            });
        }
    }

    /**
     * 提交支付订单
     */
    public void submitPaid(String name, String address, String phone, String remark, int payType) {
        Map<String, String> params = CommonParams.create();
        if (fillParams(params, name, address, phone, remark)) {
            // payType travels with the order as a string. Values other than 3 or 4 fill the params
            // but send no request.
            params.put("payType", String.valueOf(payType));

            // 3: 微信支付, 4: 支付宝
            if (payType == 3) {
                // 提交微信支付
                subscribe2(exchangeModel.createWechatOrder(params),
                        (OrderWechatPayResponse.InfoBean data) -> getView().showWechatOrder(data));
            } else if (payType == 4) {
                // 提交支付宝订单
                subscribe2(exchangeModel.createAlipayOrder(params),
                        (OrderAlipayResponse.InfoBean data) -> getView().showAlipayOrder(data));
            }
        }
    }

    /**
     * Fetches fresh details for the session uid and copies nickname, avatar, sex, note2, viptype
     * (stored as note3) and point onto the stored user. It then persists the user. The loading
     * indicator is dismissed on both success and failure; with no session user, only the dismissal
     * happens.
     */
    private void refreshUserInfo() {
        UserDetailModel model = new UserDetailModel(UserSession.uid);
        model.fetchUserDetail(new IndexCallback<UserDetailBean>() {
            @Override
            public void onItemChanged(int requestCode, UserDetailBean response) {
                UserInfoBean user = UserSession.getInstance().getUser();
                if (user != null) {
                    user.setNickname(response.nickname);
                    user.setHeadpicurl(response.headpicurl);
                    user.setSex(response.sex);
                    user.setNote2(response.note2);
                    user.setNote3(response.viptype);
                    user.setPoint(response.point);
                    UserSession.getInstance().setUser(user, false);
                    // Broadcasts the updated point total as an int event through the shared
                    // manager.
                    RxEventHelper.sendIntEvent(subscriptions, user.getPoint());
                }
                getView().dismissLoading();
            }

            @Override
            public void onItemRemoved(int requestCode) {
                getView().dismissLoading();
            }
        });
    }

    /**
     * Notifies listeners of the shared manager's "RxEvent" tag with the fixed code this presenter
     * uses after an exchange.
     */
    private void postRefreshEvent() {
        RxEvent rxEvent = new RxEvent();
        rxEvent.code = 1350;
        subscriptions.post("RxEvent", rxEvent);
    }

    /**
     * Any edit cancels the pending default-address load so it cannot overwrite typed input. Types
     * outside 1–3 change no flag but still recompute the submit state. For the phone, spaces are
     * removed before the format check, so a number typed in groups still counts as valid.
     */
    public void onFieldChanged(int type, String value) {
        // 如果用户自己填写了，则停止自动获取地址
        subscriptions.removeSubscription(addressSubscription);

        // 1: 姓名, 2: 地址, 3: 手机号
        switch (type) {
            case 1:
                nameFilled = !TextUtil.isEmpty(value);
                break;
            case 2:
                addressFilled = !TextUtil.isEmpty(value);
                break;
            case 3:
                phoneValid = !TextUtil.isEmpty(value) && StringUtils.isValidPhoneNumber(value.replaceAll(" ", ""));
                break;
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        if (nameFilled && addressFilled && phoneValid && areaSelected) {
            getView().setSubmitEnabled(true);
        } else {
            getView().setSubmitEnabled(false);
        }
    }

    /**
     * Marks the area as chosen and stores the three parts for fillParams; nothing in this class
     * sets areaSelected back to false.
     */
    public void onAreaSelected(String province, String city, String district) {
        // 如果用户自己填写了，则停止自动获取地址
        subscriptions.removeSubscription(addressSubscription);

        areaSelected = true;
        this.province = province;
        this.city = city;
        this.district = district;
        updateSubmitState();
    }
}
