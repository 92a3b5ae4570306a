package com.bralerix.main.android.netapi;

import com.bralerix.main.android.network.ApiClient;

import retrofit2.Retrofit;

/**
 * Retrofit holder of the first-generation screens. It builds no client of its own: each getter
 * hands out one of ApiClient's clients, so the legacy App_*.do calls go to the server the app is
 * set to (ApiClient.baseUrl, changed by setServerHost or toggleServer) and carry the same headers.
 */
public class BaseNetApi {

    /**
     * The App_*.do routes under app/, with the session cookie jar.
     */
    public static Retrofit getRetrofit() {
        return ApiClient.getAppRetrofit();
    }

    /**
     * The App_*.do routes under application/ (user info, follow and join lists, comment pages).
     */
    public static Retrofit getOopRetrofit() {
        return ApiClient.getApplicationRetrofit();
    }

    /**
     * The root of the interface, where the Alipay account calls sit.
     */
    public static Retrofit getAlipayRetrofit() {
        return ApiClient.getBaseRetrofit();
    }
}
