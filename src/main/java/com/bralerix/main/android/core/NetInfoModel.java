/*
 * Sends the user's birthday to UserService.updateUserBirthday together with the session token and
 * uid, formatted with the yyyy-MM-dd pattern. It also passes the current user's note2 value and
 * returns the call as an Observable composed with ioTransformer.
 */
package com.bralerix.main.android.core;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.base.RxApiHelper;
import com.bralerix.main.android.databean.NetInfoResponse;
import com.bralerix.main.android.databean.UserInfoBean;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.UserService;
import com.bralerix.main.android.util.time.TimeFormatUtils;

import rx.Observable;

public class NetInfoModel extends RxApiHelper {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private UserService apiService2;
    /**
     * Builds the Retrofit service on first use and reuses it afterwards.
     */
    private UserService getService() {
        if (apiService2 == null) {
            apiService2 = ApiClient.getBaseRetrofit().create(UserService.class);
        }

        return apiService2;
    }


    public Observable<NetInfoResponse> fetchNetInfo(long birthday) {
        UserInfoBean userInfo = UserSession.getInstance().getUser();
        // With no user in the session, the last argument is an empty string instead of note2.
        String icon = userInfo != null ? userInfo.getNote2() : "";
        return getService()
                .updateUserBirthday(UserSession.token, UserSession.uid,
                        TimeFormatUtils.formatTime(birthday, DATE_FORMAT), icon)
                .compose(ioTransformer());

    }

}
