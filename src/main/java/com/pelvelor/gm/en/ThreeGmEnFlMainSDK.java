package com.pelvelor.gm.en;

import com.core.sdk.SdkFacade;
import com.pelvelor.gm.en.main.ThreeGmEnFlInterFace;

/**
 * The game's entry: every ThreeGmEnFlInterFace call goes to the one SdkFacade.
 */
public final class ThreeGmEnFlMainSDK {
    private static ThreeGmEnFlInterFace instance;

    private ThreeGmEnFlMainSDK() {
    }

    public static synchronized ThreeGmEnFlInterFace getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }
}
