package com.core.sdk.track;

public class TrackHelper {
    /**
     * 调用三方接口追踪结果
     *
     * @param session 标志校验的唯一标识
     */
    public static void track(String session) {
        // Each call starts an independent sender with its own retry count.
        TrackSender.track(session);
    }
}
