/*
 * Loads a bitmap from a URL on a PriorityExecutor and shows it on an ImageView from the main
 * looper. bind sets the placeholder at once on the calling thread, then queues a task that calls
 * load. load opens the connection, rejects non-2xx statuses and decodes the body. The handler then
 * posts the bitmap back to the main thread. x.image() keeps a single instance, so its executor and
 * handler are shared by every bind call.
 */
package com.pelvelor.gm.en.x.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.pelvelor.gm.en.x.common.task.PriorityExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/** Loads images over HttpURLConnection in the background and shows them on the main looper. */
public final class ImageManager {
    /**
     * Used for both the connect and the read timeout, so a stalled server makes load throw an
     * IOException instead of holding a worker.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Executor executor = new PriorityExecutor(3, true);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows the options' loading drawable, then the image at url once it has loaded. */
    public void bind(final ImageView view, final String url, ImageOptions options) {
        // The placeholder is set synchronously, before any network work, so bind has to be called
        // on the main thread; an id of 0 means no placeholder.
        if (options != null && options.getLoadingDrawableId() != 0) {
            view.setImageResource(options.getLoadingDrawableId());
        }
        // A null or empty url leaves only the placeholder; nothing is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = load(url);
                } catch (IOException e) {
                    Log.e("ImageManager", "cannot load " + url, e);
                    return;
                }
                // decodeStream returns null for data it can't decode; the view is then left
                // unchanged.
                if (bitmap == null) {
                    return;
                }
                // An ImageView may only be touched on the main thread, hence the post.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int status = conn.getResponseCode();
            // Any status outside 200 to 299, such as 404 or 304, becomes an IOException that bind
            // logs.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            // Runs after the try-with-resources has closed the stream, on success and failure
            // alike.
            conn.disconnect();
        }
    }
}
