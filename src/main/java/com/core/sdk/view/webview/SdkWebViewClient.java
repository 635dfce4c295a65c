/*
 * Forwards page lifecycle and main-frame errors to an optional WebViewCallback and intercepts
 * navigations whose URL matches configured prefixes, handing them to other apps through intents
 * instead of loading them. Each prefix comes from EncodeUtils.decrypt with EncodeConstants.key,
 * and the branches are tested in a fixed order: the first match launches an activity and returns
 * true, while unmatched URLs fall back to default WebViewClient handling. When launching a parsed
 * intent URI fails, the package saved in pendingPackage makes the error handler open that package
 * in a store view instead of showing a message.
 */
package com.core.sdk.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.sdk.view.common.CommonDialogs;
import com.pelvelor.gm.en.x.utils.EncodeUtils;
import com.pelvelor.gm.en.x.utils.constant.EncodeConstants;

import java.util.List;

public class SdkWebViewClient extends WebViewClient  {
    /**
     * Used for every startActivity call, package query and dialog; it does not have to be an
     * Activity.
     */
    private Context context;
    private WebViewCallback listener;
    private Activity activity;

    public SdkWebViewClient(Context context) {
        this.context = context;
    }

    public SdkWebViewClient(Context context, WebViewCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request,
                                final WebResourceError error) {
        // Only main-frame failures are reported; errors for subresources such as images are
        // dropped. The request form is turned into the four-argument overload so both API paths
        // reach the listener through one method.
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }


    public void setActivity(Activity activity){
        this.activity = activity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null){
            listener.onPageFinished2(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener!=null){
            listener.onPageStarted2(view,url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (listener!=null){
            listener.onReceivedError2(view,description,failingUrl);
        }
    }

    public interface WebViewCallback{
         void onUrlOverride(WebView view, String url);
         void onPageStarted2(WebView view, String url);
         void onPageFinished2(WebView view, String url);
         void onReceivedError2(WebView view, String description, String failingUrl);
    }

    /**
     * Routes a navigation by URL prefix, tested top to bottom so the first matching branch
     * decides; every handled branch returns true so WebView does not load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prints every intercepted URL to standard output.
        System.out.println("url----------:"+url);
        // The listener is told before routing, so it sees URLs that are then sent to other apps as
        // well as ones WebView loads.
        if (listener!=null)
            listener.onUrlOverride(view,url);
        String key = EncodeConstants.key;
        // Route the URL by its encrypted prefixes
        if (url.startsWith(EncodeUtils.decrypt("", key))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Checking for a resolving activity first shows a dialog instead of letting
            // startActivity throw when no app handles the URL.
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                CommonDialogs.showMessage(context,
                        "Failed to redirect to Client");
            }
            return true;
        } else if (url.startsWith(EncodeUtils.decrypt("", key)) ||
                (url.startsWith("intent") && url.contains(EncodeUtils.decrypt("", key)))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
            } else {
                CommonDialogs.showMessage(context,
                        "Failed to redirect to Client");
            }
            return true;
        } else if (url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                url.startsWith(EncodeUtils.decrypt("", key)) ||
                (url.contains(EncodeUtils.decrypt("", key)) && url.startsWith(EncodeUtils.decrypt("", key)))
        ) {
            try {
                // Reset on each attempt so a package from an earlier URL cannot steer
                // handleIntentError for this one.
                pendingPackage = null;
                Intent target = new Intent();
                if (url.startsWith(EncodeUtils.decrypt("", key))) {
                    // Parses an intent: URI; adding BROWSABLE and clearing component and selector
                    // means the intent can only resolve to activities that accept browsable links,
                    // not to a target named in the page. The declared package is kept for the
                    // store fallback.
                    target = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    target.addCategory(Intent.CATEGORY_BROWSABLE);
                    target.setComponent(null);
                    target.setSelector(null);
                    pendingPackage = target.getPackage();
                } else {
                    target.setAction(Intent.ACTION_VIEW);
                    target.setData(Uri.parse(url));
                }
                // If this throws, for example ActivityNotFoundException, the catch reports through
                // handleIntentError and still returns true.
                context.startActivity(target);
                return true;
            } catch (Exception e) {
                handleIntentError(e);
                return true;
            }
        } else if (url.startsWith(EncodeUtils.decrypt("", key))) {
            Uri uri = Uri.parse(url);
            try {
                // ACTION_SENDTO with the URL as data; a missing handler shows a dialog.
                context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } catch (ActivityNotFoundException e) {
                CommonDialogs.showMessage(context,
                        "Failed to redirect to client");
            }
            return true;
        } else if (url.startsWith(EncodeUtils.decrypt("", key))) {
            // ACTION_DIAL is launched without a handler check or catch.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }

        // The default implementation returns false, so WebView loads the URL normally.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * True when at least one activity resolves the intent; a null context or intent gives false.
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        if (context != null && intent != null) {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            return list.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Set only by the parsed-intent branch of shouldOverrideUrlLoading and read by
     * handleIntentError after a failed launch.
     */
    private String pendingPackage;

    /**
     * The exception itself is not inspected; only whether a package was recorded decides between
     * the store fallback and a dialog.
     */
    private void handleIntentError(Exception e) {
        if (pendingPackage != null) {
            openInAppOrStore(pendingPackage);
        } else {
            CommonDialogs.showMessage(context,
                    "Failed to redirect to client");
        }
    }

    /**
     * First tries a view intent built from a decrypted prefix plus the package name; if no
     * activity handles it, falls back to the Play Store web page, so package "com.example.app"
     * gives ".../details?id=com.example.app".
     */
    private void openInAppOrStore(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EncodeUtils.decrypt("", EncodeConstants.key) + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
