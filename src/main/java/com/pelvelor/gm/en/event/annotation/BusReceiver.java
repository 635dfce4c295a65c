package com.pelvelor.gm.en.event.annotation;

import com.pelvelor.gm.en.event.Bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于指明事件接收器
 *
 * @see BusEvent
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
    /**
     * 事件模式
     *
     * @return 事件模式
     */
    Bus.EventMode mode() default Bus.EventMode.Main;
}
