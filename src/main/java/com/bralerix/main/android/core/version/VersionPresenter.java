/*
 * Asks the version API for the latest version status and shows it on the view, or shows status 0
 * if the fetch fails. The subscription is added to the inherited subscriptions collection.
 */
package com.bralerix.main.android.core.version;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.BasePresenter;
import com.bralerix.main.android.api.VersionApi;

public class VersionPresenter extends BasePresenter<VersionView> {
    private VersionApi versionModel = new VersionApi();

    public VersionPresenter(VersionView view, RxEventManager rxManager) {
        super(view, rxManager);
    }

    public void checkVersion(){
        subscriptions.addSubscription(versionModel.fetchVersion()
                .subscribe(getVersionBean -> {
                    getView().showUpdateStatus(getVersionBean.status);
                },
                throwable -> {
                    getView().showUpdateStatus(0);
                }));
    }

}
