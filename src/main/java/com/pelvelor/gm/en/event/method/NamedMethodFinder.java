/*
 * Finds event receivers by method name, using "onEvent" unless another name is given, and leaves
 * the scan of the class to MethodHelper.
 */
package com.pelvelor.gm.en.event.method;

import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.MethodInfo;

import java.util.Set;

/**
 * 基本名发现器,通过方法名字获取事件接收器
 */
public class NamedMethodFinder implements MethodFinder {
    public static final String DEFAULT_NAME = "onEvent";

    private final String name;

    public NamedMethodFinder() {
        this(DEFAULT_NAME);
    }

    public NamedMethodFinder(String name) {
        // A null or empty name fails here, at construction, instead of later during a lookup.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("invalid method name");
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Set<MethodInfo> find(Bus bus, Class<?> clazz) {
        return MethodHelper.findSubscriberMethodsByName(clazz, name);
    }
}
