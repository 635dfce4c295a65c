/*
 * Hosts a WebViewPanel page in a dialog with a title bar, back and close buttons, and exposes
 * WebDialogJsBridge so the page can change cancelability, close the dialog, open links outside,
 * post GameEvents.success() on the Bus, and show or hide the title bar. The constructor registers
 * the dialog on the default Bus so WebEvent activity results reach the panel; dismiss undoes this,
 * drops queued bridge work and destroys the panel. setCallback has to be called before the views
 * are set up to replace the default error handling, whose retry just dismisses. Closing by any
 * route reports to the optional CloseCallback.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebViewPanel;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import events.GameEvents;
import events.WebEvent;

public class WebDialog extends BaseDialog<WebDialog> {
    private WebViewPanel webViewController;
    private Activity activity;
    private CloseCallback dismissListener;
    private RelativeLayout webContainer;
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton closeButton;
    private RelativeLayout titleBar;
    private String url;
    /**
     * Starting back-key cancelability; the page can change it later through the bridge.
     */
    private boolean cancelable = true;
    private WebViewPanel.RetryListener webViewCallback;
    /**
     * Title passed to showErrorMessage together with webViewCallback.
     */
    private String title = null;
    /**
     * Bridge methods are called off the main thread, so each one posts its dialog or view work
     * here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public WebDialog(Activity activity, String url, CloseCallback dismissListener) {
        this(activity, url, true, dismissListener);
    }

    public WebDialog(Activity activity, String url, boolean cancelable, CloseCallback dismissListener) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.cancelable = cancelable;
        this.dismissListener = dismissListener;
        // Registration lasts until dismiss, the only place that unregisters.
        Bus.getDefault().register(this);
    }

    private void initWebView() {
        webViewController = new WebViewPanel(activity, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webViewController.getView(), params);
        // Page scripts reach WebDialogJsBridge under this fixed name; only its
        // @JavascriptInterface methods are callable from the page.
        webViewController.getWebView().addJavascriptInterface(new WebDialogJsBridge(), "fee");
        // A listener given through setCallback gets the error view with its title; otherwise
        // retrying on the error view closes the dialog.
        if (webViewCallback != null) {
            webViewController.showErrorMessage(webViewCallback, title);
        } else {
            webViewController.showError(new WebViewPanel.RetryListener() {
                @Override
                public void onRetry() {
                    dismiss();
                }
            });
        }
        System.out.println("url:" + url);
        webViewController.loadUrl(url);
    }

    @Override
    public void dismiss() {
        // After closing, pending bridge posts are removed so a queued close or title change does
        // not run later, and webViewController is nulled so the back button and onWebEvent skip
        // it.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webViewController != null) {
            webViewController.destroy();
            webViewController = null;
        }
        Bus.getDefault().unregister(this);
    }

    public void setCallback(WebViewPanel.RetryListener webViewCallback, String msg) {
        this.webViewCallback = webViewCallback;
        this.title = msg;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_5"), activity), null);
        titleBar = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_38"), activity));
        backButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_39"), activity));
        titleText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_40"), activity));
        closeButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_41"), activity));
        webContainer = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_42"), activity));
        return view;
    }

    @Override
    public void setupViews() {
        initWebView();
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        // Steps back through web history first and closes only when there is nothing to go back
        // to.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewController != null && webViewController.getWebView() != null
                        && webViewController.getWebView().canGoBack()) {
                    webViewController.getWebView().goBack();
                } else {
                    dismiss();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Fires on every dismissal, including the bridge's close and a back-key cancel.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onClose();
                }
            }
        });
    }

    /**
     * Delivered on the main thread; results arriving after dismiss are ignored because
     * webViewController is then null.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onWebEvent(WebEvent event) {
        if (webViewController != null) {
            webViewController.handleActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    public interface CloseCallback {
        void onClose();
    }

    private class WebDialogJsBridge {
        /**
         * The flag is applied later on the main thread, not before this call returns.
         */
        @JavascriptInterface
        public void setCancelable(final boolean cancelable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    WebDialog.this.setCancelable(cancelable);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        /**
         * The link opens in whatever app handles ACTION_VIEW for the parsed Uri, started as a new
         * task from activity; the dialog stays open.
         */
        @JavascriptInterface
        public void startWeb(final String url) {
            System.out.println("url:" + url);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void exitGame() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bus.getDefault().post(GameEvents.success());
                }
            });
        }

        @JavascriptInterface
        public void hideTitle() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.setVisibility(View.GONE);
                }
            });
        }

        /**
         * The bar is always made visible; its text changes only for a non-empty title.
         */
        @JavascriptInterface
        public void showTitle(final String title) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                    }
                }
            });
        }
    }
}
