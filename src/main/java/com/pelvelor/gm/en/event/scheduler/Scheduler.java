package com.pelvelor.gm.en.event.scheduler;

/**
 * 调度器
 */
public interface Scheduler {

    /**
     * 执行调度
     */
    public void post(Runnable runnable);
}
