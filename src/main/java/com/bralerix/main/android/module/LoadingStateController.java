package com.bralerix.main.android.module;

import android.view.View;

import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.module.callback.ListCallback;

/**
 * Loading layer of a first-generation list over core.NetHintController: a retry from the network
 * hint asks the owner to reload. While disabled the layer shows no loading, and the owner hears
 * onSkipLoading instead.
 */
public class LoadingStateController {

    private NetHintController hintController;
    private ListCallback listCallback;
    private boolean enabled;

    public LoadingStateController(View netErrorLayer, ListCallback listCallback) {
        this.listCallback = listCallback;
        this.hintController = new NetHintController(netErrorLayer, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (LoadingStateController.this.listCallback != null) {
                    LoadingStateController.this.listCallback.onReload();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hintController.setLoading(false);
        }
    }

    public void showLoading(boolean show) {
        if (enabled) {
            hintController.setLoading(show);
        } else if (show && listCallback != null) {
            listCallback.onSkipLoading();
        }
    }
}
