package com.pelvelor.gm.en.x.http;

import com.pelvelor.gm.en.x.http.annotation.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.concurrent.Executor;

/**
 * A request: its URL and, from the fields of a subclass, its form parameters. A subclass annotated
 * with @HttpRequest gets its URL from the named builder and path; each non-null, non-static,
 * non-transient field of the subclass is sent as a parameter named after the field.
 */
public class RequestParams {
    private String uri;
    private boolean autoResume;
    private boolean autoRename;
    private String saveFilePath;
    private Executor executor;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** The URL given, or the one the @HttpRequest builder forms at the time of the call. */
    public String getUri() {
        if (uri != null) {
            return uri;
        }
        HttpRequest httpRequest = getClass().getAnnotation(HttpRequest.class);
        if (httpRequest == null) {
            throw new IllegalStateException("no url for " + getClass().getName());
        }
        try {
            return httpRequest.builder().getDeclaredConstructor().newInstance().buildUri(this, httpRequest);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + httpRequest.builder().getName(), e);
        }
    }

    /** The subclass fields as a form-encoded string ("name=value&..."), empty when there are none. */
    public String getBodyParams() {
        StringBuilder sb = new StringBuilder();
        for (Class<?> c = getClass(); c != RequestParams.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                } catch (IllegalAccessException | UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /** Download: continue a partly saved file with a Range request. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    /** Download: rename the saved file to the Content-Disposition file name. */
    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /** A cancelled download stops at its next read either way, so there is nothing to apply. */
    public void setCancelFast(boolean cancelFast) {
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public Executor getExecutor() {
        return executor;
    }

    /** The executor the request runs on; null for the shared one. */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
