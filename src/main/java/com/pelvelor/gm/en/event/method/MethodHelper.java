/*
 * Finds receiver methods for a class through reflection. find walks the class and its
 * superclasses, stops at JDK, Android and Kotlin classes, and applies a Filter. It keeps
 * non-static, non-abstract methods with one parameter and turns each into a MethodInfo through a
 * converter. The two public searches differ only in their filter and in how they choose the mode.
 * The result is an insertion-ordered set with the subclass's methods first.
 */
package com.pelvelor.gm.en.event.method;

import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.MethodInfo;
import com.pelvelor.gm.en.event.annotation.BusReceiver;
import com.pelvelor.gm.en.event.exception.BusException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 查找事件接收方法: 从给定类向上遍历其父类(框架类除外), 取只有一个参数的实例方法
 */
public final class MethodHelper {

    private MethodHelper() {
    }

    /**
     * 查找带{@link BusReceiver}注解的方法, 模式取注解的mode
     */
    public static Set<MethodInfo> findSubscriberMethodsByAnnotation(final Class<?> clazz) {
        return find(clazz, new Filter() {
            @Override
            public boolean accept(Method method) {
                return method.isAnnotationPresent(BusReceiver.class);
            }
        }, new MethodConverter() {
            @Override
            public MethodInfo convert(Method method) {
                // getAnnotation cannot be null here because the filter accepted only annotated
                // methods. targetType is the searched class, even for inherited methods.
                return new MethodInfo(method, clazz, method.getAnnotation(BusReceiver.class).mode());
            }
        });
    }

    /**
     * 查找名为name的方法; 带{@link BusReceiver}注解时模式取注解的mode, 否则为Main
     */
    public static Set<MethodInfo> findSubscriberMethodsByName(final Class<?> clazz, final String name) {
        return find(clazz, new Filter() {
            @Override
            public boolean accept(Method method) {
                return name.equals(method.getName());
            }
        }, new MethodConverter() {
            @Override
            public MethodInfo convert(Method method) {
                BusReceiver receiver = method.getAnnotation(BusReceiver.class);
                // A method matched by name without the annotation is dispatched on the main
                // thread.
                Bus.EventMode mode = receiver != null ? receiver.mode() : Bus.EventMode.Main;
                return new MethodInfo(method, clazz, mode);
            }
        });
    }

    private interface Filter {
        boolean accept(Method method);
    }

    private static Set<MethodInfo> find(Class<?> clazz, Filter filter, MethodConverter converter) {
        // LinkedHashSet keeps discovery order, so the most derived class's receivers come first.
        Set<MethodInfo> result = new LinkedHashSet<MethodInfo>();
        // A method overridden in a subclass is taken once, from the most derived class, since
        // invoking either Method object runs the override.
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = clazz; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Bridge and synthetic methods are skipped, so a generic override is taken only
                // through its declared method.
                if (method.isBridge() || method.isSynthetic() || !filter.accept(method)) {
                    continue;
                }
                int modifiers = method.getModifiers();
                // Static methods have no target to call on and abstract ones have no body; the
                // concrete override of an abstract method is met earlier, in the subclass.
                if (Modifier.isStatic(modifiers) || Modifier.isAbstract(modifiers)) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1) {
                    // Only an annotated method with the wrong arity is an error; an overload with
                    // another arity found by name is skipped.
                    if (method.isAnnotationPresent(BusReceiver.class)) {
                        throw new BusException("event receiver must have exactly one parameter: " + method);
                    }
                    continue;
                }
                String signature = method.getName() + "(" + params[0].getName() + ")";
                // Example: B extends A and both declare onEvent(String), so B's copy is seen first
                // and A's is skipped. If only A's copy is annotated, the filter rejects B's before
                // it is recorded, so A's Method is kept, and invoking it still runs B's override.
                if (!seen.add(signature)) {
                    continue;
                }
                if (!method.isAccessible()) {
                    // Opening access lets private and package-private receivers be invoked later
                    // without an IllegalAccessException.
                    method.setAccessible(true);
                }
                result.add(converter.convert(method));
            }
        }
        return result;
    }

    /**
     * Also matches java.lang.Object, so the walk ends before any platform class's methods are
     * scanned.
     */
    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("kotlin.");
    }
}
