/*
 * Holds one process-wide single-thread executor, created eagerly with the class, so tasks given to
 * getSingleExecutor run one at a time, in submission order, on the same worker thread.
 */
package com.bralerix.main.android.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleExecutor {
   private ExecutorService singleThreadExecutor;
   private static SingleExecutor sInstance = new SingleExecutor();

    public static SingleExecutor getInstance() {
        return sInstance;
    }

    private SingleExecutor(){
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public Executor getSingleExecutor(){
        return singleThreadExecutor;
    }
}
