/*
 * Keeps SDK state in two places: a preferences store reached through SPUtils, and static fields
 * that live only in memory for the current process. The save/get pairs read and write the store.
 * Some pairs pass the value through TJEncrypt.encryptInfo on save and decryptInfo on read, so each
 * value must be read back with the getter that matches its saver. The static setters and getters
 * hold session, role, login-option and URL values shared by the whole SDK. resetSession clears
 * part of that memory state and leaves the preferences untouched.
 */
package com.core.sdk;

import com.core.sdk.user.UserAccount;
import com.pelvelor.gm.en.md5.TJEncrypt;
import com.pelvelor.gm.en.x.utils.SPUtils;

public class SdkStore {

    /**
     * One SPUtils instance, created when the class loads, that every save/get pair below goes
     * through. The plain static fields, by contrast, start again from their initializers in each
     * new process.
     */
    private static final SPUtils prefs = SPUtils.getInstance("fl_sdk_data");

    /**
     * resetSession clears these account fields. iv, domain, lineChannelId, loggedOut and
     * keepLogin keep their values across it.
     */
    private static String gameId = null;
    private static String appKey = null;
    private static String ptId = null;
    private static String defaultRefer = null;
    private static String sdkVersion = null;
    private static String gameKey = null;
    private static String iv = null;
    private static String domain = null;
    private static String lineChannelId = null;
    /**
     * resetSession sets this to false but leaves loggedOut as it was, and no code here ties the
     * two together. After a reset, loggedIn can be false while loggedOut is still true or still
     * false.
     */
    private static boolean loggedIn = false;
    private static boolean loggedOut = false;
    private static boolean keepLogin = false;

    /**
     * This field is public, so it can be written directly as well as through setBallMenuItems.
     * resetSession nulls it either way.
     */
    public static String ballMenuItems = null;
    private static String roleId = null;
    private static String roleName = null;
    private static String roleLevel = null;
    private static String serverId = null;
    private static String serverName = null;
    private static String balance = null;
    private static String vip = null;
    private static String partyName = null;
    private static String ext = null;
    private static String createTime = null;
    private static String upTime = null;
    private static String lastRoleName = null;
    private static String moid = null;
    private static String money = null;
    private static String serviceUrl = null;
    private static boolean autoLogin = false;
    private static boolean firstLaunch = false;
    /**
     * The login, guest and customer center flags start true except customerCenterEnabled.
     * resetSession does not restore them to these defaults.
     */
    private static boolean fbLoginEnabled = true;
    private static boolean googleLoginEnabled = true;
    private static boolean guestLoginShown = true;
    private static boolean lineLoginEnabled = true;
    private static boolean kakaoLoginEnabled = true;
    private static boolean naverLoginEnabled = true;
    private static boolean customerCenterEnabled = false;
    private static boolean guestRegisterPasswordEnabled = true;
    /**
     * Holds the reference passed to setCurrentUser with no copy, so later changes made to that
     * UserAccount object show through getCurrentUser. Both resetSession and clearCurrentUser set
     * it back to null.
     */
    private static UserAccount currentUser;
    /**
     * resetSession does not clear this. Only setModifyPasswordUrl changes it.
     */
    private static String modifyPasswordUrl;

    private static String customerCenterUrl;

