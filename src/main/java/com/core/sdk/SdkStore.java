package com.core.sdk;

import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.md5.TJEncrypt;
import com.pelvelor.gm.en.x.utils.SPUtils;

/**
 * Process-wide SDK state. The static fields last only as long as the process. Only values written
 * through prefs survive a restart.
 */
public class SdkStore {

    /**
     * Every persistent value below shares this one preference file, so each key must be unique
     * within it.
     */
    private static final SPUtils prefs = SPUtils.getInstance("fl_sdk_data");

    /**
     * resetSession clears these account fields. roleId, serverId, roleName, debugMode and
     * keepLogin keep their values across it.
     */
    private static String accountName = null;
    private static String accountId = null;
    private static String accountEmail = null;
    private static String defaultRefer = null;
    private static String gameId = null;
    private static String gameKey = null;
    private static String roleId = null;
    private static String serverId = null;
    private static String roleName = null;
    private static boolean loggedIn = false;
    private static boolean debugMode = false;
    private static boolean keepLogin = false;

    /**
     * This field is public, so it can be written directly as well as through setAppKey.
     * resetSession nulls it either way.
     */
    public static String appKey = null;
    private static String nickname = null;
    private static String platformUid = null;
    private static String thirdPartyToken = null;
    private static String fbToken = null;
    private static String lineToken = null;
    private static String gpToken = null;
    private static String kakaoToken = null;
    private static String naverToken = null;
    private static String sourceTag = null;
    private static String channelTag = null;
    private static String promoCode = null;
    private static String payExtra = null;
    private static String adUrl = null;
    private static String notice = null;
    private static String serviceUrl = null;
    private static boolean autoLogin = false;
    private static boolean firstLaunch = false;
    /**
     * The show flags start true except showExit. resetSession does not restore them to these
     * defaults.
     */
    private static boolean showBanner = true;
    private static boolean showFloat = true;
    private static boolean showNotice = true;
    private static boolean showAgreement = true;
    private static boolean showLogin = true;
    private static boolean showRegister = true;
    private static boolean showExit = false;
    private static boolean showPay = true;
    /**
     * Held in memory only. setCurrentUser never writes it to prefs.
     */
    private static UserAccount currentUser;
    /**
     * resetSession does not clear this. Only setSessionToken changes it.
     */
    private static String sessionToken;

    private static String refCode;

    // Keys stored in the SDK preferences
    private static final String FW_LAST_X_KEY = "fw_last_x";
    private static final String FW_LAST_Y_KEY = "fw_last_y";
    private static final String FW_SWITCH_STATUS_KEY = "fw_switch_status";
    private static final String FW_GAME_SWITCH_STATUS_KEY = "fw_game_switch_status";
    private static final String GUEST_SWITCH_STATUS_KEY = "guest_switch_status";

    /**
     * Same name as the file opened for prefs above.
     */
    private static final String SDK_DATA_PREF = "fl_sdk_data";
    private static final String GUEST_DATA_KEY = "guest_data";
    private static final String FIRST_START_KEY = "first_start";
    private static final String LAST_LOGIN_MAN_KEY = "last_login_man";
    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String ADVERTISING_ID_KEY = "AdvertisingID";
    private static final String ADJUST_ADVERTISING_ID_KEY = "adjust_AdvertisingID";
    private static final String USER_LIST_KEY = "user_list";
    private static final String SDK_REFER_KEY = "sdk_refer";
    private static final String FB_USER_LIST_KEY = "fb_user_list";
    private static final String GP_USER_LIST_KEY = "gp_user_list";
    private static final String LINE_USER_LIST_KEY = "line_user_list";
    private static final String KAKAO_USER_LIST_KEY = "kakao_user_list";
    private static final String NAVER_USER_LIST_KEY = "naver_user_list";

    // --------------- Float window toggle ---------------
    /**
     * Save the float window switch state locally.
     */
    public static void saveFwSwitchStatus(boolean enabled) {
        prefs.put(FW_SWITCH_STATUS_KEY, enabled);
    }

