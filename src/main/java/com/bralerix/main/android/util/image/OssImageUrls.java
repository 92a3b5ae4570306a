/*
 * Builds resized image URLs by appending an OSS image-processing query to any URL whose text
 * contains the host suffix; all other URLs come back unchanged. Each method tests for the suffix
 * with indexOf, so a null URL throws NullPointerException, even where no @NonNull annotation is
 * present.
 */
package com.bralerix.main.android.util.image;

import android.support.annotation.NonNull;

/**
 * Helper methods for image urls hosted by Aliyun OSS.
 */
public class OssImageUrls {

    private static final String ALIYUN_HOST = "aliyuncs.com";

    public static String appendSquareResize(@NonNull String oldUrl, int sideLength) {
        String newUrl = oldUrl;
        if (oldUrl.indexOf(ALIYUN_HOST) != -1) {
            newUrl = oldUrl
                    + String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d", sideLength, sideLength);
        }
        return newUrl;
    }

    public static String appendResize(@NonNull String oldUrl, int width, int height) {
        String newUrl = oldUrl;
        if (oldUrl.indexOf(ALIYUN_HOST) != -1) {
            newUrl = oldUrl
                    + String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d", height, width);
        }
        return newUrl;
    }

    public static String appendResizeWithQuality(@NonNull String oldUrl, int width, int height,
                                                 int quality) {
        String newUrl = oldUrl;
        if (oldUrl.indexOf(ALIYUN_HOST) != -1) {
            // Same resize as appendResize, followed by a quality step whose Q_ value is the
            // quality argument unchanged.
            newUrl = oldUrl + String.format(
                    "?x-oss-process=image/resize,m_fill,h_%d,w_%d/quality,Q_%d",
                    height,
                    width,
                    quality);
        }
        return newUrl;
    }

    public static String appendCircleResize(String oldUrl, int sideLength) {
        String newUrl = oldUrl;
        if (oldUrl.indexOf(ALIYUN_HOST) != -1) {
            newUrl = oldUrl
                    + String.format("?x-oss-process=image/resize,m_fill,h_%d,w_%d/circle,r_%d/format,png", sideLength, sideLength, sideLength);
        }
        return newUrl;
    }

    public static boolean isAliyunUrl(String url) {
        // Matches the suffix anywhere in the string, including the path or query, not only the
        // host.
        return url.indexOf(ALIYUN_HOST) != -1;
    }


}
