/*
 * Hands each posted task to a cached thread pool, so post returns at once and tasks may run
 * concurrently and in any order.
 */
package com.pelvelor.gm.en.event.scheduler;

import com.pelvelor.gm.en.event.Bus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步执行器
 */
class ExecutorScheduler implements Scheduler {
    private Bus bus;

    private Executor executor;

    public ExecutorScheduler(Bus bus) {
        this.bus = bus;
        // Each instance creates its own pool, so every ExecutorScheduler has separate threads.
        this.executor = Executors.newCachedThreadPool();
    }

    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