    /**
     * Whether the float window is enabled.
     */
    public static boolean isFwSwitchOn() {
        // Unlike the game and guest switches, no explicit default is passed here. A never-saved
        // key returns SPUtils' own default.
        return prefs.getBoolean(FW_SWITCH_STATUS_KEY);
    }

    // --------------- Game float window toggle ---------------
    /**
     * Save the in-game float window switch state locally.
     */
    public static void saveFwGameSwitchStatus(boolean enabled) {
        prefs.put(FW_GAME_SWITCH_STATUS_KEY, enabled);
    }

    /**
     * Whether the in-game float window is enabled.
     * Defaults to false.
     */
    public static boolean isFwGameSwitchOn() {
        return prefs.getBoolean(FW_GAME_SWITCH_STATUS_KEY, false);
    }

    // --------------- Guest-login toggle ---------------
    /**
     * Save the guest-login switch state locally.
     */
    public static void saveGuestSwitchStatus(boolean enabled) {
        prefs.put(GUEST_SWITCH_STATUS_KEY, enabled);
    }

    /**
     * Whether guest login is enabled. Defaults to true.
     */
    public static boolean isGuestSwitchOn() {
        return prefs.getBoolean(GUEST_SWITCH_STATUS_KEY, true);
    }

    // --------------- Float window position ---------------
    /**
     * Save the float window position (X).
     */
    public static void saveFwLastX(int x) {
        prefs.put(FW_LAST_X_KEY, x);
    }

    /**
     * Get the float window X position.
     */
    public static int getFwLastX() {
        // No default is passed, so a position that was never saved comes back as SPUtils' own
        // default.
        return prefs.getInt(FW_LAST_X_KEY);
    }

    /**
     * Save the float window position (Y).
     */
    public static void saveFwLastY(int y) {
        prefs.put(FW_LAST_Y_KEY, y);
    }

    /**
     * Get the float window Y position.
     */
    public static int getFwLastY() {
        return prefs.getInt(FW_LAST_Y_KEY);
    }

    // --------------- Guest data ---------------
    public static void saveGuestData(String guestData) {
        // Stored encrypted, so it must be read back through getGuestData. A plain getString on
        // this key returns the encrypted form.
        prefs.put(GUEST_DATA_KEY, TJEncrypt.encryptInfo(guestData));
    }

    public static String getGuestData() {
        // Decrypts whatever is stored. A value written under this key without encryptInfo would
        // not round-trip.
        return TJEncrypt.decryptInfo(prefs.getString(GUEST_DATA_KEY));
    }

    // --------------- First start ---------------
    public static boolean consumeFirstStart() {
        // Defaults to true, so the first call on a fresh preference file reports a first start.
        boolean firstStart =  prefs.getBoolean(FIRST_START_KEY, true);
        if (firstStart) {
            // The flag is written as false before returning true. Every later call returns false
            // until the preference file is cleared.
            prefs.put(FIRST_START_KEY, false, false);
            return true;
        } else {
            return false;
        }
    }

    // --------------- Last login ---------------
    public static void saveLastLoginMan(String lastLoginMan) {
        prefs.put(LAST_LOGIN_MAN_KEY, TJEncrypt.encryptInfo(lastLoginMan));
    }

    public static String getLastLoginMan() {
        return TJEncrypt.decryptInfo(prefs.getString(LAST_LOGIN_MAN_KEY));
    }

    // --------------- Device / Advertising ID ---------------
    public static void saveDeviceId(String deviceId) {
        prefs.put(DEVICE_ID_KEY, TJEncrypt.encryptInfo(deviceId));
    }

    public static String getDeviceId() {
        return TJEncrypt.decryptInfo(prefs.getString(DEVICE_ID_KEY));
    }

    public static void saveAdvertisingId(String advertisingId) {
        // Stored in plain text, unlike the device id. getAdvertisingId returns "" when nothing has
        // been saved.
        prefs.put(ADVERTISING_ID_KEY, advertisingId);
    }

