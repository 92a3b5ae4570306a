/*
 * Data source for pages of one user's participation lists. It keeps that user's key, notes whether
 * the key is the signed-in user, and lazily builds a ParticipateApi proxy on the base-URL client.
 */
package com.bralerix.main.android.api.base;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.ParticipateApi;

public class BallotPagedDataSource<T> extends PagedDataSource {

    private ParticipateApi api;

    protected String key;
    protected boolean useCache;

    public BallotPagedDataSource(String key) {
        //判断是否是用户本身的
        this.key = key;
        this.useCache = UserSession.getInstance().isCurrentUid(key);
    }

    /**
     * The proxy is built once per instance, and the second check inside the lock keeps racing
     * threads from building two. It keeps the base URL in force when it was built, so a later
     * ApiClient.toggleServer does not change it.
     */
    protected ParticipateApi getApi() {
        if (this.api == null) {
            synchronized (this) {
                if (this.api == null) {
                    this.api = ApiClient.getBaseRetrofit().create(ParticipateApi.class);
                }
            }
        }
        return this.api;
    }
}
