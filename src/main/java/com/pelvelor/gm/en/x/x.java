/*
 * Hands out one HttpManager and one ImageManager per process, each created on its first request.
 */
package com.pelvelor.gm.en.x;

import com.pelvelor.gm.en.x.http.HttpManager;
import com.pelvelor.gm.en.x.image.ImageManager;

/** Entry to the network layer: x.http() for requests, x.image() for images. */
public final class x {
    private static HttpManager httpManager;
    private static ImageManager imageManager;

    private x() {
    }

    /**
     * Synchronizing on the class stops two concurrent first calls from creating two instances.
     */
    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    /**
     * Creating the manager here also creates its executor and its main-looper handler.
     */
    public static synchronized ImageManager image() {
        if (imageManager == null) {
            imageManager = new ImageManager();
        }
        return imageManager;
    }
}
