/*
 * Binds one handler method's reflected description to the object it should run on, and copies the
 * event type, target type, mode and name out for direct access. invoke calls the method with the
 * event as its sole argument, and acceptsEventType decides which events it may receive.
 */
package com.pelvelor.gm.en.event;

import java.lang.reflect.InvocationTargetException;

class Subscriber {
  public final Object target;

  public final MethodInfo methodInfo;

  public final Class<?> eventType;
  public final Class<?> targetType;
  public final Bus.EventMode mode;
  public final String name;

  public Subscriber(MethodInfo methodInfo, Object target) {
    this.methodInfo = methodInfo;
    this.target = target;

    this.eventType = methodInfo.eventType;
    this.targetType = methodInfo.targetType;
    this.mode = methodInfo.mode;
    this.name = methodInfo.name;
  }

  public Object invoke(Object event) throws InvocationTargetException, IllegalAccessException {
    // Exceptions thrown by the handler come back wrapped in InvocationTargetException; a static
    // method would ignore target.
    return methodInfo.method.invoke(target, event);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(targetType.getSimpleName())
        .append('.')
        .append(methodInfo.method.getName())
        .append('(')
        .append(eventType.getSimpleName())
        .append(')');
    sb.append(':').append(methodInfo.mode.name());
    return sb.toString();
  }

  public boolean acceptsEventType(Class<?> eventType) {
    // Matches subtypes too: a handler declared for Object accepts a String event, but one declared
    // for String does not accept Object.
    return this.eventType.isAssignableFrom(eventType);
  }
}
