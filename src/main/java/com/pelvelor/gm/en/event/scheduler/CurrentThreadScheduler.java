/*
 * Runs each posted task at once on the calling thread, so post returns only after the task ends
 * and any exception reaches the caller.
 */
package com.pelvelor.gm.en.event.scheduler;

import com.pelvelor.gm.en.event.Bus;

/**
 * 本地执行器
 */
class CurrentThreadScheduler implements Scheduler {
    private Bus bus;

    public CurrentThreadScheduler(Bus bus) {
        this.bus = bus;
    }

    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
