/*
 * Provides reflection helpers for the event code: collecting every class and interface a type can
 * be treated as, testing whether the caller is on the UI thread, and printing a method's signature
 * details for debugging. The methods are static and keep no state.
 */
package com.pelvelor.gm.en.event;

import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.Set;

final class ReflectionUtils {
  /**
   * Walks the interface hierarchy depth-first; the set drops duplicates when two paths reach the
   * same interface, though that interface's parents are visited again.
   */
  private static void addInterfaces(Set<Class<?>> types, Class<?>[] interfaces) {
    for (Class<?> i : interfaces) {
      types.add(i);
      addInterfaces(types, i.getInterfaces());
    }
  }

  public static Set<Class<?>> getAllSupertypes(Class<?> clazz) {
    Set<Class<?>> res = new HashSet<Class<?>>();
    for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
      res.add(c);
      addInterfaces(res, c.getInterfaces());
    }
    return res;
  }

  /** Returns true if the current thread is the UI thread. */
  public static boolean isMainThread() {
    // A thread with no Looper gets null from myLooper, so it reports false.
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /** Dump useful information about a Method. Used for debug purpose. */
  public static void dumpMethod(Method m) {
    // Each list is printed as braces with a trailing ", " after every entry, for example
    // "ParameterTypes:{int, java.lang.String, }".
    StringBuilder sb = new StringBuilder();
    sb.append("------------------------------").append('\n');
    sb.append("MethodName: ").append(m.getName()).append('\n');

    sb.append("ParameterTypes:{");
    Class<?>[] paraTypes = m.getParameterTypes();
    for (Class<?> type : paraTypes) {
      sb.append(type.getName()).append(", ");
    }
    sb.append('}').append('\n');

    sb.append("GenericParameterTypes:{");
    Type[] genericTypes = m.getGenericParameterTypes();
    for (Type type : genericTypes) {
      // Appends the runtime class of each Type object (java.lang.Class for a plain parameter), not
      // the name of the parameter type.
      sb.append(type.getClass()).append(", ");
    }
    sb.append('}').append('\n');

    sb.append("TypeParameters:{");
    TypeVariable<Method>[] typeParams = m.getTypeParameters();
    for (TypeVariable<Method> type : typeParams) {
      sb.append(type.getName()).append(", ");
    }
    sb.append('}').append('\n');

    sb.append("DeclaredAnnotations:{");
    Annotation[] decAnnotations = m.getDeclaredAnnotations();
    for (Annotation anno : decAnnotations) {
      sb.append(anno).append(", ");
    }
    sb.append('}').append('\n');

    sb.append("Annotations:{");
    // getAnnotations adds inherited annotations to the declared ones; for a method both lists
    // usually match.
    Annotation[] annotations = m.getAnnotations();
    for (Annotation anno : annotations) {
      sb.append(anno).append(", ");
    }
    sb.append('}').append('\n');

    sb.append("ExceptionTypes:{");
    Class<?>[] exceptionTypes = m.getExceptionTypes();
    for (Class<?> type : exceptionTypes) {
      sb.append(type.getName()).append(", ");
    }
    sb.append('}').append('\n');

    sb.append("ReturnType: ").append(m.getReturnType()).append('\n');
    sb.append("GenericReturnType: ").append(m.getGenericReturnType()).append('\n');

    sb.append("DeclaringClass: ").append(m.getDeclaringClass()).append('\n');

    // Goes to standard output, not the Android log.
    System.out.println(sb.toString());
  }
}
