/*
 * Implements every hook by logging, and keeps the Application passed to attachBaseContext so that
 * initApp can read it.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.norretia.juhesdk.interfaces.IAppApi;

/**
 * Application hooks of channel 57. The channel's own Application work (game info and the
 * missed-order handler) is done by DJ_Application, which JuHeApplication extends.
 */
public class HuanXiAppImp implements IAppApi {
    private static final String TAG = "HuanXiAppImp";
    private Application mApplication;

    @Override
    public void attachBaseContext(Application application) {
        Log.d(TAG, "欢喜渠道-attachBaseContext");
        // Must run before initApp, which reads mApplication; calling initApp first would throw
        // NullPointerException.
        this.mApplication = application;
    }

    @Override
    public void initApp() {
        Log.d(TAG, "欢喜渠道-initApp " + mApplication.getPackageName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "欢喜渠道-onConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "欢喜渠道-onTerminate");
    }

    @Override
    public void loadLib() {
        Log.d(TAG, "欢喜渠道-loadLib");
    }
}
