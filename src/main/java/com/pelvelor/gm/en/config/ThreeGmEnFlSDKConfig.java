/*
 * Loads the game's identity settings from the core/sdk.ini asset into an immutable object and
 * copies the required ones into SdkStore. Construction goes only through init, which reads the
 * file, checks it and publishes the values in one step. A missing file or any empty required key
 * throws RuntimeException, so nothing reaches SdkStore unless all three required keys are present.
 */
package com.pelvelor.gm.en.config;

import android.content.Context;
import android.text.TextUtils;

import com.core.sdk.SdkStore;
import com.pelvelor.gm.en.x.utils.base.TUitls;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeGmEnFlSDKConfig {

    /**
     * On Android File.separator is "/", so this resolves to core/sdk.ini inside the assets folder.
     */
    public static final String CONFIG_FILE_NAME = "core" + File.separator + "sdk.ini";

    private String gameId;
    private String ptId;
    private String refer;
    private boolean isLand;
    /**
     * Stays null unless the ini contains key "c".
     */
    private String kochavaGuid = null;

    private ThreeGmEnFlSDKConfig(Context context) {
        // Returns null when the asset cannot be read, which the next check turns into an
        // exception.
        Properties properties = TUitls.readAssetsConfig(context, CONFIG_FILE_NAME);
        if(properties == null) {
            throw new RuntimeException("core sdk exception. config file read fail");
        }

        gameId = properties.getProperty("ThreeGmEnFlAppId");
        ptId = properties.getProperty("ThreeGmEnFlPtId");
        refer = properties.getProperty("ThreeGmEnFlRefer");

        if(properties.containsKey("c")){
            kochavaGuid = properties.getProperty("c");
        }

        String landTemp = null;
        if(properties.containsKey("ThreeGmEnFlIsLand")){
            landTemp = properties.getProperty("ThreeGmEnFlIsLand");
        }

        // A missing or empty value means landscape; any other value counts only if it is exactly
        // "1", so "0", "true" or " 1" all give false.
        if(TextUtils.isEmpty(landTemp)) {
            isLand = true;
        } else {
            isLand = "1".equals(landTemp);
        }

        // gameId, ptId and refer are required, checked in that order, and the first empty one
        // aborts construction.
        if(TextUtils.isEmpty(gameId)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, appId read exception, please check core/sdk.ini.");
        }

        if(TextUtils.isEmpty(ptId)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, ptId read exception, please core/gsdk.ini.");
        }

        if(TextUtils.isEmpty(refer)) {
            throw new RuntimeException("core sdk exception. core/sdk.ini config error, refer read exception, please core/sdk.ini.");
        }

        // Runs only after all three checks pass, so SdkStore never holds a partial configuration.
        SdkStore.setGameId(gameId);
        SdkStore.setPtId(ptId);
        SdkStore.setDefaultRefer(refer);
        SdkStore.setSdkVersion("1.3.9");
    }

    /**
     * Each call re-reads the asset and overwrites the SdkStore values; no instance is cached.
     */
    public static ThreeGmEnFlSDKConfig init(Context context) {
        return new ThreeGmEnFlSDKConfig(context);
    }

    public String getGameId() {
        return gameId;
    }

    public String getPtId() {
        return ptId;
    }
    public String getKochavaGuid(){
        return kochavaGuid;
    }

    public boolean isLand() {
        return isLand;
    }

    public String getRefer() {
        return refer;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("game_id", gameId);
            object.put("pt_id", ptId);
            object.put("refer", refer);
            object.put("isLand", isLand);
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
        return object.toString();
    }
}
