package com.bralerix.main.android.common;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bralerix.main.android.databean.OSSDataBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.network.OssAuthService;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * Uploads files to OSS with the OSS SDK client. Temporary keys come from ossAuthorize.do; the
 * endpoint is the host of the server the app is set to (ApiClient.baseUrl), so switching the
 * server switches the upload target too.
 */
public class OssManager {

    private static final String BUCKET = "piao";

    private static final OssManager instance = new OssManager();

    private OSS client;
    private String clientBaseUrl;

    private OssManager() {
    }

    public static OssManager getInstance() {
        return instance;
    }

    /**
     * Rebuilt when the server setting changed since the last upload.
     */
    private synchronized OSS getClient() {
        if (client == null || !ApiClient.baseUrl.equals(clientBaseUrl)) {
            clientBaseUrl = ApiClient.baseUrl;
            HttpUrl server = HttpUrl.parse(clientBaseUrl);
            String endpoint = server.scheme() + "://" + server.host() + ":" + server.port();
            // Addressed by IP, the SDK sends this as the Host header (and fails without it).
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(server.host() + ":" + server.port());
            client = new OSSClient(PiaoApplication.getContext(), endpoint, new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    // Called by the SDK on its own thread, so the request may block.
                    try {
                        OSSDataBean data = ApiClient.getBaseRetrofit().create(OssAuthService.class)
                                .getOssData(UserSession.uid).toBlocking().first();
                        return new OSSFederationToken(data.accesskey, data.accesskeysecret,
                                data.securitytoken, data.expiration);
                    } catch (RuntimeException e) {
                        throw new ClientException(e);
                    }
                }
            }, conf);
        }
        return client;
    }

    /**
     * Starts the upload and returns the URL the file will have; the callback reports the outcome
     * on the SDK's thread.
     */
    public String uploadFile(String filePath, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OSS oss = getClient();
        String objectKey = UserSession.uid + "/" + System.currentTimeMillis() + "_" + new File(filePath).getName();
        oss.asyncPutObject(new PutObjectRequest(BUCKET, objectKey, filePath), callback);
        // The URL the SDK puts the object at: at an IP endpoint the key goes straight under the
        // host (the SDK's public URL would drop the port).
        return HttpUrl.parse(clientBaseUrl).newBuilder().encodedPath("/").addPathSegments(objectKey)
                .build().toString();
    }
}
