/*
 * Provides one shared single-thread executor, so database work runs off the main thread one task
 * at a time, in submission order.
 */
package com.tellavo.mediaplayer.pay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final ExecutorService DB_IO = Executors.newSingleThreadExecutor();

    /**
     * 数据库操作依次在同一个后台线程执行
     */
    public static void runDbIO(Runnable runnable) {
        DB_IO.execute(runnable);
    }
}
