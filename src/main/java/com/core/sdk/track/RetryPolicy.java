/*
 * Decides whether a failed order lookup may be retried, against one limit shared by all senders.
 */
package com.core.sdk.track;

class RetryPolicy {
    private static int maxRetry = 3; //最大重试次数

    static boolean canRetry(int retryCount) {
        return retryCount < maxRetry;
    }

    static void setMaxRetry(int maxRetry) {
        RetryPolicy.maxRetry = maxRetry;
    }
}