    // Keys stored in the SDK preferences
    private static final String FW_LAST_X_KEY = "fw_last_x";
    private static final String FW_LAST_Y_KEY = "fw_last_y";
    private static final String FW_SWITCH_STATUS_KEY = "fw_switch_status";
    private static final String FW_GAME_SWITCH_STATUS_KEY = "fw_game_switch_status";
    private static final String GUEST_SWITCH_STATUS_KEY = "guest_switch_status";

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
        // No default is passed here. An unset key therefore yields whatever SPUtils.getBoolean
        // returns for a missing entry, unlike the game and guest switches, which name their
        // defaults.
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
        // X and Y sit under separate keys, so saving only one of them leaves the other at its
        // earlier value.
        prefs.put(FW_LAST_X_KEY, x);
    }

    /**
     * Get the float window X position.
     */
    public static int getFwLastX() {
        // No default is passed, so before the first saveFwLastX the result is SPUtils' own value
        // for a missing int.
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
        // Stores the TJEncrypt.encryptInfo form of the value, not the value itself. Reading the
        // key directly from the store gives that transformed text; only getGuestData applies
        // decryptInfo to undo it.
        prefs.put(GUEST_DATA_KEY, TJEncrypt.encryptInfo(guestData));
    }

    public static String getGuestData() {
        return TJEncrypt.decryptInfo(prefs.getString(GUEST_DATA_KEY));
    }

    // --------------- First start ---------------
    public static boolean consumeFirstStart() {
        // On a fresh store the key is missing and the default true applies. Trace: first call
        // reads true, writes false and returns true; every later call reads false and returns
        // false.
        boolean firstStart =  prefs.getBoolean(FIRST_START_KEY, true);
        if (firstStart) {
            // The flag is written before returning, so first-start handling runs for a single
            // call, not once per caller.
            prefs.put(FIRST_START_KEY, false, false);
            return true;
        } else {
            return false;
        }
    }

    // --------------- Last login ---------------
    public static void saveLastLoginMan(String lastLoginMan) {
        // Uses the same encode-on-save, decode-on-read pairing as the guest data. getLastLoginMan
        // decodes whatever sits under this key, so the key must only be written through this
        // method.
        prefs.put(LAST_LOGIN_MAN_KEY, TJEncrypt.encryptInfo(lastLoginMan));
    }

    public static String getLastLoginMan() {
        return TJEncrypt.decryptInfo(prefs.getString(LAST_LOGIN_MAN_KEY));
    }

    // --------------- Device / Advertising ID ---------------
    public static void saveDeviceId(String deviceId) {
        // The device ID goes through TJEncrypt, while both advertising IDs below are stored
        // exactly as given.
        prefs.put(DEVICE_ID_KEY, TJEncrypt.encryptInfo(deviceId));
    }

    public static String getDeviceId() {
        return TJEncrypt.decryptInfo(prefs.getString(DEVICE_ID_KEY));
    }

    public static void saveAdvertisingId(String advertisingId) {
        prefs.put(ADVERTISING_ID_KEY, advertisingId);
    }

    public static String getAdvertisingId() {
        // Passes an empty-string default, so an unset key gives a non-null result here, unlike the
        // pairs that do not pass a default.
        return prefs.getString(ADVERTISING_ID_KEY, "");
    }

    public static void saveAdjustAdvertisingId(String adjustAdId) {
        prefs.put(ADJUST_ADVERTISING_ID_KEY, adjustAdId);
    }

    public static String getAdjustAdvertisingId() {
        return prefs.getString(ADJUST_ADVERTISING_ID_KEY,"");
    }

    // --------------- User list (encrypted local store) ---------------
    public static void saveUserList(String userList) {
        // The whole list is handled as one string: each save replaces the entire stored value, and
        // nothing here merges it with the old list.
        prefs.put(USER_LIST_KEY, TJEncrypt.encryptInfo(userList));
    }

    public static String getUserList() {
        return TJEncrypt.decryptInfo(prefs.getString(USER_LIST_KEY));
    }

    // --------------- SDK refer ---------------
    public static void saveSdkRefer(String refer) {
        prefs.put(SDK_REFER_KEY, refer);
    }

    public static String getSdkRefer() {
        // Falls back to the in-memory defaultRefer when no refer was saved. Example: with nothing
        // saved and setDefaultRefer("a"), this returns "a". After resetSession it returns null
        // until setDefaultRefer runs again, while a saved refer still wins either way.
        return prefs.getString(SDK_REFER_KEY, defaultRefer);
    }

    // --------------- Third-party user lists ---------------
    public static void saveFbUserList(String fbUsers) {
        // Each third-party list has its own key and its own TJEncrypt pairing, so saving one list
        // leaves the other lists unchanged.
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
        currentUser = user;
    }

    public static UserAccount getCurrentUser() {
        return currentUser;
    }

    /**
     * Clears the game configuration (gameId, appKey, ptId, gameKey, sdkVersion, defaultRefer)
     * along with the user, login flag and role data. Until those setters are called again, their
     * getters return null and getSdkRefer loses its fallback. Nothing stored through prefs is
     * touched.
     */
    public static void resetSession() {
        gameId = null;
        appKey = null;
        ptId = null;
        defaultRefer = null;
        sdkVersion = null;
        gameKey = null;
        currentUser = null;
        loggedIn = false;
        roleId = null;
        roleName = null;
        roleLevel = null;
        serverId = null;
        serverName = null;
        balance = null;
        vip = null;
        partyName = null;
        ext = null;
        createTime = null;
        upTime = null;
        lastRoleName = null;
        serviceUrl = null;
        // Not reset here: iv, domain, lineChannelId, loggedOut, keepLogin, autoLogin,
        // firstLaunch, the login flags, money, moid, customerCenterUrl and modifyPasswordUrl.
        ballMenuItems = null;
    }

    // --------------- State toggles (setter/getter groups) ---------------

    public static void setIv(String iv) {
        SdkStore.iv = iv;
    }

    public static String getIv() {
        return iv;
    }

    public static void setDomain(String domain) {
        SdkStore.domain = domain;
    }

    public static String getDomain() {
        return domain;
    }

    public static void setLineChannelId(String lineChannelId) {
        SdkStore.lineChannelId = lineChannelId;
    }

    public static String getLineChannelId() {
        return lineChannelId;
    }

    public static void setLoggedIn(boolean loggedIn) {
        SdkStore.loggedIn = loggedIn;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedOut(boolean loggedOut) {
        // Independent of setLoggedIn: changing one flag never updates the other, so callers must
        // set both when a state change affects both.
        SdkStore.loggedOut = loggedOut;
    }

    public static boolean isLoggedOut() {
        return loggedOut;
    }

    public static void setKeepLogin(boolean keepLogin) {
        SdkStore.keepLogin = keepLogin;
    }

    public static boolean isKeepLogin() {
        return keepLogin;
    }

    public static void setRoleId(String roleId) {
        SdkStore.roleId = roleId;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleName(String roleName) {
        SdkStore.roleName = roleName;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleLevel(String roleLevel) {
        SdkStore.roleLevel = roleLevel;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static void setServerId(String serverId) {
        SdkStore.serverId = serverId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerName(String serverName) {
        SdkStore.serverName = serverName;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setBalance(String balance) {
        SdkStore.balance = balance;
    }

    public static String getBalance() {
        return balance;
    }

    public static void setVip(String vip) {
        SdkStore.vip = vip;
    }

    public static String getVip() {
        return vip;
    }

    public static void setPartyName(String partyName) {
        SdkStore.partyName = partyName;
    }

    public static String getPartyName() {
        return partyName;
    }

    public static void setExt(String ext) {
        SdkStore.ext = ext;
    }

    public static String getExt() {
        return ext;
    }

    public static void setCreateTime(String createTime) {
        SdkStore.createTime = createTime;
    }

    public static String getCreateTime() {
        return createTime;
    }

    public static void setUpTime(String upTime) {
        SdkStore.upTime = upTime;
    }

    public static String getUpTime() {
        return upTime;
    }

    public static void setLastRoleName(String lastRoleName) {
        SdkStore.lastRoleName = lastRoleName;
    }

    public static String getLastRoleName() {
        return lastRoleName;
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
        SdkStore.firstLaunch = firstLaunch;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static void setFbLoginEnabled(boolean fbLoginEnabled) {
        SdkStore.fbLoginEnabled = fbLoginEnabled;
    }

    public static boolean isFbLoginEnabled() {
        return fbLoginEnabled;
    }

    public static void setGoogleLoginEnabled(boolean googleLoginEnabled) {
        SdkStore.googleLoginEnabled = googleLoginEnabled;
    }

    public static boolean isGoogleLoginEnabled() {
        return googleLoginEnabled;
    }

    /**
     * Kept apart from both the persisted guest switch (isGuestSwitchOn) and the guestLoginEnabled
     * value taken from the init response. No code here keeps the three values in step.
     */
    public static void setGuestLoginShown(boolean guestLoginShown) {
        SdkStore.guestLoginShown = guestLoginShown;
    }

    public static boolean isGuestLoginShown() {
        return guestLoginShown;
    }

    public static void setMoney(String money) {
        SdkStore.money = money;
    }

    public static String getMoney() {
        return money;
    }

    public static void setLineLoginEnabled(boolean lineLoginEnabled) {
        SdkStore.lineLoginEnabled = lineLoginEnabled;
    }

    public static boolean isLineLoginEnabled() {
        return lineLoginEnabled;
    }

    public static void setKakaoLoginEnabled(boolean kakaoLoginEnabled) {
        SdkStore.kakaoLoginEnabled = kakaoLoginEnabled;
    }

    public static boolean isKakaoLoginEnabled() {
        return kakaoLoginEnabled;
    }

    public static void setNaverLoginEnabled(boolean naverLoginEnabled) {
        SdkStore.naverLoginEnabled = naverLoginEnabled;
    }

    public static boolean isNaverLoginEnabled() {
        return naverLoginEnabled;
    }

    public static void setCustomerCenterEnabled(boolean customerCenterEnabled) {
        SdkStore.customerCenterEnabled = customerCenterEnabled;
    }

    public static boolean isCustomerCenterEnabled() {
        return customerCenterEnabled;
    }

    public static void setGuestRegisterPasswordEnabled(boolean guestRegisterPasswordEnabled) {
        SdkStore.guestRegisterPasswordEnabled = guestRegisterPasswordEnabled;
    }

    public static boolean isGuestRegisterPasswordEnabled() {
        return guestRegisterPasswordEnabled;
    }

    public static void setMoid(String moid) {
        SdkStore.moid = moid;
    }

    public static String getMoid() {
        return moid;
    }

    public static void setBallMenuItems(String ballMenuItems) {
        SdkStore.ballMenuItems = ballMenuItems;
    }

    public static String getBallMenuItems() {
        return ballMenuItems;
    }

    public static void setCustomerCenterUrl(String customerCenterUrl) {
        SdkStore.customerCenterUrl = customerCenterUrl;
    }

    public static String getCustomerCenterUrl() {
        return customerCenterUrl;
    }

    // --------------- Session setters/getters ---------------
    public static void setModifyPasswordUrl(String modifyPasswordUrl) {
        SdkStore.modifyPasswordUrl = modifyPasswordUrl;
    }

    public static String getModifyPasswordUrl() {
        return modifyPasswordUrl;
    }

    public static void setAppKey(String appKey) {
        SdkStore.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setGameId(String gameId) {
        SdkStore.gameId = gameId;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setPtId(String ptId) {
        SdkStore.ptId = ptId;
    }

    public static String getPtId() {
        return ptId;
    }

    public static void setDefaultRefer(String defaultRefer) {
        // No getter returns this value directly; it is read only as the fallback inside
        // getSdkRefer.
        SdkStore.defaultRefer = defaultRefer;
    }

    public static void setSdkVersion(String sdkVersion) {
        SdkStore.sdkVersion = sdkVersion;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setGameKey(String gameKey) {
        SdkStore.gameKey = gameKey;
    }

    public static String getGameKey() {
        return gameKey;
    }

    public static void clearCurrentUser() {
        // Clears only the user reference. loggedIn, the role and server fields and the game
        // configuration keep their values, unlike in resetSession.
        currentUser = null;
    }

    // --------------- Values from the init response ---------------
    private static boolean guestLoginEnabled;
    private static boolean xfcEnabled;
    private static boolean payDialogMode;
    private static String prompt;

    public static void setGuestLoginEnabled(boolean enabled) {
        guestLoginEnabled = enabled;
    }

    public static void setXfcEnabled(boolean enabled) {
        xfcEnabled = enabled;
    }

    public static void setPayDialogMode(boolean dialogMode) {
        payDialogMode = dialogMode;
    }

    public static void setPrompt(String value) {
        prompt = value;
    }
}
