/*
 * Holds a submit type plus a map of string fields keyed by the SUBMIT_* constants. Only
 * SubmitBuilder fills it: each setter stores non-null values in the builder's private instance,
 * and build() copies the type and map into a new instance. A builder can therefore be reused, and
 * the objects it builds stay independent. Getters read from the map and give null for unset keys,
 * while toHash hands out a copy that leaves out the submit type.
 */
package com.pelvelor.gm.en.main;

import com.pelvelor.gm.en.ThreeGmEnFlQuantity;

import java.util.HashMap;

/**
 * Role data the game submits (submitDataThreeGmEnFl) or the SDK submits as an event. Built with
 * SubmitBuilder; fields left unset are null.
 */
public class ThreeGmEnFlSubmitData {
    private String submitType;
    /**
     * An absent key means unset; the builder never stores null, so get() returning null and the
     * key being missing coincide.
     */
    private final HashMap<String, String> fields = new HashMap<>();

    /**
     * Private, so instances come only from SubmitBuilder.build().
     */
    private ThreeGmEnFlSubmitData() {
    }

    public String getSubmitType() {
        return submitType;
    }

    /**
     * Only role id, name and level, server id and name, and ext have getters; balance, vip, party
     * name, create and up time, and last role name are read through toHash().
     */
    public String getSubmitRoleId() {
        return fields.get(ThreeGmEnFlQuantity.SUBMIT_ROLE_ID);
    }

    public String getSubmitRoleName() {
        return fields.get(ThreeGmEnFlQuantity.SUBMIT_ROLE_NAME);
    }

    public String getSubmitRoleLevel() {
        return fields.get(ThreeGmEnFlQuantity.SUBMIT_ROLE_LEVEL);
    }

    public String getSubmitServerId() {
        return fields.get(ThreeGmEnFlQuantity.SUBMIT_SERVER_ID);
    }

    public String getSubmitServerName() {
        return fields.get(ThreeGmEnFlQuantity.SUBMIT_SERVER_NAME);
    }

    public String getSubmitExt() {
        return fields.get(ThreeGmEnFlQuantity.SUBMIT_EXT);
    }

    /**
     * The submitted fields under the ThreeGmEnFlQuantity.SUBMIT_* keys; unset fields are absent.
     */
    public HashMap<String, String> toHash() {
        // Returns a copy, so callers may change it without touching this object; submitType is not
        // in it.
        return new HashMap<>(fields);
    }

    public static class SubmitBuilder {
        /**
         * The builder's working instance; it is never handed out, since build() returns a copy.
         */
        private final ThreeGmEnFlSubmitData data = new ThreeGmEnFlSubmitData();

        private SubmitBuilder put(String key, String value) {
            // A null keeps any earlier value for the key: submitRoleId("7") then
            // submitRoleId(null) still builds with roleId "7".
            if (value != null) {
                data.fields.put(key, value);
            }
            return this;
        }

        public SubmitBuilder submitType(String submitType) {
            // Kept outside the map, so it is not among the toHash() keys; it may stay null.
            data.submitType = submitType;
            return this;
        }

        public SubmitBuilder submitRoleId(String roleId) {
            return put(ThreeGmEnFlQuantity.SUBMIT_ROLE_ID, roleId);
        }

        public SubmitBuilder submitRoleName(String roleName) {
            return put(ThreeGmEnFlQuantity.SUBMIT_ROLE_NAME, roleName);
        }

        public SubmitBuilder submitRoleLevel(String roleLevel) {
            return put(ThreeGmEnFlQuantity.SUBMIT_ROLE_LEVEL, roleLevel);
        }

        public SubmitBuilder submitServerId(String serverId) {
            return put(ThreeGmEnFlQuantity.SUBMIT_SERVER_ID, serverId);
        }

        public SubmitBuilder submitServerName(String serverName) {
            return put(ThreeGmEnFlQuantity.SUBMIT_SERVER_NAME, serverName);
        }

        public SubmitBuilder submitBalance(String balance) {
            return put(ThreeGmEnFlQuantity.SUBMIT_BALANCE, balance);
        }

        public SubmitBuilder submitVip(String vip) {
            return put(ThreeGmEnFlQuantity.SUBMIT_VIP, vip);
        }

        public SubmitBuilder submitPartyName(String partyName) {
            return put(ThreeGmEnFlQuantity.SUBMIT_PARTY_NAME, partyName);
        }

        public SubmitBuilder submitExt(String ext) {
            return put(ThreeGmEnFlQuantity.SUBMIT_EXT, ext);
        }

        public SubmitBuilder submitCreateTime(String createTime) {
            return put(ThreeGmEnFlQuantity.SUBMIT_CREATE_TIME, createTime);
        }

        public SubmitBuilder submitUpTime(String upTime) {
            return put(ThreeGmEnFlQuantity.SUBMIT_UP_TIME, upTime);
        }

        public SubmitBuilder submitLastRoleName(String lastRoleName) {
            return put(ThreeGmEnFlQuantity.SUBMIT_LAST_ROLE_NAME, lastRoleName);
        }

        /**
         * Returns a copy, so later builder calls don't change data already built.
         */
        public ThreeGmEnFlSubmitData build() {
            // Example: build(), then submitRoleLevel("10"), then build() again; the first result
            // has no roleLevel and the second has "10".
            ThreeGmEnFlSubmitData copy = new ThreeGmEnFlSubmitData();
            copy.submitType = data.submitType;
            copy.fields.putAll(data.fields);
            return copy;
        }
    }
}
