/*
 * Unchecked exception for the event bus. Its four constructors only pass the message and cause on
 * to RuntimeException, so callers need no throws clause.
 */
package com.pelvelor.gm.en.event.exception;

/**
 * 异常定义
 */
public class BusException extends RuntimeException {
    public BusException(String detailMessage) {
        super(detailMessage);
    }

    public BusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BusException(Throwable throwable) {
        super(throwable);
    }

    public BusException() {
    }
}
