/*
 * One shared background thread pool for the video library, used by VideoLoader.
 */
package com.fenvolin.videolib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频库的后台线程池
 */
public class VideoExecutors {

    /**
     * Creates threads as they are needed and reuses idle ones.
     */
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }
}
