/*
 * Posts each toast to the main looper, where it is built with the context Utils holds. The caller
 * returns at once, and toasts are shown in the order they were posted.
 */
package com.pelvelor.gm.en.x.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Created when the class loads; Looper.getMainLooper works from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void show(final CharSequence text, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), text, duration).show();
            }
        });
    }

    /** Safe from any thread: the toast is shown on the main thread. */
    public static void showShort(CharSequence text) { show(text, Toast.LENGTH_SHORT); }

    public static void showLong(CharSequence text) { show(text, Toast.LENGTH_LONG); }
}
