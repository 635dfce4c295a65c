/*
 * An event bus that keeps one flat list of subscribers, each pairing a receiver method with a
 * target object. register finds a class's receiver methods once through the MethodFinder, caches
 * them per class, and adds one Subscriber per method. post walks the list and hands each matching
 * subscriber to the scheduler chosen by its EventMode. Registering and unregistering are
 * serialized on the subscriber list, while post reads the list without locking and relies on the
 * copy-on-write snapshot.
 */
package com.pelvelor.gm.en.event;

import com.pelvelor.gm.en.event.exception.BusException;
import com.pelvelor.gm.en.event.method.AnnotationMethodFinder;
import com.pelvelor.gm.en.event.method.MethodFinder;
import com.pelvelor.gm.en.event.scheduler.Scheduler;
import com.pelvelor.gm.en.event.scheduler.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件总线. register 把对象中由 {@link MethodFinder} 找到的接收方法(默认: 带
 * {@link com.pelvelor.gm.en.event.annotation.BusReceiver} 注解的方法)登记下来; post 把事件交给
 * 每个参数类型为该事件类型或其父类型/接口的已登记方法, 在其模式指定的线程上调用.
 */
public class Bus {

    /**
     * 事件模式: 接收方法在哪个线程上被调用
     */
    public enum EventMode {
        /**
         * 由事件触发源线程调用
         */
        Sender,
        /**
         * 主（UI）线程调用
         */
        Main,
        /**
         * 异步线程(非主线程)调用
         */
        Thread
    }

    private static final String TAG = "Bus";

    /**
     * volatile lets the double-checked lazy init in getDefault publish a fully built Bus to other
     * threads.
     */
    private static volatile Bus defaultBus;

    public static Bus getDefault() {
        if (defaultBus == null) {
            synchronized (Bus.class) {
                if (defaultBus == null) {
                    defaultBus = new Bus();
                }
            }
        }
        return defaultBus;
    }

    private final MethodFinder finder;
    private final Scheduler mainScheduler;
    private final Scheduler senderScheduler;
    private final Scheduler threadScheduler;

    /**
     * Keyed by runtime class, so the reflective search runs once per class rather than once per
     * instance; entries are never removed.
     */
    private final Map<Class<?>, Set<MethodInfo>> methodCache = new ConcurrentHashMap<Class<?>, Set<MethodInfo>>();
    /**
     * Copy-on-write: post iterates a snapshot, so receivers may register or unregister during
     * delivery without a ConcurrentModificationException, and each change copies the list.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
    private final TimingTracker timing = new TimingTracker(TAG);

    private Bus() {
        this.finder = new AnnotationMethodFinder();
        this.mainScheduler = Schedulers.main(this);
        this.senderScheduler = Schedulers.sender(this);
        this.threadScheduler = Schedulers.thread(this);
    }

    /**
     * 登记target的接收方法. 已登记的对象再次登记时不做任何事.
     */
    public void register(Object target) {
        if (target == null) {
            throw new BusException("target must not be null");
        }
        // The lock makes the registered check and the adds one step, so two threads registering
        // the same object cannot both add its methods.
        synchronized (subscribers) {
            // The check is by identity, so a distinct but equal object is registered separately.
            if (isRegistered(target)) {
                return;
            }
            Class<?> clazz = target.getClass();
            Set<MethodInfo> methods = methodCache.get(clazz);
            if (methods == null) {
                timing.start("register " + clazz.getName());
                methods = finder.find(this, clazz);
                timing.stop("register " + clazz.getName());
                methodCache.put(clazz, methods);
            }
            // With an empty method set nothing is added and isRegistered stays false, so a later
            // call just repeats the cached lookup.
            for (MethodInfo info : methods) {
                subscribers.add(new Subscriber(info, target));
            }
        }
    }

    /**
     * 取消target的全部接收方法. 未登记的对象不做任何事.
     */
    public void unregister(Object target) {
        if (target == null) {
            return;
        }
        synchronized (subscribers) {
            // Matches are collected first and removed with one removeAll, so the list is copied
            // once rather than once per subscriber.
            List<Subscriber> removed = new ArrayList<Subscriber>();
            for (Subscriber s : subscribers) {
                if (s.target == target) {
                    removed.add(s);
                }
            }
            subscribers.removeAll(removed);
        }
    }

    private boolean isRegistered(Object target) {
        for (Subscriber s : subscribers) {
            if (s.target == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送事件给所有接受该事件类型的接收方法.
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        // Matching starts from the event's runtime class; whether a receiver declared for a
        // supertype matches is decided by Subscriber.acceptsEventType.
        Class<?> eventType = event.getClass();
        // Iterates a snapshot, so a subscriber added during this post does not receive this event.
        for (Subscriber s : subscribers) {
            if (s.acceptsEventType(eventType)) {
                dispatch(s, event);
            }
        }
    }

    private void dispatch(final Subscriber subscriber, final Object event) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A receiver unregistered after the post but before a queued delivery runs is
                // skipped.
                if (!subscribers.contains(subscriber)) {
                    return;
                }
                invoke(subscriber, event);
            }
        };
        switch (subscriber.mode) {
            case Main:
                // On the main thread a Main receiver runs synchronously inside post, before post
                // returns; from any other thread it is queued.
                if (ReflectionUtils.isMainThread()) {
                    task.run();
                } else {
                    mainScheduler.post(task);
                }
                break;
            case Thread:
                threadScheduler.post(task);
                break;
            // Sender mode, and any mode not listed, goes through the sender scheduler.
            case Sender:
            default:
                senderScheduler.post(task);
                break;
        }
    }

    /**
     * A receiver's RuntimeException or Error is rethrown as itself, and a checked exception is
     * wrapped in BusException. The exception surfaces on whichever thread ran the task.
     */
    private void invoke(Subscriber subscriber, Object event) {
        try {
            subscriber.invoke(event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new BusException("receiver " + subscriber + " failed on " + event, cause);
        } catch (IllegalAccessException e) {
            throw new BusException("receiver " + subscriber + " is not accessible", e);
        }
    }
}
