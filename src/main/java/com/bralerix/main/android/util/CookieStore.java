/*
 * Holds cookies in a map from host to a map keyed by cookieKey, and mirrors persistent ones into
 * SharedPreferences under "host|cookieKey" with the cookie's toString text as the value. The
 * constructor rebuilds the maps from those entries. add stores or clears one cookie in both
 * layers, and get returns matching cookies while pruning expired ones. The public methods are
 * synchronized on the instance.
 */
package com.bralerix.main.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies the server sets, per host, kept in memory and in SharedPreferences so a session cookie
 * outlives the process. A cookie replaces an earlier one with the same name, domain and path;
 * expired cookies are dropped.
 */
public class CookieStore {

    private static final String PREFS_NAME = "cookie_prefs";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // Entries whose key has no '|' or whose value is not a String are skipped.
            int split = key.indexOf('|');
            if (split < 0 || !(entry.getValue() instanceof String)) {
                continue;
            }
            String host = key.substring(0, split);
            // Cookie.parse needs a URL to fill in a default domain and path, so one is rebuilt
            // from the stored host. A null URL or an unreadable cookie text leaves that entry out.
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) entry.getValue());
            if (cookie != null) {
                hostCookies(host).put(cookieKey(cookie), cookie);
            }
        }
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        String key = cookieKey(cookie);
        // An expiry already in the past is treated as a deletion, so any stored cookie with the
        // same key is removed from memory and from prefs.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostCookies(host).remove(key);
            prefs.edit().remove(host + "|" + key).apply();
        } else {
            hostCookies(host).put(key, cookie);
            // Session cookies are kept only in memory. Removing the prefs key also clears an
            // earlier persistent cookie with the same key.
            if (cookie.persistent()) {
                prefs.edit().putString(host + "|" + key, cookie.toString()).apply();
            } else {
                prefs.edit().remove(host + "|" + key).apply();
            }
        }
    }

    /**
     * The live cookies that match the url.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // The lookup uses the exact host only, so cookies stored under another host are never
        // checked against this url.
        Map<String, Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            long now = System.currentTimeMillis();
            // The loop runs over a copy, so expired cookies can be removed from stored during it
            // without a ConcurrentModificationException.
            for (Cookie cookie : new ArrayList<>(stored.values())) {
                if (cookie.expiresAt() < now) {
                    String key = cookieKey(cookie);
                    stored.remove(key);
                    prefs.edit().remove(url.host() + "|" + key).apply();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
