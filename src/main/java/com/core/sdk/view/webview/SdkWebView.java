/*
 * Sets the web settings in the constructor, so each instance has them before any caller can load a
 * page.
 */
package com.core.sdk.view.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The SDK's WebView: scripts, DOM storage and script-opened windows on. */
public class SdkWebView extends WebView {

    public SdkWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
    }
}
