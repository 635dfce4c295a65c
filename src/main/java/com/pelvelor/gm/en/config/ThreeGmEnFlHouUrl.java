/*
 * Holds the server base address, an app key and the relative request paths for app and login init,
 * pre-init, registration, visitor accounts, statistics and custom events, single-player and online
 * pay orders, order lookup, customer centre, password change and the Google Play payment callback.
 * The paths have no leading slash and HOST has no trailing one, so whatever joins them must add
 * the separator.
 */
package com.pelvelor.gm.en.config;

/**
 * hou url
 * */
public class ThreeGmEnFlHouUrl {

    /**
     * Not final, unlike the other fields, so code can point requests at a different host at
     * runtime.
     */
    public static String HOST= "https://apis.sdkhost.example";

    /**
     * Sent as the app key, taken as written in this constant.
     */
    public static final String KEY = "YOUR_APP_KEY";

    /**
     * app init
     */
    public static final String INIT = "gatinit/index";

    /**
     * login init
     */
    public static final String LOGIN_INIT = "binit/index";

    /**
     * 预初始化
     */
    public static final String PREINIT = "gatinit/pre";

    /**
     * login register
     */
    public static final String LOGIN_REG = "self/loginreg";

    /**
     * tourist_reg
     */
    public static final String VISITOR_REG = "yk/visiterreg";

    /**
     * tourist bind
     */
    public static final String VISITOR_BIND = "bind/visiter";

    /**
     * 3 party post
     */
    public static final String THIRD_PARTY_POST = "game/thridstatistics";

    /**
     * game custom event post
     */
    public static final String EVENT_POST = "game/event";

    /**
     * 单机游戏充值
     */
    public static final String S_PAY_ORDER = "order/sbuy";

    /**
     * 联网游戏充值
     */
    public static final String M_PAY_ORDER = "order/mbuy";

    /**
     * 游戏内打开客服中心
     */
    public static final String CUSTOMER_CENTER = "game/customercenter";

    /**
     * 联网游戏充值名单查询
     */
    public static final String MPAY_QUERY = "order/search";

    /**
     * account register
     */
    public static final String ACCOUNT_REG = "user/reg";

    /**
     * account login
     */
    public static final String ACCOUNT_LOGIN = "user/login";

    /**
     * 修改密码
     */
    public static final String ALERT_PWD = "user/modifyupwd";

    /**
     * 谷歌支付回调
     */
    public static final String GOOGLE_PAY = "answer/index/google";
}
