package com.bralerix.main.android.util.widget;

import android.support.v7.widget.RecyclerView;

import com.bralerix.main.android.util.cache.RecyclerScrollLogger;

/**
 * Follows which items of a list come to rest on screen, as RecyclerScrollLogger records it.
 */
public class ExposureTracker {

    public static void attach(RecyclerView recyclerView) {
        RecyclerScrollLogger.attachScrollLogger(recyclerView);
    }
}
