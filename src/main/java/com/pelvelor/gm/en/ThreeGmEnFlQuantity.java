/*
 * Holds only string constants and cannot be instantiated. The values are the exact strings passed
 * between the game and the SDK, so changing one changes what the other side receives and compares
 * against.
 */
package com.pelvelor.gm.en;

/**
 * Constants shared by the game and the SDK: submit types and fields, bind types, and the name
 * under which web pages reach the SDK's JavaScript bridges.
 */
public final class ThreeGmEnFlQuantity {

    // Submit types (ThreeGmEnFlSubmitData.submitType and SubmitManager.submitByType)
    public static final String SUBMIT_TYPE_ACTIVE = "active";
    /**
     * Each value is matched as an exact, case-sensitive string; "reg" and "login" are distinct
     * from "sdkLogin".
     */
    public static final String SUBMIT_TYPE_REG = "reg";
    public static final String SUBMIT_TYPE_LOGIN = "login";
    public static final String SUBMIT_TYPE_PAY = "pay";
    public static final String SUBMIT_TYPE_SDK_LOGIN = "sdkLogin";
    public static final String SUBMIT_TYPE_CREATE = "createRole";
    public static final String SUBMIT_TYPE_ENTER = "enterServer";
    public static final String SUBMIT_TYPE_UPGRADE = "levelUp";
    public static final String SUBMIT_TYPE_COMPLETION_GUID = "completionGuide";
    public static final String SUBMIT_TYPE_COMPLETION_RES = "completionRes";
    public static final String SUBMIT_TYPE_EXIT = "exitGame";

    // Keys of ThreeGmEnFlSubmitData.toHash()
    public static final String SUBMIT_ROLE_ID = "roleId";
    public static final String SUBMIT_ROLE_NAME = "roleName";
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
    public static final String SUBMIT_SERVER_ID = "serverId";
    public static final String SUBMIT_SERVER_NAME = "serverName";
    public static final String SUBMIT_BALANCE = "balance";
    public static final String SUBMIT_VIP = "vip";
    public static final String SUBMIT_PARTY_NAME = "partyName";
    public static final String SUBMIT_EXT = "ext";
    public static final String SUBMIT_CREATE_TIME = "createTime";
    public static final String SUBMIT_UP_TIME = "upTime";
    public static final String SUBMIT_LAST_ROLE_NAME = "lastRoleName";

    // Bind types (bindAccountThreeGmEnFl)
    public static final String BIND_ALL = "all";
    public static final String BIND_FB = "fb";
    public static final String BIND_GP = "gp";
    public static final String BIND_TW = "tw";

    /**
     * Web pages name this identifier in script, so it has to remain a valid JavaScript name.
     */
    public static final String WEB_NAME = "ThreeGmEnFl";

    /**
     * The private constructor keeps the class as a holder of constants only.
     */
    private ThreeGmEnFlQuantity() {
    }
}
