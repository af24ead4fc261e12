/*
 * Loads key-value settings from a properties file in the app's assets into one shared Properties
 * object and hands out single values to the rest of the SDK. init must run before any getter, or
 * every getter sees no keys.
 */
package com.norretia.juhesdk.middle.manager;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The juhe settings, read from assets/juhe_config.properties.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    public static final String CONFIG_FILE = "juhe_config.properties";
    private static ConfigManager instance;
    private final Properties mConfig = new Properties();

    public static ConfigManager instance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
        // A missing or unreadable file is only logged, so mConfig stays empty and the getters
        // below return null or throw.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            mConfig.load(in);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
        Log.d(TAG, "juhe settings: " + mConfig);
    }

    /**
     * Integer.parseInt throws NumberFormatException when the key is absent (null) or not a decimal
     * number; "57" gives 57.
     */
    public int getJuheChannel() {
        return Integer.parseInt(mConfig.getProperty("JUHE_CHANNEL"));
    }

    public int getAppId() {
        return Integer.parseInt(mConfig.getProperty("JUHE_APP_ID"));
    }

    public String getOrientation() {
        return mConfig.getProperty("JUHE_ORIENTATION");
    }

    public String getServerUrl() {
        return mConfig.getProperty("JUHE_SERVER_URL");
    }
}
