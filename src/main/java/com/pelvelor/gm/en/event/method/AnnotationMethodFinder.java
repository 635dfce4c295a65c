/*
 * Finds event receivers by the BusReceiver annotation rather than by method name, and leaves the
 * class scan to MethodHelper.
 */
package com.pelvelor.gm.en.event.method;

import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.MethodInfo;

import java.util.Set;

/**
 * 基本注解发现器,用于获取携带{@link com.pelvelor.gm.en.event.annotation.BusReceiver}注解的事件接收器
 */
public class AnnotationMethodFinder implements MethodFinder {
    @Override
    public Set<MethodInfo> find(Bus bus, Class<?> clazz) {
        return MethodHelper.findSubscriberMethodsByAnnotation(clazz);
    }
}
