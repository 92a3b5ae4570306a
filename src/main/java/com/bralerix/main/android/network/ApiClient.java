/*
 * Holds the server URLs and builds three lazily cached Retrofit clients: one for the base URL, one
 * for its app/ folder and one for its application/ folder. Each client gets 60-second read and
 * connect timeouts, Gson decoding, an RxJava adapter and a common-header interceptor, and only the
 * app/ client keeps cookies. toggleServer and setServerHost rewrite every URL and drop the cached
 * clients, so the next getter rebuilds against the new host. getCommonParams supplies a uid/token
 * map in the shape @FieldMap methods take.
 */
package com.bralerix.main.android.network;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.AppConfig;
import com.bralerix.main.android.util.CookieStore;
import com.bralerix.main.android.util.app.ColorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String wwwBaseUrl = "https://www.ballot-service.example/Piao_Interface/";
    public static final String mobileBaseUrl = "https://m.ballot-service.example/Piao_Interface/";

    public static final String devBaseUrl = "http://10.0.0.65:8080/Piao_Interface/";

    private static final String headerAppKey = "appPiao";
    private static final String headerAppValue = "sampleapp";
    private static final String uidKey = "uid";
    private static final String tokenKey = "token";
    private static final String headerPlatformKey = "platform";
    private static final String headerPlatformValue = "Android";
    private static final String headerVersionKey = "appVersion";
    private static final String headerUpgradeKey = "upgradeVersion";
    private static final String headerUpgradeValue = "100144";

    /**
     * Read once at class load from the application context, so that context must already exist
     * when ApiClient is first touched.
     */
    private static final String appVersion = ColorUtil.getAppVersion(PiaoApplication.getContext());

    /**
     * Starts false, so the initial baseUrl is mobileBaseUrl. Assigning it directly rebuilds no
     * URL; only toggleServer does.
     */
    public static boolean debug = false;

    public static String baseUrl = debug ? wwwBaseUrl : mobileBaseUrl;
    public static String appUrl = baseUrl + "app/";
    public static String applicationUrl = baseUrl + "application/";
    public static String redBagUrl = baseUrl + "redBag/";
    /** baseUrl under the name the web-page callers read; follows toggleServer/setServerHost. */
    public static String BASE_URL = baseUrl;

    /**
     * Each cached client is null until its getter first runs, and toggleServer and setServerHost
     * set it back to null.
     */
    private static Retrofit appRetrofit;
    private static Retrofit baseRetrofit;
    private static Retrofit applicationRetrofit;

    public static void toggleServer() {
        debug = !debug;
        // Example: from the start state (debug false), one call gives debug true and baseUrl
        // wwwBaseUrl, and a second call returns to mobileBaseUrl.
        baseUrl = debug ? wwwBaseUrl : mobileBaseUrl;
        appUrl = baseUrl + "app/";
        applicationUrl = baseUrl + "application/";
        redBagUrl = baseUrl + "redBag/";
        BASE_URL = baseUrl;
        // Clearing the cache makes the next get*Retrofit call build against the new URLs. API
        // proxies already created from the old clients keep the old host.
        appRetrofit = null;
        baseRetrofit = null;
        applicationRetrofit = null;
    }

    public static void setServerHost(String serverHost) {
        baseUrl = "http://" + serverHost +"/Piao_Interface/";
        appUrl = baseUrl + "app/";
        applicationUrl = baseUrl + "application/";
        redBagUrl = baseUrl + "redBag/";
        BASE_URL = baseUrl;
        appRetrofit = null;
        baseRetrofit = null;
        applicationRetrofit = null;
    }

    public static Retrofit getAppRetrofit() {
        if (appRetrofit == null) {
            // Cookies persist through CookieStore for this client only; the base and application
            // clients send no stored cookies.
            final CookieStore cookieStore = new CookieStore(PiaoApplication.getContext());
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
            // Logging is added before the header interceptor, so it records each request before
            // the common headers are attached.
            if (AppConfig.debug) {
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            addCommonHeaders(builder);
            OkHttpClient client = builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // Each cookie from a response is stored under the URL that sent it; a null
                    // list stores nothing.
                    if (cookies != null) {
                        for (int i = 0; i < cookies.size(); i++) {
                            cookieStore.add(url, cookies.get(i));
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url);
                    // A missing entry becomes an empty list, which means no Cookie header is sent.
                    if (cookies == null) {
                        cookies = new ArrayList<Cookie>();
                    }
                    return cookies;
                }
            }).build();
            // Relative API paths resolve under appUrl, so "x.do" becomes the base URL plus
            // "app/x.do". A path starting with "/" would resolve from the host root instead.
            appRetrofit = new Retrofit.Builder()
                    .baseUrl(appUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return appRetrofit;
    }

    public static Retrofit getApplicationRetrofit() {
        if (applicationRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (AppConfig.debug) {
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
            addCommonHeaders(builder);
            OkHttpClient client = builder.build();
            applicationRetrofit = new Retrofit.Builder()
                    .baseUrl(applicationUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return applicationRetrofit;
    }

    public static Retrofit getBaseRetrofit() {
        if (baseRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (AppConfig.debug) {
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            builder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);
            addCommonHeaders(builder);
            OkHttpClient client = builder.build();
            baseRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return baseRetrofit;
    }

    /** The app/ client, under the name core/vote/VoteModel calls. */
    public static Retrofit getRetrofit() {
        return getAppRetrofit();
    }

    /** The base-URL client, under the name core/vote/VoteModel calls. */
    public static Retrofit getSecondaryRetrofit() {
        return getBaseRetrofit();
    }

    private static void addCommonHeaders(OkHttpClient.Builder builder) {
        // Uses addHeader, so a request that already has one of these names ends up with both
        // values.
        builder.addInterceptor(chain -> {
            final Request request = chain.request();
            // 生成新的请求，添加公共头部
            Request newRequest = request.newBuilder()
                    .addHeader(headerAppKey, headerAppValue)
                    .addHeader(headerPlatformKey, headerPlatformValue)
                    .addHeader(headerVersionKey, appVersion)
                    .addHeader(headerUpgradeKey, headerUpgradeValue)
                    .build();
            return chain.proceed(newRequest);
        });
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put(uidKey, UserSession.uid);
        params.put(tokenKey, UserSession.token);
        return params;
    }

}
