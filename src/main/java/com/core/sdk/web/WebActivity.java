/*
 * Shows a web page, whose URL comes from the "webUrl" intent extra, inside a WebViewPanel placed
 * in the layout's content area. The back button, or a call from the page to closePay or closeWeb,
 * finishes the activity. Activity results are passed on to the panel. On teardown the panel is
 * destroyed, pending handler work is dropped, and a PayEvent is posted on the Bus however the
 * activity was closed.
 */
package com.core.sdk.web;

import events.PayEvent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class WebActivity extends Activity {

    TextView titleView;
    ImageButton backButton;
    RelativeLayout contentLayout;
    RelativeLayout loadingLayout;
    WebViewPanel webContainer;

    /**
     * Static, so it is shared by every instance, and each onCreate overwrites it; it is null if
     * the intent lacks the extra.
     */
    private static String webUrl = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on webContainer being set, which holds from onCreate until onDestroy clears it.
        webContainer.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webUrl = getIntent().getStringExtra("webUrl");
        SdkFacade.logger.e(webUrl);
        setContentView(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_9"),this));

        titleView = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_62"),this));
        backButton = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_63"),this));
        contentLayout = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_64"),this));
        loadingLayout = findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_115"),this));

        loadingLayout.setVisibility(View.GONE);

        // Must run after contentLayout is looked up, because the panel's view is added to it.
        setupWebView();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webContainer != null) {
            webContainer.destroy();
            webContainer = null;
        }
        if (mainHandler != null) {
            // A null token removes every pending callback, so a finish() posted by the bridge is
            // dropped if it has not yet run.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Sent on each destroy, including after closePay, so listeners always get an
        // unknown-status result.
        Bus.getDefault().post(PayEvent.create("支付状态未知，请游戏端按需发货"));
    }

    private void setupWebView() {
        webContainer = new WebViewPanel(this, false);

        // The web panel fills the content layout both ways.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webContainer.getView(), lp);

        // Registered before loadUrl so scripts on the first page load can already reach the
        // bridge.
        webContainer.getWebView().addJavascriptInterface(new JsBridge(), ThreeGmEnFlQuantity.WEB_NAME);

        webContainer.loadUrl(webUrl);
        SdkFacade.logger.e(webUrl);
    }

    private class JsBridge {

        @JavascriptInterface
        public void closePay(String payResult){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                        WebActivity.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void closeWeb() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebActivity.this.finish();
                }
            });
        }
    }
}
