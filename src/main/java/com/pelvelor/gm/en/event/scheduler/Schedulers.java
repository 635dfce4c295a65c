/*
 * Factory for three Scheduler kinds: main posts to the Android main looper, sender runs on the
 * calling thread, and thread uses a cached pool. Every call builds a new instance.
 */
package com.pelvelor.gm.en.event.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.pelvelor.gm.en.event.Bus;

/**
 * 线程调度器
 */
public final class Schedulers {
    /**
     * 通过主（UI）线程调用
     *
     * @return 调度任务
     */
    public static Scheduler main(Bus bus) {
        // Passing the main Looper explicitly binds the Handler to the UI thread whichever thread
        // calls this.
        return new HandlerScheduler(bus, new Handler(Looper.getMainLooper()));
    }

    /**
     * 由事件触发源线程调用
     *
     * @return 调度任务
     */
    public static Scheduler sender(Bus bus) {
        return new CurrentThreadScheduler(bus);
    }

    /**
     * 通过异步线程(非主线程)调用
     *
     * @return 调度任务
     */
    public static Scheduler thread(Bus bus) {
        // Each call creates a new ExecutorScheduler and so a new thread pool.
        return new ExecutorScheduler(bus);
    }
}
