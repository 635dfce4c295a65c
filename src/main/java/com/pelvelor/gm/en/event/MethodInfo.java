/*
 * Describes one receiver: the Method, the class it was registered for, the event type taken from
 * its single parameter and the dispatch mode, plus a readable name.
 */
package com.pelvelor.gm.en.event;

import java.lang.reflect.Method;

/**
 * 事件接收方法描述: 方法本身, 所属类, 事件类型(唯一参数的类型)与调度模式
 */
public class MethodInfo {
    public final Method method;
    public final Class<?> targetType;
    public final Class<?> eventType;
    public final Bus.EventMode mode;
    public final String name;

    /**
     * @param method     接收方法, 必须只有一个参数
     * @param targetType 注册对象的类
     * @param mode       调度模式
     */
    public MethodInfo(Method method, Class<?> targetType, Bus.EventMode mode) {
        this.method = method;
        this.targetType = targetType;
        // Index 0 assumes exactly one parameter; a method with none throws
        // ArrayIndexOutOfBoundsException here.
        this.eventType = method.getParameterTypes()[0];
        this.mode = mode;
        // For a class a.Game with onLogin(String), this gives a.Game.onLogin(java.lang.String).
        this.name = targetType.getName() + "." + method.getName() + "(" + eventType.getName() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MethodInfo)) {
            return false;
        }
        MethodInfo other = (MethodInfo) o;
        // Mode and eventType are left out because eventType follows from the method, so a set
        // holds one entry per method and class.
        return method.equals(other.method) && targetType.equals(other.targetType);
    }

    @Override
    public int hashCode() {
        return 31 * method.hashCode() + targetType.hashCode();
    }

    @Override
    public String toString() {
        // For example a.Game.onLogin(java.lang.String):Main.
        return name + ":" + mode.name();
    }
}
