/*
 * Fetches the list of activity switches from the advert service, picks the entry whose code is
 * "001", saves it under the "ACTIVITY_INVITE_TEST" preference key and broadcasts it as an RxEvent
 * with code 1400. The request is built from CommonParams and unwrapped by the inherited
 * responseTransformer. An anonymous Subscriber handles the result, and its onNext passes the list
 * to handleActivities.
 */
package com.bralerix.main.android.api;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.ActivityBean;
import com.bralerix.main.android.databean.rxbean.RxEvent;
import com.bralerix.main.android.network.AdvertApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.CommonParams;
import com.bralerix.main.android.util.cache.AppPrefs;
import com.orhanobut.logger.Logger;

import java.util.List;

import rx.Subscriber;

public class ActivitySwitchApi extends RxApiHelper{

    private AdvertApi service;

    /**
     * Creates the Retrofit service on first use and reuses it for later calls on the same
     * instance.
     */
    private AdvertApi getService(){
        if(service == null){
            service = ApiClient.getBaseRetrofit().create(AdvertApi.class);
        }
        return service;
    }


    public void fetchActivitySwitch(){
        getService().fetchAdverts(CommonParams.build()).compose(this.<List<ActivityBean>>responseTransformer()).subscribe(new Subscriber<List<ActivityBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and nothing is saved or posted, so whatever the
                // preference held before stays as it was.
                Logger.e(e, "获取活动开关数据出错");
            }

            @Override
            public void onNext(List<ActivityBean> activityBeans) {
                handleActivities(activityBeans);
            }
            public void handleActivities(List<ActivityBean> activityBeanList){
                Logger.d("获取活动开关数据成功");
                // Stays null when the list is null, empty or has no "001" entry, and null is then
                // still saved and posted.
                ActivityBean tpActivity = null;
                if(activityBeanList != null && activityBeanList.size() > 0) {
                    // Every entry is scanned, so with codes "001", "002", "001" the last "001"
                    // bean is the one kept.
                    for (ActivityBean bean:activityBeanList) {
                        if("001".equals(bean.getCode())) {
                            Logger.d("获取活动开关：开");
                            tpActivity = bean;
                            AppPrefs.saveJson("ACTIVITY_INVITE_TEST", tpActivity);
                        }
                    }
                }
                AppPrefs.saveJson("ACTIVITY_INVITE_TEST", tpActivity);
                RxEvent rxEvent = new RxEvent();
                rxEvent.code = 1400;
                rxEvent.objArg1 = tpActivity;
                // Posted after the save, so a listener that reads the preference sees the same
                // bean that objArg1 carries.
                new RxEventManager().post(RxEvent.EVENT,rxEvent);
            }
        });
    }
}
