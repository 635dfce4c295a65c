/*
 * Runs SDK start-up. It posts an init request, optionally under a splash dialog, and applies the
 * server's JSON config: login switches, third-party login setup, device id and flags. It then goes
 * through optional guide, update and privacy dialogs before calling InitListener.onInitFinished
 * with a JSON string of ads data and state. Failures are posted as InitEvent.fail on the event
 * bus: 10001 for an API error, 10002 for a network error after retries, and 10004 for a parse
 * error. When the splash is up, the response is held in initResponse and handled from the splash's
 * dismiss callback rather than directly.
 */
package com.core.sdk.flow;

import events.InitEvent;
import response.ResponseData;
import exceptions.ApiException;
import config.DialogConfig;
import animation.DialogAnimation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.ExitDialog;
import com.core.sdk.dialog.SplashDialog;
import com.core.sdk.dialog.UpdateDialog;
import com.core.sdk.dialog.UpdateUtils;
import com.core.sdk.net.params.InitParams;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginHelper;
import com.core.sdk.user.helper.kakao.KakaoLoginHelper;
import com.core.sdk.user.helper.line.LineHelper;
import com.core.sdk.user.helper.naver.NaverHelper;
import com.core.sdk.view.common.CommonDialogCallbacks;
import com.core.sdk.view.common.CommonDialogs;
import com.pelvelor.gm.en.ThreeGmEnFlApplication;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.SPUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.x;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFlow {

    /**
     * Minimum time the splash stays up, counted from splashShownTime until the response is
     * processed.
     */
    private static final int SPLASH_DELAY_MS = 1500;
    /**
     * Retries apply only to non-API errors. The first failure retries after 1000 ms and the second
     * after 2000 ms; the third failure posts fail 10002.
     */
    private static final int MAX_RETRY = 2;
    /**
     * Static, so only the first start in the process can show the splash.
     */
    private static boolean firstRun = true;

    /**
     * Static re-entry guard shared by all instances; within this class nothing sets it back to
     * false, only setInitializing can.
     */
    private static boolean initializing = false;

    private Activity activity;
    private InitListener initListener;


    private int retryCount = 0;
    /**
     * Main-looper handler, so delayed splash dismissal and retries run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private static long splashShownTime = 0L;
    private SplashDialog splashDialog;
    private ResponseData initResponse;

    public static synchronized void setInitializing(boolean value) {
        initializing = value;
    }

    /**
     * The activity and listener are stored before the guard, so calling again on the same instance
     * during initialization swaps in the newer listener for the request already in flight.
     */
    public void start(Activity hostActivity, InitListener listener) {
        this.activity = hostActivity;
        this.initListener = listener;

        if (initializing) return;
        initializing = true;

        if (firstRun) {
            showSplash();
        }
        // Cleared even when the splash is disabled, so a later start never shows it.
        firstRun = false;

        requestInit();
    }

    private void requestInit() {
        InitParams params = new InitParams();
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                onInitResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onInitError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void onInitResponse(ResponseData response) {
        this.initResponse = response;

        // While the splash is showing, processing is deferred. dismissSplash closes the dialog,
        // and the DismissCallback set in showSplash carries on with handleInitData once
        // initResponse is set. Otherwise the data is handled here at once.
        if (isSplashEnabled() && splashDialog != null && splashDialog.isShowing()) {
            // Example: a response 400 ms after the splash appears posts dismissal in 1500 - 400 =
            // 1100 ms; a response at 1600 ms dismisses at once.
            long elapsed = System.currentTimeMillis() - splashShownTime;
            if (elapsed > SPLASH_DELAY_MS) {
                dismissSplash();
            } else {
                handler.postDelayed(this::dismissSplash, SPLASH_DELAY_MS - elapsed);
            }
        } else {
            handleInitData(initResponse);
        }
    }

    private boolean isSplashEnabled() {
        // The splash is enabled only when the platform config's show-splash value is exactly "1".
        return ThreeGmEnFlApplication.getPlatformConfig().getShowSplash().equals("1");
    }

    private void showSplash() {
        if (!isSplashEnabled()) return;

        // The dialog is reused while it exists; dismissSplash nulls it, so the next showSplash
        // builds a fresh one.
        if (splashDialog == null) {
            splashDialog = new SplashDialog(activity, new SplashDialog.DismissCallback() {
                @Override
                public void onDismissed() {
                    if (initResponse != null) {
                        handleInitData(initResponse);   // 关键点：此时再继续初始化流程
                    }
                }
            });
        }
        try {
            if (!splashDialog.isShowing()) {
                splashDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time is recorded even if show threw, so the minimum-display countdown starts either
        // way.
        splashShownTime = System.currentTimeMillis();

    }

    public void dismissSplash() {
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
        // Nulled so a later onInitResponse takes the direct handleInitData path instead of waiting
        // on a splash.
        splashDialog = null;
    }

    private void onInitError(Throwable error) {
        // API errors fail at once with code 10001 and no retry.
        if (error instanceof ApiException) {
            Bus.getDefault().post(InitEvent.fail(10001, ((ApiException) error).getErrorMessage()));
        } else {
            // retryCount is incremented before the comparison, so the delays grow with each
            // failure: 1 × 1000 ms, then 2 × 1000 ms.
            if (++retryCount <= MAX_RETRY) {
                handler.postDelayed(this::requestInit, retryCount * 1000);
            } else {
                Bus.getDefault().post(InitEvent.fail(10002, error.getMessage()));
            }
        }
    }

    private void handleInitData(ResponseData data) {
        try {
            // An empty body or the literal "[]" means no config: init finishes with "init
            // success." as extraData and skips every dialog.
            if (TextUtils.isEmpty(data.data) || data.data.equals("[]")) {
                finishInit("init success.");
                return;
            }
            // Body text that is not a JSON object lands in the catch below and posts 10004.
            applyInitConfig(new JSONObject(data.data));
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.fail(10004, "MInit parser data error."));
        }
    }

    private void applyInitConfig(JSONObject jo) {
        // The response carries client secrets and tokens, so only its keys are logged
        Log.e("TAG", "dealDuid: " + jo.names());
        try {
            // This default is used only when fbid is absent, and it reaches the Facebook helper
            // only if ftoken is present.
            String fbId = "11111111111111";
            if (jo.has("fbid")) {
                fbId = jo.getString("fbid");
            }

            // Each is_*_login switch is on only for an integer 1, and a missing key turns it off.
            // A value that can't be read as an int throws and aborts the whole config with 10004.
            if (jo.has("is_fb_login")) {
                SdkStore.setFbLoginEnabled(jo.getInt("is_fb_login") == 1);
            } else {
                SdkStore.setFbLoginEnabled(false);
            }

            if (jo.has("is_google_login")) {
                SdkStore.setGoogleLoginEnabled(jo.getInt("is_google_login") == 1);
            } else {
                SdkStore.setGoogleLoginEnabled(false);
            }

            if (jo.has("is_yk_login")) {
                SdkStore.setGuestLoginEnabled(jo.getInt("is_yk_login") == 1);
            } else {
                SdkStore.setGuestLoginEnabled(false);
            }


            if (jo.has("is_naver_login")) {
                SdkStore.setNaverLoginEnabled(jo.getInt("is_naver_login") == 1);
            } else {
                SdkStore.setNaverLoginEnabled(false);
            }

            // Naver is initialized whenever a client id arrives, even if is_naver_login is 0; the
            // secret and name default to empty strings.
            if (jo.has("naver_client_id")) {
                String naverClientId = jo.getString("naver_client_id");
                String naverSecret = "";
                String naverName = "";
                if (jo.has("naver_client_secret")) {
                    naverSecret = jo.getString("naver_client_secret");
                }
                if (jo.has("naver_client_name")) {
                    naverName = jo.getString("naver_client_name");
                }
                NaverHelper.getInstance().initialize(activity.getApplicationContext(), naverClientId, naverSecret, naverName);
            }

            if (jo.has("is_kakao_login")) {
                SdkStore.setKakaoLoginEnabled(jo.getInt("is_kakao_login") == 1);
            } else {
                SdkStore.setKakaoLoginEnabled(false);
            }

            // Kakao, LINE, Facebook and Google are set up from their own keys, independently of
            // their is_*_login switches.
            if (jo.has("ka_kao_app_key")) {
                String kakaoAppKey = jo.getString("ka_kao_app_key");
                KakaoLoginHelper.getInstance().init(activity.getApplicationContext(), kakaoAppKey);
            }

            if (jo.has("line_channel_id")) {
                LineHelper.getInstance().setChannelId(jo.getString("line_channel_id"));
            }


            if (jo.has("is_line_login")) {
                SdkStore.setLineLoginEnabled(jo.getInt("is_line_login") == 1);
            } else {
                SdkStore.setLineLoginEnabled(false);
            }

            if (jo.has("ftoken")) {
                String ftoken = jo.getString("ftoken");
                FacebookHelper.getInstance().init(activity.getApplicationContext(), fbId, ftoken);
            }

            if (jo.has("ggid")) {
                String ggid = jo.getString("ggid");
                GoogleLoginHelper.getInstance().initialize(activity.getApplicationContext(), ggid);
            }

            if (jo.has("duid")) {
                SdkStore.saveDeviceId(jo.getString("duid"));
            }
            if (jo.has("prompt")) {
                SdkStore.setPrompt(jo.getString("prompt"));
            }
            if (jo.has("gsy")) {
                SdkStore.setGameKey(jo.getString("gsy"));
            }
            // These flags are only set in one direction here. For example, is_xfc "1" enables it,
            // and any other value leaves the stored setting as it was.
            if (jo.has("is_xfc")) {
                if ("1".equals(jo.getString("is_xfc"))) {
                    SdkStore.setXfcEnabled(true);
                }
            }
            // is_yk_login is read twice: above as an int for the guest login switch, and here as a
            // string, where "0" also hides guest login.
            if (jo.has("is_yk_login")) {
                if ("0".equals(jo.getString("is_yk_login"))) {
                    SdkStore.setGuestLoginShown(false);
                }
            }
            if (jo.has("is_close_visiterreg_pwd")) {
                if ("1".equals(jo.getString("is_close_visiterreg_pwd"))) {
                    SdkStore.setGuestRegisterPasswordEnabled(false);
                }
            }
            if (jo.has("is_open_customer_center")) {
                if ("1".equals(jo.getString("is_open_customer_center"))) {
                    SdkStore.setCustomerCenterEnabled(true);
                }
            }
            // Builds {"adsData": <object parsed from extraData>, "state": int}, or {} when neither
            // key is present. This string is what onInitFinished receives on every path except the
            // empty-data one. An extraData value that is not a JSON object string fails with
            // 10004.
            JSONObject adsData = new JSONObject();
            if (jo.has("extraData")) {
                adsData.put("adsData", new JSONObject(jo.getString("extraData")));
            }

            if (jo.has("state")) {
                adsData.put("state", jo.getInt("state"));
            }
            if (jo.has("modifypwd_url")) {
                SdkStore.setModifyPasswordUrl(jo.getString("modifypwd_url"));
            }
            handleGuidesAndPolicy(jo, adsData.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.fail(10004, "MInit parser data error."));
        }
    }

    /**
     * The guide tip does not block; the update and privacy dialogs each return and defer
     * finishInit to their callbacks. An update dialog takes precedence, so the privacy check is
     * skipped on that run, and finishInit is reached once on each path.
     */
    private void handleGuidesAndPolicy(JSONObject jo, String extraData) {
        try {
            if (jo.has("mptguide")) {
                if (jo.getInt("mptguide") == 1) {
                    String content = activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_13"), activity));
                    if (jo.has("mptguide_content")) {
                        content = jo.getString("mptguide_content");
                    }
                    // Init continues below while this tip is open; closing it opens mptguide_url
                    // in a viewing activity when that key is present.
                    CommonDialogs.showTip(activity, content, new CommonDialogCallbacks.SimpleCallback() {
                        @Override
                        public void onClose() {
                            try {
                                if (jo.has("mptguide_url")) {
                                    String href = jo.getString("mptguide_url");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // === 更新功能 ===
            if (jo.has("utype") && jo.has("uurl") && jo.has("uct")) {
                // All three keys must be present. utype 2 shows the update dialog with false and
                // utype 3 with true, and init finishes only when it is dismissed; other values go
                // on to the privacy step.
                int utype = jo.getInt("utype");
                String uurl = jo.getString("uurl");
                String uct = jo.getString("uct");
                if (utype == 2) {
                    UpdateUtils.showUpdateDialog(activity, false, uurl, uct, new UpdateDialog.UpdateDismissCallback() {
                        @Override
                        public void onDismissed() {
                            finishInit(extraData);
                        }
                    });
                    return;
                } else if (utype == 3) {
                    UpdateUtils.showUpdateDialog(activity, true, uurl, uct, new UpdateDialog.UpdateDismissCallback() {
                        @Override
                        public void onDismissed() {
                            finishInit(extraData);
                        }
                    });
                    return;
                }
            }

            // === GDPR ===
            if (jo.has("gdpr_status") && jo.has("gdpr_url")) {
                int gdpr_status = jo.getInt("gdpr_status");
                String gdpr_url = jo.getString("gdpr_url");
                // The flag is stored in SharedPreferences when the privacy dialog is clicked, so
                // the dialog is not shown again after that.
                boolean isShowPrivacy = SPUtils.getInstance().getBoolean("isShowPrivacy");
                if (gdpr_status == 1 && !isShowPrivacy) {
                    new ExitDialog(activity, gdpr_url, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtils.getInstance().put("isShowPrivacy", true);
                            finishInit(extraData);
                        }
                    })
                            .setConfig(new DialogConfig())
                            .setAnimation(new DialogAnimation())
                            .setDimmed(true)
                            .show();

                    return;
                } else {
                    finishInit(extraData);
                }
            } else {
                finishInit(extraData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.fail(10004, "MInit parser data error."));
        }
    }

    /**
     * Dismisses any splash before notifying, which covers the paths that reach here while it is
     * still showing.
     */
    private void finishInit(String extraData) {
        dismissSplash();
        if (initListener != null) {
            initListener.onInitFinished(extraData);
        }
    }

    public interface InitListener {
        void onInitFinished(String extraData);
    }
}
