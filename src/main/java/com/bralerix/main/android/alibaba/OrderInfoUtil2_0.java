package com.bralerix.main.android.alibaba;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the signed request string of Alipay's app authorization (AuthTask.authV2): the parameters
 * as key=value pairs in key order, and an RSA2 (SHA256withRSA) signature of them.
 */
public class OrderInfoUtil2_0 {

    private static final String SIGN_ALGORITHM = "SHA256WithRSA";

    /**
     * Parameters of the "fast login" authorization for the given partner, app and request id.
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("pid", pid);
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("methodname", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", targetId);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", "RSA2");
        return keyValues;
    }

    /**
     * key=value pairs with url-encoded values, in key order.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return joinSorted(map, true);
    }

    /**
     * "sign=" and the url-encoded signature of the unencoded pairs; the bare "sign=" when the key
     * cannot sign.
     */
    public static String getSign(Map<String, String> map, String rsaKey) {
        String content = joinSorted(map, false);
        String sign = "";
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return "sign=" + sign;
    }

    private static String joinSorted(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            if (i > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(encode ? urlEncode(value) : value);
        }
        return sb.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
