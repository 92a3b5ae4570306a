package com.bralerix.main.android.net;

import com.bralerix.main.android.network.ApiClient;

import retrofit2.Retrofit;

/**
 * Retrofit of the wallet page's calls: the app's base client, so it follows the server the app is
 * set to (ApiClient.setServerHost).
 */
public class RetrofitClient {

    public static Retrofit getRetrofit() {
        return ApiClient.getBaseRetrofit();
    }
}
