/*
 * Bridges WebView file-chooser requests to an Activity's picker and forwards window, progress,
 * title, icon and focus events to an optional ChromeCallback. A chooser request stores its
 * ValueCallback in one of two fields and starts an activity for result with request code 1272
 * through the Context, which must be an Activity. The host must later pass its onActivityResult
 * arguments to handleActivityResult, which delivers the chosen Uri or Uris and clears the field.
 * Each stored callback is answered at most once and then dropped, so a later request starts from
 * an empty field.
 */
package com.core.sdk.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * WebChromeClient 为 webview 添加文件选择器
 *
 * 注意：需要在 activity 的 onActivityResult 中调用 handleActivityResult 方法
 */
public class SdkWebChromeClient extends WebChromeClient {

    // 定义全局变量
    private Context context;
    /**
     * Single-Uri callback stored by the three openFileChooser-style methods; it is answered and
     * set to null by handleActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Multi-Uri callback from onShowFileChooser; at most one is held, and a new request first
     * answers the old one with null.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Both picker paths use this one request code, so handleActivityResult cannot tell which
     * launched and answers whichever callback field is non-null.
     */
    private static final int REQUEST_FILE_CHOOSER = 1272;
    /**
     * May be null; every forwarding override checks it before calling.
     */
    private ChromeCallback callback;

    public SdkWebChromeClient(Context context, ChromeCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * 打开图库，选择结果通过 uploadMsg 返回
     * @param uploadMsg 上传文件回调
     * @param acceptType 接受的文件类型（未使用）
     * @param capture 捕获方式（未使用）
     */
    public void openFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // 处理打开文件选择回调方法
        this.filePathCallback = uploadMsg;
        //打开图库
        launchImagePicker(true);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (callback!=null)
            callback.onCloseWindow2(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (callback!=null)
            callback.onCreateWindow2(view, isDialog, isUserGesture, resultMsg);
        // 表示的是当前WebView需要打开一个新窗口
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback!=null){
            callback.onProgressChanged2(view, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (callback!=null)
            callback.onReceivedIcon2(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback!=null)
            callback.onReceivedTitle2(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (callback!=null)
            callback.onRequestFocus2(view);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        //设置回调
        if (filePathCallbacks != null) {
            // Answering the earlier callback with null ends that pending request before it is
            // replaced, since each ValueCallback must receive a value.
            filePathCallbacks.onReceiveValue(null);
        }
        filePathCallbacks = filePath;

        // 方法来打开选择器
        Intent intent = fileChooserParams.createIntent();
        // The context is cast to Activity here because only an Activity can start an activity for
        // result.
        try {
            // 打开 activity 进行文件选择
            ((Activity)context).startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            // 这里需要在 onActivityResult 中处理并将文件 list 返回给 web 层
        } catch (ActivityNotFoundException e) {
            // Clearing the field and returning false tells WebView no chooser was shown, so the
            // stored callback is not answered later.
            filePathCallbacks = null;
            Toast.makeText(context, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Like openFileChooser below, stores the callback and opens the image-only picker; no accept
     * type or capture mode is applied.
     */
    public void openFileChooserBasic(ValueCallback<Uri> uploadMsg) {
        this.filePathCallback = uploadMsg;
        launchImagePicker(true);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.filePathCallback = uploadMsg;
        launchImagePicker(true);
    }

    /**
     * Must be called from the host's onActivityResult. RESULT_OK only delivers when the code is
     * 1272; RESULT_CANCELED answers both fields with null whatever the request code; any other
     * result code leaves both callbacks pending.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILE_CHOOSER) {
                if (filePathCallback != null) {
                    // Inside the RESULT_OK branch this yields data.getData(), or null when the
                    // Intent is null.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    Uri[] results = null;
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            String dataString = data.getDataString();
                            ClipData clipData = data.getClipData();
                            // ClipData wins over the data string: picking three images gives a
                            // clip of three items and a three-element array; a single pick without
                            // a clip gives a one-element array from the data string; neither gives
                            // a null array.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            } else if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                    // A null array reaches the page as "nothing chosen".
                    filePathCallbacks.onReceiveValue(results);
                    filePathCallbacks = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    private void launchImagePicker(boolean isImage) {
        if (context == null || !(context instanceof Activity))
            return;

        // Create intent
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // Show list of open files
        ((Activity)context).startActivityForResult(Intent.createChooser(intent, "Image"),REQUEST_FILE_CHOOSER);
	}

    /**
     * Methods mirror the overridden WebChromeClient events with a 2 suffix and receive the same
     * arguments.
     */
    public interface ChromeCallback {
        void onCloseWindow2(WebView window);
        void onCreateWindow2(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        void onRequestFocus2(WebView view);
        void onProgressChanged2(WebView view, int newProgress);
        void onReceivedTitle2(WebView view, String title);
        void onReceivedIcon2(WebView view, Bitmap icon);
    }
}
