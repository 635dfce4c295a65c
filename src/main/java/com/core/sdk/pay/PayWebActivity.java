/*
 * Hosts a payment web page in a WebViewPanel, loading the URL passed as the "webUrl" intent extra.
 * The header shows the app label, or is hidden when the label is empty. The page can close the
 * activity through the JsBridge exposed under WEB_NAME, and the close button does the same. Every
 * destroy, whatever caused it, posts a PayEvent saying the payment status is unknown, which leaves
 * delivery to the game.
 */
package com.core.sdk.pay;

import events.PayEvent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.SdkFacade;
import com.core.sdk.view.webview.WebViewPanel;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

public class PayWebActivity extends Activity{

    WebViewPanel webView;
    TextView titleView;
    ImageButton closeButton;
    RelativeLayout webContainer;
    /**
     * Static, so the latest onCreate overwrites it for all instances; initWebView loads whatever
     * value it holds at that moment.
     */
    private static String webUrl = "";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webUrl = getIntent().getStringExtra("webUrl");
        SdkFacade.logger.e(webUrl);
        // Views are looked up before initWebView runs, because it adds the web panel into
        // webContainer.
        setContentView(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_9"),PayWebActivity.this));

        titleView = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_62"),PayWebActivity.this));
        closeButton = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_63"),PayWebActivity.this));
        webContainer = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_64"),PayWebActivity.this));
        String title = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        initWebView();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWebActivity.this.finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Destroying the panel and clearing the handler keep page callbacks and a queued finish
        // from running after the activity is gone.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 发送支付状态未知通知
        Bus.getDefault().post(PayEvent.create("支付状态未知，请游戏端按需发货"));
    }

    private void initWebView() {
        webView = new WebViewPanel(this, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView.getView(), layoutParams);
        // Added before loadUrl so the page's script can find the bridge on its first load.
        webView.getWebView().addJavascriptInterface(new JsBridge(), ThreeGmEnFlQuantity.WEB_NAME);
        webView.loadUrl(webUrl);
        SdkFacade.logger.e(webUrl);
    }

    private class JsBridge {

        /**
         * JavaScript-interface calls arrive on a background thread, so finish is posted to the
         * main-looper handler; params is not read.
         */
        @JavascriptInterface
        public void closePay(String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PayWebActivity.this.finish();
                }
            });
        }
    }

}
