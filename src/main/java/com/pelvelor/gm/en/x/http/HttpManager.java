/*
 * request() resolves the result type from the callback's class and posts onWaiting when the
 * callback tracks progress. It then runs execute on the request's own executor or on a shared
 * five-thread pool. execute opens the connection, puts the body in the URL for GET or writes it as
 * a form for POST, checks the status and converts the body. For a File result it hands over to
 * download, which can resume a partial file and reports throttled progress. deliver turns the
 * result or Throwable into onCancelled, onError or onSuccess (with onError after onSuccess if it
 * throws), then onFinished, all on the main thread; the only state shared between threads is the
 * Task's volatile flag.
 */
package com.pelvelor.gm.en.x.http;

import android.os.Handler;
import android.os.Looper;

import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.common.task.PriorityExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import exceptions.ApiException;
import response.ResponseData;

/**
 * Runs requests over HttpURLConnection on a background executor and reports on the main looper.
 * The result type is the callback's type argument: String (the body), ResponseData (the body's
 * {"code","msg","data"}) or File (a download to params.getSaveFilePath()). A non-2xx answer with
 * a "msg" is an ApiException; onFinished follows every result. A cancelled request reports
 * onCancelled in place of its result.
 */
public final class HttpManager {
    /**
     * Used for both connecting and reading, so a stalled read fails after 15 seconds, even in the
     * middle of a download.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * While reading, progress is posted at most once every 300 ms, plus one final report.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    /**
     * Five threads that take the oldest request first; an executor in RequestParams replaces it
     * for that request.
     */
    private final Executor defaultExecutor = new PriorityExecutor(5, true);
    /**
     * Every callback is posted here, so callbacks run on the main thread in the order they were
     * posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    private <T> Callback.Cancelable request(final String method, final RequestParams params,
                                            final Callback.CommonCallback<T> callback) {
        final Task task = new Task();
        // Resolved on the caller's thread before queuing; it decides how execute converts the
        // response.
        final Type resultType = resultType(callback.getClass());
        final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<T>) callback : null;
        if (progress != null) {
            // Posted before the task is queued, so onWaiting comes ahead of onStarted and
            // onLoading on the same handler.
            handler.post(progress::onWaiting);
        }
        Executor executor = params.getExecutor() != null ? params.getExecutor() : defaultExecutor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                // Every Throwable, including a CancelledException from download, becomes the error
                // handed to deliver.
                try {
                    result = execute(method, params, resultType, progress, task);
                } catch (Throwable t) {
                    error = t;
                }
                deliver(callback, result, error, task);
            }
        });
        // Returned at once. cancel() only sets the flag, so a request keeps doing its network
        // work, apart from a download's read loop, and its outcome is then replaced by
        // onCancelled.
        return task;
    }

    private static final class Task implements Callback.Cancelable {
        /**
         * volatile because cancel() may run on any thread while the worker and the main thread
         * read the flag.
         */
        private volatile boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final Callback.CommonCallback<T> callback, final Object result, final Throwable error,
                             final Task task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked on the main thread at delivery, so a cancel that arrives after the
                    // work finished, but before this runs, still wins over the result or error.
                    if (task.isCancelled()) {
                        callback.onCancelled(new Callback.CancelledException("cancelled"));
                    } else if (error != null) {
                        callback.onError(error, false);
                    } else {
                        try {
                            // If the result is not the callback's type, the ClassCastException is
                            // raised inside this call and reported as onError with isOnCallback
                            // true.
                            callback.onSuccess((T) result);
                        } catch (Throwable t) {
                            callback.onError(t, true);
                        }
                    }
                } finally {
                    // Runs after every outcome, even when the branch above threw; that exception
                    // then propagates on the main thread after onFinished.
                    callback.onFinished();
                }
            }
        });
    }

    /** The type argument the callback's class gives CommonCallback (or ProgressCallback); String if none. */
    private static Type resultType(Class<?> type) {
        // Walks superclasses so a callback whose base class implements the interface still
        // resolves. new CommonCallback<ResponseData>() {...} gives ResponseData, while a type
        // variable is returned as is and later treated like String.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType) {
                    Type raw = ((ParameterizedType) t).getRawType();
                    if (raw == Callback.CommonCallback.class || raw == Callback.ProgressCallback.class) {
                        return ((ParameterizedType) t).getActualTypeArguments()[0];
                    }
                }
            }
        }
        // Reached when no class in the chain names the interface with a type argument, as with a
        // raw implementation.
        return String.class;
    }

    private Object execute(String method, RequestParams params, Type resultType,
                           Callback.ProgressCallback<?> progress, Task task) throws IOException, JSONException {
        String url = params.getUri();
        String body = params.getBodyParams();
        boolean post = "POST".equals(method);
        // GET carries the body in the query: .../p?a=1 with body b=2 becomes .../p?a=1&b=2, and
        // .../p becomes .../p?b=2. A null body throws NullPointerException here.
        if (!post && !body.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + body;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            // Checked before any body is written, so a File request sends no body even as a POST.
            if (resultType == File.class) {
                return download(conn, params, progress, task);
            }
            if (post) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // A fixed length sends Content-Length and streams the bytes without buffering them
                // a second time.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            // The status is checked first because getInputStream throws on error statuses;
            // checkStatus reads the error stream instead.
            checkStatus(conn);
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = readString(in);
            }
            if (resultType == ResponseData.class) {
                JSONObject json = new JSONObject(text);
                ResponseData data = new ResponseData();
                // Only code and data are filled. {"code":0,"data":{"a":1}} gives code 0 and data
                // {"a":1} as text, while a missing code gives 0 and a missing or null data gives
                // the empty string.
                data.code = json.optInt("code");
                Object value = json.opt("data");
                data.data = value == null || value == JSONObject.NULL ? "" : value.toString();
                return data;
            }
            return text;
        } finally {
            // Runs on every path, including exceptions and the download path.
            conn.disconnect();
        }
    }

    /** Throws for a non-2xx answer: ApiException with the server's "msg", or IOException. */
    private static void checkStatus(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        if (status >= 200 && status < 300) {
            return;
        }
        // An error body that is JSON with msg becomes an ApiException. A non-JSON body is ignored,
        // and the IOException below is thrown instead, for example HTTP 404 Not Found.
        InputStream err = conn.getErrorStream();
        if (err != null) {
            try (InputStream in = err) {
                JSONObject json = new JSONObject(readString(in));
                if (json.has("msg")) {
                    throw new ApiException(json.optString("msg"));
                }
            } catch (JSONException ignored) {
                // not a server answer
            }
        }
        throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
    }

    private File download(HttpURLConnection conn, RequestParams params,
                          final Callback.ProgressCallback<?> progress, final Task task) throws IOException {
        if (params.getSaveFilePath() == null) {
            throw new IOException("no save file path");
        }
        File file = new File(params.getSaveFilePath());
        // Resumes only when autoResume is set and the file exists: an existing 1000-byte file
        // sends Range bytes=1000-.
        long existing = params.isAutoResume() && file.exists() ? file.length() : 0;
        if (existing > 0) {
            // Must be set before checkStatus, whose getResponseCode connects and fixes the request
            // headers.
            conn.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        if (progress != null) {
            // Posted before connecting and skipped if the request is already cancelled when it
            // runs.
            handler.post(() -> {
                if (!task.isCancelled()) {
                    progress.onStarted();
                }
            });
        }
        checkStatus(conn);
        // Appends only on 206 Partial Content; a plain 200 means the whole file was sent, so the
        // file is rewritten from the start.
        boolean append = existing > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? existing : 0;
        long length = conn.getContentLengthLong();
        // With 1000 bytes kept and a 206 of length 500, current starts at 1000 and total is 1500;
        // an unknown length gives a total of -1.
        long total = length < 0 ? -1 : current + length;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // Starting at 0 makes the first chunk report at once.
        long lastReport = 0;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                // Checked once per chunk; the exception leaves through request()'s catch and
                // deliver reports onCancelled, while the bytes already written stay in the file.
                if (task.isCancelled()) {
                    throw new Callback.CancelledException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (progress != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postLoading(progress, total, current, task);
                }
            }
        }
        // The final report carries the end count, which the throttle may have skipped.
        if (progress != null) {
            postLoading(progress, total, current, task);
        }
        String name = params.isAutoRename() ? fileName(conn.getHeaderField("Content-Disposition")) : null;
        if (name != null) {
            File renamed = new File(file.getParentFile(), name);
            // Renames within the same directory, deleting an existing file of that name first; if
            // deleting or renaming fails, the download keeps its original path.
            if (!renamed.equals(file) && (!renamed.exists() || renamed.delete()) && file.renameTo(renamed)) {
                file = renamed;
            }
        }
        return file;
    }

    private void postLoading(final Callback.ProgressCallback<?> progress, final long total, final long current,
                             final Task task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!task.isCancelled()) {
                    // isDownloading is always true here.
                    progress.onLoading(total, current, true);
                }
            }
        });
    }

    /** The file name in a Content-Disposition header, without any directory part; null if none. */
    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        // Only the plain filename= parameter is read, so a header with only filename*= gives null.
        int start = disposition.indexOf("filename=");
        if (start < 0) {
            return null;
        }
        // For attachment; filename="a.pdf"; size=10 this leaves "a.pdf"; size=10, which is then
        // cut at ';' and unquoted to a.pdf.
        String name = disposition.substring(start + "filename=".length());
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        // getName drops any directory part, so ../x/y.pdf gives y.pdf and the file stays beside
        // the download.
        name = new File(name.trim().replace("\"", "")).getName();
        return name.isEmpty() ? null : name;
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Decoded once at the end, so a multi-byte character split across two reads still decodes
        // correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
