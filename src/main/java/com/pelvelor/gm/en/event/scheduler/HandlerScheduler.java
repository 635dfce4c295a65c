/*
 * Queues each posted task on the given Android Handler, so it runs later on that Handler's Looper
 * thread and post does not wait for it.
 */
package com.pelvelor.gm.en.event.scheduler;

import android.os.Handler;

import com.pelvelor.gm.en.event.Bus;

/**
 * 线程调度器
 */
class HandlerScheduler implements Scheduler {
    private Bus bus;

    private Handler handler;

    public HandlerScheduler(final Bus bus, final Handler handler) {
        this.bus = bus;
        this.handler = handler;
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
