package com.pelvelor.gm.en.event.method;

import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.MethodInfo;

import java.util.Set;

/**
 * 发现器
 */
public interface MethodFinder {
    /**
     * 通过依附的对象查找到对应&可用的事件方法集
     *
     * @param bus   事件总线
     * @param clazz 依附的对象的class
     *
     * @return 对应&可用的事件方法集
     */
    Set<MethodInfo> find(Bus bus, Class<?> clazz);
}
