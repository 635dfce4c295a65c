/*
 * Value object holding two strings, aType and aData. It is built through the nested Builder or
 * filled with the public setters. Builder.adsType and Builder.adsData feed aType and aData, and
 * build copies both into a new object.
 */
package com.pelvelor.gm.en.main;

/**
 * ads相关信息
 *
 */
public class ThreeGmEnFlAdsInfo {

    /**
     * The getters and setters for these two fields are named getaType, getaData, setaType and
     * setaData, with a lowercase letter after get and set.
     */
    private String aType;
    private String aData;

    public String getaData() {
        return aData;
    }

    public String getaType() {
        return aType;
    }

    public void setaData(String aData) {
        this.aData = aData;
    }

    public void setaType(String aType) {
        this.aType = aType;
    }

    /**
     * Both fields start as null, so any value not set stays null in the built object.
     */
    public static class Builder {
        private String aType = null;
        private String aData = null;


        public Builder adsData(String adsData) {
            aData = adsData;
            return this;
        }

        public Builder adsType(String adsType) {
            aType = adsType;
            return this;
        }
        /**
         * Each call returns a fresh object. The builder can be reused, and later calls to it leave
         * objects already built unchanged.
         */
        public ThreeGmEnFlAdsInfo build() {
            ThreeGmEnFlAdsInfo mAdsInfo = new ThreeGmEnFlAdsInfo();
            mAdsInfo.aType = aType;
            mAdsInfo.aData = aData;
            return mAdsInfo;
        }

    }
}
