package com.pelvelor.gm.en.event.method;

import com.pelvelor.gm.en.event.MethodInfo;

import java.lang.reflect.Method;

/**
 * 转换器
 */
interface MethodConverter {
    /**
     * 转换
     *
     * @param method 源方法
     *
     * @return 转换后方法
     */
    MethodInfo convert(Method method);
}
