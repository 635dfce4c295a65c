/*
 * Shows a web page inside a dialog that touching outside or the back action cannot cancel. Type 1
 * loads the fixed privacy page, and any other type loads a modify-password page built from the
 * stored game id and device id. createView inflates the layout and places a WebViewPanel into its
 * container, and setupViews then picks the URL and loads it. Tapping the close view calls
 * onCancel, if there is a callback, before dismiss destroys the panel.
 */
package com.core.sdk.user.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.view.webview.WebViewPanel;
import com.pelvelor.gm.en.x.utils.LogUtils;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.Utils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

/***
 * 通过webview访问隐私政策或修改密码地址
 */
public class WebViewDialog extends BaseDialog<WebViewDialog> implements View.OnClickListener {

    /**
     * 1 selects the privacy page, and every other value selects the password page.
     */
    private int type;
    private RelativeLayout webContainer;
    private RelativeLayout closeView;
    private WebViewPanel webView;
    /**
     * May be null. onClick checks for null before calling it.
     */
    private WebViewDialog.DialogCallback callback;
    public WebViewDialog(Activity activity,int type,DialogCallback callback) {
        super(activity, false);
        this.type=type;
        this.callback = callback;
    }

    @Override
    public View createView() {
        String id_layout = ResUtils.getInstance().getLayoutStr("l_18");
        View rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(id_layout, context), null);
        webContainer = rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_97"), context));
        closeView = rootView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_98"), context));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The panel exists only after createView, and both setupViews and dismiss use it.
        webView = new WebViewPanel(context);
        webContainer.addView(webView.getView(), params);
        return rootView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Destroyed after super.dismiss, so the page is released once the dialog is gone.
        webView.destroy();
    }

    @Override
    public void setupViews() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        closeView.setOnClickListener(this);
        String url;
        if (type==1){
            if (Utils.getSystemLanguage().contains("en")){
                url="https://privacy.game-studio.example/android/privacy.html";

            }else {
                url="https://privacy.game-studio.example/android/privacy.html";
            }
        }else{
            String modifyPwdUrl=com.core.sdk.SdkStore.getModifyPasswordUrl();
            LogUtils.d("modifyPwdUrl:" + modifyPwdUrl);
            // With no modify-password URL the fixed password page is used. Otherwise that URL is
            // the base that the same query is appended to.
            if (TextUtils.isEmpty(modifyPwdUrl)){
                // The query carries the game id and device id, and the language parameter comes
                // last with no value.
                url="https://api.game-studio.example/user/modifypwd.html?pid=1&gid="+com.core.sdk.SdkStore.getGameId()+"&duid="
                        + com.core.sdk.SdkStore.getDeviceId()+"&gys=2&language=";
            }else {
                url=modifyPwdUrl
                        +"?pid=1&gid="+com.core.sdk.SdkStore.getGameId()+"&duid="
                        + com.core.sdk.SdkStore.getDeviceId()+"&gys=2&language=";
            }
        }
        LogUtils.d("当前地址url:"+url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // The close view is the only view wired to this listener in this class.
        if (v.getId() == closeView.getId()) {// 关闭界面
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        }
    }

    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }
}
