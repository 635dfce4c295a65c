/*
 * Shows a web page in a dialog with a caller-given title, a close button and a hidden back button,
 * and lets page scripts close the dialog or hide and show the title bar through WebViewJsBridge.
 * The constructor registers on the default Bus and dismiss unregisters, so WebEvent activity
 * results reach the panel while the dialog is open. The error view's retry always dismisses, and
 * the dialog stays cancelable by back key but not by outside touch.
 */
package com.core.sdk.dialog;

import android.app.Activity;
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
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import events.WebEvent;

public class WebViewDialog extends BaseDialog<WebViewDialog> {
    private WebViewPanel webViewController;
    private Activity activity;
    private RelativeLayout webContainer;
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton closeButton;
    private RelativeLayout titleBar;
    private String url;
    private String title;
    private Handler handler = new Handler(Looper.getMainLooper());

    public WebViewDialog(Activity activity, String title, String url) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.title = title;
        // Registration lasts until dismiss, the only place that unregisters.
        Bus.getDefault().register(this);
    }

    private void initWebView() {
        webViewController = new WebViewPanel(activity, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webViewController.getView(), params);
        // Page scripts reach the bridge under the name in ThreeGmEnFlQuantity.WEB_NAME.
        webViewController.getWebView().addJavascriptInterface(new WebViewJsBridge(), ThreeGmEnFlQuantity.WEB_NAME);
        // There is no way to swap this listener, so retrying on the error view always closes the
        // dialog.
        webViewController.showError(new WebViewPanel.RetryListener() {
            @Override
            public void onRetry() {
                dismiss();
            }
        });
        webViewController.loadUrl(url);
    }

    @Override
    public void dismiss() {
        // Cancels pending bridge posts, destroys the panel and nulls it so the back handler and
        // onWebEvent skip it.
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

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_6"), activity), null);
        titleBar = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_43"), activity));
        backButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_44"), activity));
        titleText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_45"), activity));
        closeButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_46"), activity));
        webContainer = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_47"), activity));
        return view;
    }

    @Override
    public void setupViews() {
        initWebView();
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        //有其他关闭按钮 这里屏蔽掉
        backButton.setVisibility(View.GONE);
        // Still wired, so making the button visible again brings back stepping through history
        // before closing.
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

        // An empty title keeps whatever text the layout defines; the page can replace it later
        // through showTitle.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Forwards activity results to the panel on the main thread; ignored once dismiss has nulled
     * webViewController.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onWebEvent(WebEvent event) {
        if (webViewController != null) {
            webViewController.handleActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    private class WebViewJsBridge {

        /**
         * Bridge calls run off the main thread, so each method posts its work to handler, whose
         * queue dismiss clears.
         */
        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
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
         * An empty title is ignored entirely and does not bring back a bar hidden by hideTitle.
         */
        @JavascriptInterface
        public void showTitle(final String title) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(title)) {
                        titleText.setText(title);
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