    public static String getAdvertisingId() {
        return prefs.getString(ADVERTISING_ID_KEY, "");
    }

    public static void saveAdjustAdvertisingId(String adjustAdId) {
        // Plain text as well. Its getter also falls back to "".
        prefs.put(ADJUST_ADVERTISING_ID_KEY, adjustAdId);
    }

    public static String getAdjustAdvertisingId() {
        return prefs.getString(ADJUST_ADVERTISING_ID_KEY,"");
    }

    // --------------- User list (encrypted local store) ---------------
    public static void saveUserList(String userList) {
        // The whole list is stored as one encrypted string, so each save replaces the previous
        // list entirely.
        prefs.put(USER_LIST_KEY, TJEncrypt.encryptInfo(userList));
    }

    public static String getUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(USER_LIST_KEY));
    }

    // --------------- SDK refer ---------------
    public static void saveSdkRefer(String refer) {
        // Stored in plain text, unlike the account data around it.
        prefs.put(SDK_REFER_KEY, refer);
    }

    public static String getSdkRefer() {
        // Falls back to the in-memory defaultRefer. That value is null until setDefaultRefer runs,
        // and resetSession nulls it again.
        return prefs.getString(SDK_REFER_KEY, defaultRefer);
    }

    // --------------- Third-party user lists ---------------
    public static void saveFbUserList(String fbUsers) {
        // The five third-party lists use the same encrypted round trip as the user list, each
        // under its own key.
        prefs.put(FB_USER_LIST_KEY, TJEncrypt.encryptInfo(fbUsers));
    }

    public static String getFbUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(FB_USER_LIST_KEY));
    }

    public static void saveGpUserList(String gpUsers) {
        prefs.put(GP_USER_LIST_KEY, TJEncrypt.encryptInfo(gpUsers));
    }

    public static String getGpUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(GP_USER_LIST_KEY));
    }

    public static void saveLineUserList(String lineUsers) {
        prefs.put(LINE_USER_LIST_KEY, TJEncrypt.encryptInfo(lineUsers));
    }

    public static String getLineUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(LINE_USER_LIST_KEY));
    }

    public static void saveKakaoUserList(String kakaoUsers) {
        prefs.put(KAKAO_USER_LIST_KEY, TJEncrypt.encryptInfo(kakaoUsers));
    }

    public static String getKakaoUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(KAKAO_USER_LIST_KEY));
    }

    public static void saveNaverUserList(String naverUsers) {
        prefs.put(NAVER_USER_LIST_KEY, TJEncrypt.encryptInfo(naverUsers));
    }

    public static String getNaverUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(NAVER_USER_LIST_KEY));
    }

    // --------------- Account session ---------------
    public static void setCurrentUser(UserAccount user) {
        // Memory only, with no preference write.
        currentUser = user;
    }

    public static UserAccount getCurrentUser() {
        return currentUser;
    }

    public static void resetSession() {
        // Clears in-memory login state only. Nothing in prefs is touched, so saved user lists,
        // device id, guest data and switches survive.
        accountName = null;
        accountId = null;
        accountEmail = null;
        defaultRefer = null;
        gameId = null;
        gameKey = null;
        currentUser = null;
        loggedIn = false;
        nickname = null;
        platformUid = null;
        thirdPartyToken = null;
        fbToken = null;
        lineToken = null;
        gpToken = null;
        kakaoToken = null;
        naverToken = null;
        sourceTag = null;
        channelTag = null;
        promoCode = null;
        payExtra = null;
        serviceUrl = null;
        // Not reset here: roleId, serverId, roleName, debugMode, keepLogin, autoLogin,
        // firstLaunch, the show flags, notice, adUrl, refCode and sessionToken.
        appKey = null;
    }

    // --------------- State toggles (setter/getter groups) ---------------

    public static void setRoleId(String roleId) {
        SdkStore.roleId = roleId;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setServerId(String serverId) {
        SdkStore.serverId = serverId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setRoleName(String roleName) {
        SdkStore.roleName = roleName;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setLoggedIn(boolean loggedIn) {
        SdkStore.loggedIn = loggedIn;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setDebugMode(boolean debugMode) {
        SdkStore.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setKeepLogin(boolean keepLogin) {
        SdkStore.keepLogin = keepLogin;
    }

    public static boolean isKeepLogin() {
        return keepLogin;
    }

    public static void setNickname(String nickname) {
        SdkStore.nickname = nickname;
    }

    public static String getNickname() {
        return nickname;
    }

    public static void setPlatformUid(String platformUid) {
        SdkStore.platformUid = platformUid;
    }

    public static String getPlatformUid() {
        return platformUid;
    }

    public static void setThirdPartyToken(String thirdPartyToken) {
        SdkStore.thirdPartyToken = thirdPartyToken;
    }

    public static String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public static void setFbToken(String fbToken) {
        SdkStore.fbToken = fbToken;
    }

    public static String getFbToken() {
        return fbToken;
    }

    public static void setLineToken(String lineToken) {
        SdkStore.lineToken = lineToken;
    }

    public static String getLineToken() {
        return lineToken;
    }

    public static void setGpToken(String gpToken) {
        SdkStore.gpToken = gpToken;
    }

    public static String getGpToken() {
        return gpToken;
    }

    public static void setKakaoToken(String kakaoToken) {
        SdkStore.kakaoToken = kakaoToken;
    }

    public static String getKakaoToken() {
        return kakaoToken;
    }

    public static void setNaverToken(String naverToken) {
        SdkStore.naverToken = naverToken;
    }

    public static String getNaverToken() {
        return naverToken;
    }

    public static void setSourceTag(String sourceTag) {
        SdkStore.sourceTag = sourceTag;
    }

    public static String getSourceTag() {
        return sourceTag;
    }

    public static void setChannelTag(String channelTag) {
        SdkStore.channelTag = channelTag;
    }

    public static String getChannelTag() {
        return channelTag;
    }

    public static void setPromoCode(String promoCode) {
        SdkStore.promoCode = promoCode;
    }

    public static String getPromoCode() {
        return promoCode;
    }

    public static void setPayExtra(String payExtra) {
        SdkStore.payExtra = payExtra;
    }

    public static String getPayExtra() {
        return payExtra;
    }

    public static void setServiceUrl(String serviceUrl) {
        SdkStore.serviceUrl = serviceUrl;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    public static void setAutoLogin(boolean autoLogin) {
        SdkStore.autoLogin = autoLogin;
    }

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        // An in-memory flag, separate from the persisted first_start key that consumeFirstStart
        // reads and clears.
        SdkStore.firstLaunch = firstLaunch;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static void setShowBanner(boolean showBanner) {
        SdkStore.showBanner = showBanner;
    }

    public static boolean isShowBanner() {
        return showBanner;
    }

    public static void setShowFloat(boolean showFloat) {
        SdkStore.showFloat = showFloat;
    }

    public static boolean isShowFloat() {
        return showFloat;
    }

    public static void setShowNotice(boolean showNotice) {
        SdkStore.showNotice = showNotice;
    }

    public static boolean isShowNotice() {
        return showNotice;
    }

    public static void setNotice(String notice) {
        SdkStore.notice = notice;
    }

    public static String getNotice() {
        return notice;
    }

    public static void setShowAgreement(boolean showAgreement) {
        SdkStore.showAgreement = showAgreement;
    }

    public static boolean isShowAgreement() {
        return showAgreement;
    }

    public static void setShowLogin(boolean showLogin) {
        SdkStore.showLogin = showLogin;
    }

    public static boolean isShowLogin() {
        return showLogin;
    }

    public static void setShowRegister(boolean showRegister) {
        SdkStore.showRegister = showRegister;
    }

    public static boolean isShowRegister() {
        return showRegister;
    }

    public static void setShowExit(boolean showExit) {
        SdkStore.showExit = showExit;
    }

    public static boolean isShowExit() {
        return showExit;
    }

    public static void setShowPay(boolean showPay) {
        SdkStore.showPay = showPay;
    }

    public static boolean isShowPay() {
        return showPay;
    }

    public static void setAdUrl(String adUrl) {
        SdkStore.adUrl = adUrl;
    }

    public static String getAdUrl() {
        return adUrl;
    }

    public static void setAppKey(String appKey) {
        SdkStore.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setRefCode(String refCode) {
        SdkStore.refCode = refCode;
    }

    public static String getRefCode() {
        return refCode;
    }

    // --------------- Session setters/getters ---------------
    public static void setSessionToken(String sessionToken) {
        SdkStore.sessionToken = sessionToken;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setAccountId(String accountId) {
        SdkStore.accountId = accountId;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountName(String accountName) {
        SdkStore.accountName = accountName;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountEmail(String accountEmail) {
        SdkStore.accountEmail = accountEmail;
    }

    public static String getAccountEmail() {
        return accountEmail;
    }

    public static void setDefaultRefer(String defaultRefer) {
        // There is no getter for this. The value is read only as the fallback in getSdkRefer.
        SdkStore.defaultRefer = defaultRefer;
    }

    public static void setGameId(String gameId) {
        SdkStore.gameId = gameId;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setGameKey(String gameKey) {
        SdkStore.gameKey = gameKey;
    }

    public static String getGameKey() {
        return gameKey;
    }

    public static void clearCurrentUser() {
        // Only the user object is dropped. Unlike resetSession, loggedIn and the account fields
        // keep their values.
        currentUser = null;
    }

    // --------------- Values from the init response and the pay flow ---------------
    // Each value is kept in the field its readers use: the login switches in the show flags that
    // LoginDialog reads, duid as the device id, gsy as the game key, modifypwd_url as the session
    // token (WebViewDialog), the order's moid and money as adUrl and notice.
    private static boolean guestLoginEnabled;
    private static boolean xfcEnabled;
    private static boolean payDialogMode;
    private static String prompt;

    public static void setFbLoginEnabled(boolean enabled) {
        setShowBanner(enabled);
    }

    public static void setGoogleLoginEnabled(boolean enabled) {
        setShowFloat(enabled);
    }

    public static void setGuestLoginEnabled(boolean enabled) {
        guestLoginEnabled = enabled;
    }

    public static void setNaverLoginEnabled(boolean enabled) {
        setShowRegister(enabled);
    }

    public static void setKakaoLoginEnabled(boolean enabled) {
        setShowLogin(enabled);
    }

    public static void setLineLoginEnabled(boolean enabled) {
        setShowAgreement(enabled);
    }

    public static void setXfcEnabled(boolean enabled) {
        xfcEnabled = enabled;
    }

    public static void setGuestLoginShown(boolean shown) {
        setShowNotice(shown);
    }

    public static void setGuestRegisterPasswordEnabled(boolean enabled) {
        setShowPay(enabled);
    }

    public static void setCustomerCenterEnabled(boolean enabled) {
        setShowExit(enabled);
    }

    public static void setPayDialogMode(boolean dialogMode) {
        payDialogMode = dialogMode;
    }

    public static void setDuid(String value) {
        saveDeviceId(value);
    }

    public static void setPrompt(String value) {
        prompt = value;
    }

    public static void setGsy(String value) {
        setGameKey(value);
    }

    public static void setModifyPasswordUrl(String url) {
        setSessionToken(url);
    }

    public static void setMoid(String value) {
        setAdUrl(value);
    }

    public static void setMoney(String value) {
        setNotice(value);
    }

    /**
     * ThreeGmEnFlSDKConfig stores the SDK version under gameId.
     */
    public static String getSdkVersion() {
        return gameId;
    }
}
