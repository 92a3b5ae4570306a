/*
 * Fetches startup configuration from the server and stores two results from it: an upgrade-version
 * record in the local database and the first start-page URL in app preferences. fetchStartupConfig
 * enqueues an asynchronous call whose body goes to parseStartupJson, which acts only when err_code
 * is "0" and an info object exists. saveUpgradedVersion keeps one row: it inserts the first record
 * and later updates it only when the id or type differs, setting the upgraded flag just on such a
 * change. queryUpgradedVersion reads that row back through RxUtil and passes it to a callback.
 */
package com.bralerix.main.android.util.cache;

import com.bralerix.main.android.db.UpgradedVersionInfoDao;
import com.bralerix.main.android.core.callback.IndexCallback;
import com.bralerix.main.android.databean.tables.UpgradedVersionInfo;
import com.bralerix.main.android.network.AccountApi;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.JsonUtil;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class StartupConfigLoader {
    private static final String VERSION_KEY = "version";

    private static final String START_PAGES_KEY = "startPages";

    private static final String INFO_KEY = "info";

    private static final String ERR_CODE_KEY = "err_code";
    private static final String SUCCESS_CODE = "0";
    private static final String SHOW_CHARACTER_KEY = "showcharacter";

    /**
     * Package-visible entry point, so code in this package can feed a response string in without
     * making the network call.
     */
    static void handleStartupResponse(String response) {
        parseStartupJson(response);
    }

    public static void fetchStartupConfig() {
        Call<ResponseBody> getInitDataCall = ApiClient
                .getBaseRetrofit()
                .create(AccountApi.class).getInitData(1, "100144");

        if(getInitDataCall !=null){
            getInitDataCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit gives a null body for non-2xx responses, so error responses are
                    // dropped here without any stored value changing.
                    if(response!=null){
                        ResponseBody body = response.body();
                        if(body!=null){
                            try {
                                handleStartupResponse(body.string());
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    private static void parseStartupJson(String response) {
        if (StringUtils.isNotEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String code = json.optString(ERR_CODE_KEY);
                if (SUCCESS_CODE.equals(code)) {

                    JSONObject dataObj = json.optJSONObject(INFO_KEY);
                    if (dataObj != null) {
                        // optString returns a nested object as its JSON text, so a nested version
                        // object reaches saveUpgradedVersion as a string for Gson to parse.
                        String version = dataObj.optString(VERSION_KEY);
                        saveUpgradedVersion(version);

                        // getJSONArray throws if startPages is absent or not an array, and
                        // getString(0) throws on an empty array. Either way control lands in the
                        // catch below, after the version has already been saved.
                        JSONArray startPages = dataObj.getJSONArray(START_PAGES_KEY);
                        if (startPages != null) {
                            String url = startPages.getString(0);
                            AppPrefs.setStartPageUrl(url);
                        }
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private static void saveUpgradedVersion(String jsonStr) {
        // Gson returns null for an empty string, which the check skips; a record with a negative
        // type is also ignored.
        UpgradedVersionInfo info = JsonUtil.getGson().fromJson(jsonStr, UpgradedVersionInfo.class);
        if (info != null && info.type >= 0) {
            boolean versionChanged = false;
            UpgradedVersionInfoDao dao = new UpgradedVersionInfoDao();
            List<UpgradedVersionInfo> versionInfos = dao.getAll();
            if (versionInfos != null && versionInfos.size() > 0) {
                UpgradedVersionInfo old = versionInfos.get(0);
                // The stored row's databaseid is carried over to the new record before it is
                // compared and possibly updated.
                info.databaseid = old.databaseid;
                if (isVersionChanged(info, old)) {
                    dao.update(info);
                    versionChanged = true;
                }
            } else {
                dao.insert(info);
                versionChanged = true;
            }

            if (versionChanged) {
                // Example: stored {id 5, type 0} and new {id 5, type 1} differ in type, so the row
                // is updated and the flag is set to true; type 0 always clears it.
                if (info.type == 0) {
                    AppPrefs.setUpgradedVersion(false);
                } else {
                    AppPrefs.setUpgradedVersion(true);
                }
            }
        }
    }

    private static boolean isVersionChanged(UpgradedVersionInfo info, UpgradedVersionInfo old) {
        if(info==null || old==null){
            return false;
        }
        // Same id with same type counts as unchanged; any id difference counts as changed whatever
        // the type.
        if (info.id == old.id) {
            if (info.type != old.type) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private void handleStartPages(JSONArray startPages) {

    }

    public static void queryUpgradedVersion(IndexCallback callback){
        RxUtil.runAsync(new Observable.OnSubscribe<UpgradedVersionInfo>() {
            @Override
            public void call(Subscriber<? super UpgradedVersionInfo> subscriber) {
                UpgradedVersionInfoDao dao = new UpgradedVersionInfoDao();
                List<UpgradedVersionInfo> versionInfos = dao.getAll();
                // With an empty table neither onNext nor onCompleted is emitted, so the callback
                // never fires.
                if(versionInfos!=null && versionInfos.size()>0){
                    UpgradedVersionInfo info = versionInfos.get(0);
                    if(info!=null){
                        subscriber.onNext(info);
                        subscriber.onCompleted();
                    }
                }
            }
        }, new Subscriber<UpgradedVersionInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UpgradedVersionInfo upgradedVersionInfo) {
                // Position is always 0, since only the single stored row is delivered.
                callback.onItemChanged(0, upgradedVersionInfo);
            }
        });
    }
}
