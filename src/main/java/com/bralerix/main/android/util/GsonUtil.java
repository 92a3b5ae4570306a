package com.bralerix.main.android.util;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * Built once when the class loads; every caller gets the same instance.
     */
    private static Gson gson;

    static {
        if (null == gson) {
            gson = new Gson();
        }
    }

    public static Gson getInstance() {
        return gson;
    }

    /** The same instance, under the name the H5 screens call. */
    public static Gson getGson() {
        return gson;
    }
}
