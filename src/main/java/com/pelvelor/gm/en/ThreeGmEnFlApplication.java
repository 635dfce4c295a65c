package com.pelvelor.gm.en;

import android.app.Application;

import com.pelvelor.gm.en.config.ThreeGmEnFlSDKConfig;
import com.pelvelor.gm.en.x.utils.Utils;
import com.pelvelor.gm.en.x.utils.base.TUitls;

import java.util.Properties;

/**
 * The SDK's Application: reads core/sdk.ini once at start for the SDK and platform settings.
 */
public class ThreeGmEnFlApplication extends Application {

    private static ThreeGmEnFlSDKConfig sdkConfig;
    private static PlatformConfig platformConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        sdkConfig = ThreeGmEnFlSDKConfig.init(this);
        platformConfig = new PlatformConfig(TUitls.readAssetsConfig(this, ThreeGmEnFlSDKConfig.CONFIG_FILE_NAME));
    }

    public static ThreeGmEnFlSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public static PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    /**
     * Platform switches from core/sdk.ini. ThreeGmEnFlShowSplash "1" shows the splash on init;
     * absent means "0".
     */
    public static class PlatformConfig {
        private final String showSplash;

        PlatformConfig(Properties properties) {
            showSplash = properties.getProperty("ThreeGmEnFlShowSplash", "0");
        }

        public String getShowSplash() {
            return showSplash;
        }
    }
}
