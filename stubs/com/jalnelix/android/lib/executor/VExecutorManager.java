/* Stand-in for the maker's executor library (com.jalnelix.android.lib.executor), which no registry serves:
   hands on to a java.util.concurrent thread pool. */
package com.jalnelix.android.lib.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum VExecutorManager {
    INSTANCE;

    private final ExecutorService computation =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    /** The pool for CPU-bound work. */
    public ExecutorService computation() {
        return computation;
    }
}
