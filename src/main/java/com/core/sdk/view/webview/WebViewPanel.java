/*
 * Builds a panel from an inflated layout holding a main SdkWebView, an optional popup WebView and
 * loading and error overlays driven by the WebView callbacks. The constructors inflate the views
 * first, then create the WebView and both clients and add the WebView to rootLayout. The chrome
 * callback creates or destroys the popup for new-window requests, and the view callback toggles
 * the overlays and notifies an optional PageListener. The host places the panel with getView, must
 * forward onActivityResult through handleActivityResult for file choosers, and calls destroy when
 * finished.
 */
package com.core.sdk.view.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.view.loading.AVLoadingIndicatorView;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class WebViewPanel {

	static final String TAG = "mtSdkWebView";

	private View rootView;
	private SdkWebView webView;
	/**
	 * Holds the most recent popup created by onCreateWindow2, stacked above the main view in
	 * rootLayout; null when none is open.
	 */
	private SdkWebView newWebView;
	private RelativeLayout rootLayout;
	private RelativeLayout loadingLayout;
	private AVLoadingIndicatorView loadingIndicator;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private TextView errorText;
	private Context context;
	private RetryListener retryListener;
	private DismissListener dismissListener;
	private PageListener pageListener;
	/**
	 * Read by initViews, so it has to be assigned before initViews runs.
	 */
	private boolean transparentBackground = false;
	private SdkWebViewClient viewClient;
	private SdkWebChromeClient chromeClient;
	/**
	 * Substring filter list read by isAllowedUrl; null or empty means no restriction.
	 */
	private ArrayList<String> allowedUrls;


	public WebViewPanel(Context context) {
		this.context=context;
		initViews();
		initWebViews();
	}

	/**
	 * Assigns transparentBackground before initViews because initViews reads it to clear the root
	 * background.
	 */
	public WebViewPanel(Context context,boolean transparentBackground){
		this.context=context;
		this.transparentBackground=transparentBackground;
		initViews();
		initWebViews();
	}

	private void initViews(){
		// Layout and view IDs are looked up by name at runtime through ResUtils and ResUtil rather
		// than through generated constants.
		rootView= LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_14"),context),null);
		rootLayout= rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_84"),context));
		loadingLayout= rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_85"),context));
		loadingIndicator= rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_86"),context));
		errorLayout= rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_87"),context));
		retryButton= rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_88"),context));
		errorText= rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_89"),context));
		if (transparentBackground){
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		// Starting state: error overlay hidden, loading overlay hidden with its indicator already
		// running, content visible.
		errorLayout.setVisibility(View.GONE);
		loadingIndicator.show();
		loadingLayout.setVisibility(View.GONE);
		rootLayout.setVisibility(View.VISIBLE);
		// Default retry reloads the main view and resets the overlays; showErrorMessage later
		// replaces this listener.
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView!=null){
					webView.reload();
					rootLayout.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * The chrome callback reads viewClient only when a window request arrives, after the
	 * assignment below, so the popup can be wired with both clients.
	 */
	private void initWebViews(){
		webView = new SdkWebView(context);
		chromeClient = new SdkWebChromeClient(context,new SdkWebChromeClient.ChromeCallback() {
			@Override
			public void onCloseWindow2(WebView window) {
				destroyNewWebView();
			}

			@Override
			public void onCreateWindow2(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// A window request from the main view replaces any existing popup; a request
				// coming from the popup itself does not destroy it first.
				if (view == webView) {
					destroyNewWebView();
				}
				newWebView = new SdkWebView(context);
				// The popup shares both clients, so its page events drive the same overlays and
				// its own window requests come back here.
				newWebView.setWebChromeClient(chromeClient);
				newWebView.setWebViewClient(viewClient);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
				,ViewGroup.LayoutParams.MATCH_PARENT);
				rootLayout.addView(newWebView,params);
				// Hand the new view to the transport so it loads the popup content
				if (resultMsg!=null){
					// WebView puts a WebViewTransport in resultMsg.obj; sending the message after
					// setWebView hands the popup over so it loads the new window's content.
					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					if (transport!=null) {
						transport.setWebView(newWebView);
					}
					resultMsg.sendToTarget();
				}
			}

			@Override
			public void onRequestFocus2(WebView view) {
				if (pageListener!=null){
					pageListener.onRequestFocus();
				}
			}

			@Override
			public void onProgressChanged2(WebView view, int newProgress) {
				// Progress 100 hides the loading overlay in addition to onPageFinished2.
				if (newProgress==100){
					loadingLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle2(WebView view, String title) {

			}

			@Override
			public void onReceivedIcon2(WebView view, Bitmap icon) {

			}
		});

		viewClient=new SdkWebViewClient(context,new SdkWebViewClient.WebViewCallback() {
			@Override
			public void onUrlOverride(WebView view, String url) {
				// Every intercepted navigation makes the view visible and hides the error overlay,
				// clearing a previous error before the next load.
				view.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted2(WebView view, String url) {
				if (pageListener!=null){
					pageListener.onPageStarted();
				}
				// Shown at every page start, including pages loading in the popup.
				loadingLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished2(WebView view, String url) {
				if (pageListener!=null){
					pageListener.onPageFinished();
				}
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError2(WebView view, String description, String failingUrl) {
				// Only main-frame errors reach this point, because SdkWebViewClient filters the
				// request-based callback.
				errorLayout.setVisibility(View.VISIBLE);
				if (failingUrl.contains("http")||failingUrl.contains("https")) {
				}else if(failingUrl.contains("com")){
				}
			}
		});
		// Clients are attached only after both exist, so no event arrives before the callbacks are
		// ready.
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
		,ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(webView,params);
	}


	/**
	 * Null or empty URLs are ignored; otherwise third-party cookies are enabled for the main view
	 * after the load is issued.
	 */
	public void loadUrl(String url){
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
	}

	public View getView(){
		return rootView;
	}

	public SdkWebView getWebView(){
		return webView;
	}

	/**
	 * Same as showErrorMessage with the default button label from resources.
	 */
	public void showError(RetryListener retryListener) {
		showErrorMessage(retryListener,null);
	}

	/**
	 * Sets the error overlay to black at alpha 0x99, 153 of 255 or about 60 percent, and uses
	 * message as the retry button label. It does not change the overlay's visibility; the overlay
	 * is shown by onReceivedError2.
	 */
	public void showErrorMessage(RetryListener retryListener,String message){
		this.retryListener=retryListener;
		errorLayout.setBackgroundColor(Color.parseColor("#99000000"));
		errorText.setTextColor(Color.parseColor("#FFFFFF"));
		if (TextUtils.isEmpty(message)){
			retryButton.setText(ResUtil.getStringID(ResUtils.getInstance().getStr("str_5"),context));
		}else{
			retryButton.setText(message);
		}
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the stored listener instead of the default reload.
				WebViewPanel.this.retryListener.onRetry();
			}
		});
	}

	/**
	 * Clears history, loads an empty page, detaches the view and destroys it; the field is nulled
	 * either way, so repeated calls do nothing more.
	 */
	private void destroyNewWebView(){
		if (newWebView!=null){
			Log.i(TAG,"destroy newWeb webView:"+newWebView);
			newWebView.clearHistory();
			newWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
			rootLayout.removeView(newWebView);
			newWebView.destroy();
		}
		newWebView=null;
	}

	public interface RetryListener{
		void onRetry();
	}

	public interface DismissListener{
		void onDismiss();
	}

	public interface PageListener{
		void onPageStarted();
		void onPageFinished();
		void onRequestFocus();
	}

	/**
	 * Forwards to the shared chrome client, which answers any pending file-chooser callback.
	 */
	public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
		if (chromeClient!=null)
			chromeClient.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Destroys the main view, then any popup; with webView null the default retry click does
	 * nothing.
	 */
	public void destroy(){
		if (webView!=null) {
			rootLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView=null;
		}
		destroyNewWebView();
	}

	public void setPageListener(PageListener pageListener){
		this.pageListener=pageListener;
	}


	public void setAllowedUrls(ArrayList<String> allowedUrls){
		this.allowedUrls=allowedUrls;
	}

	private boolean isAllowedUrl(String url){
		try {
			if (allowedUrls!=null&&!allowedUrls.isEmpty()) {
				if (!TextUtils.isEmpty(url)) {
					Iterator<String> iterator = allowedUrls.iterator();
					while (iterator.hasNext()) {
						String allowedUrl = iterator.next();
						if (url.contains(allowedUrl)) {
							return true;
						}
					}
					return false;
				}
			}
			return true;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

}
