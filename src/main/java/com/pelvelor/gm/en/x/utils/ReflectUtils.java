/*
 * Invokes a public method by name on a wrapped object and wraps the result again, so calls can be
 * chained.
 */
package com.pelvelor.gm.en.x.utils;

import java.lang.reflect.Method;

/** Calls a public method on an object by name. */
public final class ReflectUtils {
    private final Object target;

    private ReflectUtils(Object target) { this.target = target; }

    public static ReflectUtils reflect(Object target) { return new ReflectUtils(target); }

    /**
     * Takes the first public method, inherited ones included, whose name and argument count match.
     * Argument types are not compared, so between overloads of equal arity the pick follows
     * getMethods order, which Java does not fix. Any invocation failure is rethrown as a
     * RuntimeException.
     */
    public ReflectUtils method(String name, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    return new ReflectUtils(m.invoke(target, args));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException("no method " + name);
    }
}
