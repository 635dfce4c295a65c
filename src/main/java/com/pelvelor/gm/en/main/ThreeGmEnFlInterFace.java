/*
 * Contract for an SDK facade whose methods take the current Activity. It covers init, login,
 * account binding and switching, payment, submitting game data, event tracking, exit, logout,
 * config lookup and lifecycle forwarding. Most operations report back through a
 * ThreeGmEnFlCallBack, as onSuccess with a data string or onFail with a code and description.
 * queryBillingFlow returns its result through ThreeGmEnFlQueryPurchaseCallBack instead.
 * submitAdjustEvent, submitRBIThreeGmEnFl and logoutThreeGmEnFl take no callback. A logout
 * listener is registered separately with addLogoutCallbackThreeGmEnFl.
 */
package com.pelvelor.gm.en.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;

/**
 * sdk基类接口
 */
public interface ThreeGmEnFlInterFace {

    /**
     * sdk初始化
     *
     */
    void initThreeGmEnFl(Activity mainActivity, String orientation, ThreeGmEnFlCallBack callBack);

    /**
     * 是否登录成功
     */
    boolean isLoginSuccess();

    /**
     * sdk登录
     */
    void loginThreeGmEnFl(Activity mainActivity, ThreeGmEnFlCallBack callBack);

    /**
     * sdk绑定账户
     */
    void bindAccountThreeGmEnFl(Activity mainActivity, String bindUid, ThreeGmEnFlCallBack callBack);

    /**
     * sdk切换账户
     */
    void switchAccountThreeGmEnFl(Activity mainActivity, ThreeGmEnFlCallBack callBack);

    /**
     * sdk支付
     */
    void payThreeGmEnFl(Activity mainActivity, ThreeGmEnFlPayBean payBean, ThreeGmEnFlCallBack callBack);

    /**
     * sdk提交游戏相关信息
     */
    void submitDataThreeGmEnFl(Activity mainActivity, ThreeGmEnFlSubmitData data, ThreeGmEnFlCallBack callBack);


    /**
     * adjust埋点
     *
     */
    void submitAdjustEvent(String jsonData, String fbData);

    /**
     * sdk退出游戏
     */
    void gameExitThreeGmEnFl(Activity mainActivity, ThreeGmEnFlCallBack callBack);

    /**
     * sdk注销账户
     */
    void logoutThreeGmEnFl(Activity mainActivity);

    /**
     * 增加Sdk游戏账户注销回调
     */
    void addLogoutCallbackThreeGmEnFl(ThreeGmEnFlLogoutCallBack logoutCallBack);

    /**
     * 打点技术
     *
     */
    void submitRBIThreeGmEnFl(Activity mainActivity, String dian_name, String submitData);

    /**
     * 获取sdk配置
     */
    String sdkGetConfigThreeGmEnFl(Activity activity);

    /**
     * Each lifecycle hook below takes the Activity plus the same arguments as the matching
     * android.app.Activity callback.
     */
    void onPauseThreeGmEnFl(Activity activity);

    void onResumeThreeGmEnFl(Activity activity);

    void onConfigurationChangedThreeGmEnFl(Activity activity, Configuration newConfig);

    /**
     * requestCode, resultCode and data mirror Activity.onActivityResult.
     */
    void onActivityResultThreeGmEnFl(Activity activity, int requestCode, int resultCode, Intent data);

    void onStartThreeGmEnFl(Activity activity);

    void onStopThreeGmEnFl(Activity activity);

    void onNewIntentThreeGmEnFl(Activity activity, Intent intent);

    void onRestartThreeGmEnFl(Activity activity);

    void onDestroyThreeGmEnFl(Activity activity);

    void onCreateThreeGmEnFl(Activity activity);

    /**
     * 查询商品的信息
     */
    void queryBillingFlow(List<String> oneTimeProductIds,
                          ThreeGmEnFlQueryPurchaseCallBack
                              threeGmEnFlQueryPurchaseCallBack);
}
