/*
 * Builds the string-keyed parameter maps sent with requests. commonParams puts the session uid and
 * token into a new ArrayMap. Each paging variant starts from pageParams(int), which adds
 * currentPage, and then adds its own keys such as maxId, pageSize or maxStarttime. Numbers become
 * decimal strings through String.valueOf. Every call returns a new map, so a caller can add keys
 * without touching maps given to other callers, and the short-named methods at the end only
 * forward to these builders.
 */
package com.bralerix.main.android.util;

import android.support.v4.util.ArrayMap;

import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.PageCursor;

/**
 * 请求的公共参数放置处
 */
public class CommonParams {


    //常规参数
    public static ArrayMap<String, String> commonParams() {
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        // UserSession is read when the map is built, so a map built before a login or token change
        // keeps the old uid and token.
        paramsMap.put("uid", UserSession.uid);
        paramsMap.put("token", UserSession.token);
        return paramsMap;
    }

    //常规参数 加上页码
    public static ArrayMap<String, String> pageParams(int page) {
        ArrayMap<String, String> paramsMap = commonParams();
        paramsMap.put("currentPage", String.valueOf(page));
        return paramsMap;
    }

    //常规参数 加上页码 和 maxId
    public static ArrayMap<String, String> pageParamsWithMaxId(int page, int maxId) {
        ArrayMap<String, String> paramsMap = pageParams(page);
        paramsMap.put("maxId", String.valueOf(maxId));
        return paramsMap;
    }

    //常规参数 加上页码 , 容量, 和 maxId
    public static ArrayMap<String, String> pageParamsWithMaxIdAndSize(int page, int size, int maxId) {
        // Arguments come in the order page, size, maxId; for example (2, 20, 150) gives
        // currentPage "2", maxId "150" and pageSize "20" beside uid and token.
        ArrayMap<String, String> paramsMap = pageParams(page);
        paramsMap.put("maxId", String.valueOf(maxId));
        paramsMap.put("pageSize", String.valueOf(size));
        return paramsMap;
    }


    //常规参数 加上页码 和 maxId maxStarttime
    public static ArrayMap<String, String> pageParamsWithMaxIdAndStartTime(int page, int maxId, long startTime) {
        ArrayMap<String, String> paramsMap = pageParams(page);
        paramsMap.put("maxId", String.valueOf(maxId));
        paramsMap.put("maxStarttime", String.valueOf(startTime));
        return paramsMap;
    }


    /**
     * 适用于 strong maxId 分页的接口
     * @param pageCursor
     * @return
     */
    public static ArrayMap<String, String> pageParams(PageCursor pageCursor) {
        ArrayMap<String, String> paramsMap = pageParams(pageCursor.page);
        // The cursor's count field fills maxId and its total field fills pageSize, so the server
        // receives whatever the caller stored in those two fields under these keys.
        paramsMap.put("maxId", String.valueOf( pageCursor.count));
        paramsMap.put("pageSize", String.valueOf( pageCursor.total));

        return paramsMap;
    }

    // Names the callers use for the methods above.
    public static ArrayMap<String, String> baseParams() { return commonParams(); }
    public static ArrayMap<String, String> build() { return commonParams(); }
    public static ArrayMap<String, String> create() { return commonParams(); }
    public static ArrayMap<String, String> getParams() { return commonParams(); }
    public static ArrayMap<String, String> create(PageCursor pageCursor) { return pageParams(pageCursor); }
    public static ArrayMap<String, String> getPageParams(PageCursor pageCursor) { return pageParams(pageCursor); }
    // count goes out as maxId, as in pageParams(PageCursor).
    public static ArrayMap<String, String> pageCountParams(int page, int count) { return pageParamsWithMaxId(page, count); }
}
