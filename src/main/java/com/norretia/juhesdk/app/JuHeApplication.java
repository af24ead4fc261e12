/*
 * Application entry point that installs MultiDex in attachBaseContext, initialises the config,
 * then picks the channel-specific IAppApi from SDKLoader by the configured channel. It forwards
 * app lifecycle events to that object. attachBaseContext runs before onCreate, so iAppApi is set
 * by the time onCreate, configuration changes and termination delegate to it.
 */
package com.norretia.juhesdk.app;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.dj.game.handle.DJ_Application;
import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.sdk.SDKLoader;

public class JuHeApplication extends DJ_Application {

    /**
     * Set in onCreate, so getContextObject returns null before that.
     */
    private static Context context;
    IAppApi iAppApi;
    public static boolean hasInJuHeApplication = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // super.onCreate runs the DJ_Application setup before the channel app's initApp.
        iAppApi.initApp();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        ConfigManager.instance().init(base);
        hasInJuHeApplication = true;
        // The channel must be numeric, or getJuheChannel throws during startup.
        iAppApi = SDKLoader.instance().getApp(ConfigManager.instance().getJuheChannel());
        iAppApi.attachBaseContext(this);
    }


    public static Context getContextObject(){
        return context;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        iAppApi.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        iAppApi.onTerminate();
    }

    public void loadLib() {
        iAppApi.loadLib();
    }

}
