/*
 * Declares the view, model and presenter roles of the red-packet screen. The presenter and the
 * model share the same two operations, binding an activity and submitting a packet code with an
 * amount, so the presenter can hand each call straight to the model.
 */
package com.bralerix.main.android.module.redpacket;

import android.app.Activity;

import com.bralerix.main.android.base.MvpView;
import com.bralerix.main.android.base.Releasable;
import com.bralerix.main.android.core.MvpPresenter;

public interface RedPacketContract {
    interface View extends MvpView<RedPacketPresenterContract> {

    }

    interface Model extends Releasable<RedPacketPresenterContract> {
        void bindActivity(Activity activity);

        void submitResult(Activity activity, String code, double amount);
    }

    interface RedPacketPresenterContract extends
            MvpPresenter<View, Model> {
        void bindActivity(Activity activity);

        void submitResult(Activity activity, String code, double amount);
    }
}
