package com.bralerix.main.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil {
    /**
     * Lenient mode accepts JSON that strict parsing rejects, such as unquoted names.
     */
    private static Gson gson = new GsonBuilder().setLenient().create();

    public static Gson getGson() {
        return gson;
    }

    /** The same instance, under the name some callers use. */
    public static Gson getInstance() {
        return gson;
    }
}
