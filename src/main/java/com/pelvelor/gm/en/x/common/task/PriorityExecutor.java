/*
 * Wraps a ThreadPoolExecutor with exactly poolSize threads and an unbounded queue, picking FIFO or
 * LIFO order by the queue it builds. Its threads are daemons and end after 30 idle seconds.
 */
package com.pelvelor.gm.en.x.common.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed pool of background threads. Queued tasks run oldest first when fifo is true,
 * newest first otherwise.
 */
public class PriorityExecutor implements Executor {
    /**
     * Shared by all instances, so thread names x-task-1, x-task-2, and so on never repeat across
     * pools.
     */
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger(1);
    private final ThreadPoolExecutor executor;

    public PriorityExecutor(int poolSize, boolean fifo) {
        BlockingQueue<Runnable> queue = fifo ? new LinkedBlockingQueue<Runnable>()
                : new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable runnable) {
                        // The pool queues by offer and its workers take from the head, so
                        // inserting at the head makes the newest waiting task run next.
                        return offerFirst(runnable);
                    }
                };
        // Core and maximum size are equal and the queue never fills, so the pool never grows past
        // poolSize and no task is rejected for lack of room.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, queue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "x-task-" + THREAD_NUMBER.getAndIncrement());
                        // Daemon threads do not keep the process's JVM alive.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        // Lets even core threads end after 30 idle seconds; new ones start on the next execute.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
