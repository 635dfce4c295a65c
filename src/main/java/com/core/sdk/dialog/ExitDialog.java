/*
 * An exit prompt with a web page inside it. The constructor registers the dialog on the default
 * Bus, and dismiss destroys the web view and unregisters it. setupViews loads the page into a
 * WebViewPanel with a JavaScript bridge. The exit button asks the SDK's gameExit call to finish
 * and, on success, ends the app. The continue button closes the dialog and forwards the click. The
 * page can close the dialog through the bridge, which hands the work to the main thread.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebViewPanel;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.main.ThreeGmEnFlCallBack;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

public class ExitDialog extends BaseDialog<ExitDialog> {
    private Activity activity;
    private View.OnClickListener listener;
    
    private Button exitButton;
    private Button continueButton;
    private RelativeLayout webContainer;

    private WebViewPanel webView;

    private String url;

    /**
     * Bound to the main looper because methods of a JavascriptInterface object are called on a
     * WebView background thread, not on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ExitDialog(Activity activity, String url, View.OnClickListener listener) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.listener = listener;
        // Registered here and unregistered only in dismiss, so every shown instance has to reach
        // dismiss to leave the Bus.
        Bus.getDefault().register(this);
    }


    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_22"),activity), null);

        exitButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_118"),activity));
        continueButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_119"),activity));

        webContainer = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_117"),activity));
        return v;
    }

    private void loadWebView() {
        webView = new WebViewPanel(activity, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView.getView(), params);

        // The page reaches the JsBridge methods under the name ThreeGmEnFlQuantity.WEB_NAME.
        webView.getWebView().addJavascriptInterface(new JsBridge(), ThreeGmEnFlQuantity.WEB_NAME);
        // Retrying a failed page load closes the dialog instead of loading the page again.
        webView.showError(new WebViewPanel.RetryListener() {
            @Override
            public void onRetry() {
                dismiss();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void setupViews() {
        loadWebView();

        setCanceledOnTouchOutside(false);
        // Unlike the other dialogs, back is allowed here. Android's cancel goes through dismiss,
        // so the same cleanup runs.
        setCancelable(true);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreeGmEnFlMainSDK.getInstance().gameExitThreeGmEnFl(activity, new ThreeGmEnFlCallBack() {
                    @Override
                    public void onSuccess(String statusMsg) {
                        // finishAffinity finishes the task's activities, then System.exit(0) ends
                        // the process. If onFail is called instead, nothing happens and the dialog
                        // stays open.
                        activity.finishAffinity();
                        System.exit(0);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the listener is called, and the listener receives
                // continueButton as its view.
                listener.onClick(continueButton);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // Pending bridge posts are removed first, so a queued close cannot run dismiss again
            // after cleanup.
            handler.removeCallbacksAndMessages(null);
        }
        // The null check and reset make a second dismiss skip destroying the web view.
        if (webView != null){
            webView.destroy();
            webView = null;
        }
        Bus.getDefault().unregister(this);
    }

    private class JsBridge {
        @JavascriptInterface
        public void close() {
            // Posted to the main-thread handler because dismiss touches views and must not run on
            // the bridge's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void hideTitle() {

        }

        @JavascriptInterface
        public void showTitle(String url) {

        }

    }

}
