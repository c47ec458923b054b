/*
 * Executor that passes every task straight to a thread pool whose pending tasks wait in a
 * TaskQueue, with threads named from one shared counter.
 */
package com.lidroid.xutils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityExecutor implements Executor {

    private final ThreadPoolExecutor executor;
    private final BlockingQueue<Runnable> workQueue = new TaskQueue<Runnable>();

    public PriorityExecutor(int poolSize) {
        // Keeps poolSize core threads and allows up to 256; threads above the core count stop
        // after one idle second. The no-argument constructor uses five core threads.
        executor = new ThreadPoolExecutor(poolSize, 256, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    public PriorityExecutor() {
    		this(5);
    }

    @Override
    public void execute(final Runnable r) {
        executor.execute(r);
    }

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static, so names keep rising across all instances: #1, #2 and so on.
            return new Thread(r, "PriorityExecutor #" + threadNumber.getAndIncrement());
        }
    };
}
