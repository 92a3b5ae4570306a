/*
 * A dialog that shows one line of text and dismisses itself about two seconds after each show
 * call. The wait is an Rx delay whose subscription is registered with the supplied RxEventManager,
 * and only onNext closes the dialog.
 */
package com.bralerix.main.android.customview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.util.RxUtil;
import com.orhanobut.logger.Logger;

import rx.Subscriber;

public class StarSimpleToastDialog extends Dialog {

    private RxEventManager rxManager;
    TextView tv;

    public StarSimpleToastDialog(Activity context, RxEventManager rxManager) {
        super(context, R.style.loading_dialog);
        this.rxManager = rxManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_toast_star);
        tv = (TextView) findViewById(R.id.tv);

        setCanceledOnTouchOutside(false);
    }

    public void show(int txtid) {
        // show() must come first: it runs onCreate on the first call, which looks up tv; setting
        // the text before that would find no TextView.
        show();
        tv.setText(txtid);
        hideToast();
    }

    public void show(String txt) {
        show();
        tv.setText(txt);
        hideToast();
    }

    private void hideToast() {
        // Each show starts its own timer, so a second show within two seconds is closed by the
        // first timer.
        rxManager.addSubscription(RxUtil.delay(2000).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the dialog stays open; the failure is only logged.
                Logger.e(e.getMessage(), e);
            }

            @Override
            public void onNext(Object o) {
                dismiss();
            }
        }));
    }
}
