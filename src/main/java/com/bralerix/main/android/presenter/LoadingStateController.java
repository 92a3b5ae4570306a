package com.bralerix.main.android.presenter;

import android.view.View;

import com.bralerix.main.android.core.NetHintController;
import com.bralerix.main.android.core.callback.ConfirmCallback;
import com.bralerix.main.android.presenter.listener.ListCallback;

/**
 * Loading and network error layer of a list page over core.NetHintController; a retry from the
 * error hint goes to the ListCallback.
 */
public class LoadingStateController {

    private NetHintController hintController;

    public LoadingStateController(View netErrorLayer, final ListCallback listCallback) {
        hintController = new NetHintController(netErrorLayer, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (listCallback != null) {
                    listCallback.onRetry();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void setErrorVisible(boolean visible) {
        hintController.showHint(visible);
    }

    /**
     * Hiding the loading also hides the whole layer.
     */
    public void setLoadingVisible(boolean visible) {
        hintController.setLoading(visible);
    }
}
