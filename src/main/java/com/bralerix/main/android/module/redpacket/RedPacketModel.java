/*
 * Links the red-packet screen to an app-wide event bus under the "RxEvent" key. An event with code
 * 1101 stores a packet code and an amount. A later event with code 1100 reports payment: an
 * intArg1 of 0 reposts the stored values as event 1102 and closes the bound activity, and any
 * other value shows a payment error toast. submitResult posts 1102 directly from its arguments.
 * bindActivity has to run before payment events arrive, because the listener finishes the stored
 * activity.
 */
package com.bralerix.main.android.module.redpacket;

import android.app.Activity;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.KeyValueStore;
import com.bralerix.main.android.common.ToastHelper;
import com.bralerix.main.android.databean.rxbean.RxEvent;

public class RedPacketModel extends BaseModel<RedPacketContract.RedPacketPresenterContract> implements RedPacketContract.Model {
    /**
     * Filled from a 1101 event's floatArg1 and widened to double when reposted in event 1102.
     */
    private float amount;
    private String packetCode;

    private Activity activity;

    public RedPacketModel(final RedPacketContract.RedPacketPresenterContract presenter, KeyValueStore keyValueStore) {
        super(presenter, keyValueStore);
    }

    @Override
    public void bindActivity(Activity param) {
        // Stored before the listener is registered, because a 1100 success event finishes this
        // activity.
        this.activity = param;
        registerEventListener();
    }

    @Override
    public void submitResult(Activity act, String code, double amount) {
        RxEvent rxEvent = new RxEvent();
        rxEvent.code = 1102;
        rxEvent.stringArg1 = code;
        rxEvent.doubleArg1 = amount;
        subscriptions.post("RxEvent", rxEvent);
        // Skips finish when the activity is already closing.
        if (!act.isFinishing())
            act.finish();
    }

    public void registerEventListener() {

        //支付结果告诉
        subscriptions.subscribe("RxEvent", obj -> {
            if (obj instanceof RxEvent) {
                RxEvent rxEvent = (RxEvent) obj;

                // For example, 1101 carrying code "A" and 2.5, then 1100 with intArg1 0, posts
                // 1102 with "A" and 2.5. A 1100 arriving before any 1101 posts a null code and 0.
                if (rxEvent.code == 1100) {
                    if (rxEvent.intArg1 == 0) {
                        RxEvent remindEvent = new RxEvent();
                        remindEvent.code = 1102;
                        remindEvent.stringArg1 = packetCode;
                        remindEvent.doubleArg1 = amount;
                        subscriptions.post("RxEvent", remindEvent);
                        if (!activity.isFinishing())
                            activity.finish();
                    } else {
                        ToastHelper.showToast(R.string.pay_error);
                    }
                }

                if (rxEvent.code == 1101) {
                    packetCode = rxEvent.stringArg1;
                    amount = rxEvent.floatArg1;
                }
            }
        });
    }
}
