/*
 * Five Application-level hooks a channel implements. attachBaseContext receives the Application,
 * and the other hooks take no context of their own.
 */
package com.norretia.juhesdk.interfaces;

import android.app.Application;
import android.content.res.Configuration;

/**
 * What a channel does at the Application level. JuHeApplication forwards its callbacks here.
 */
public interface IAppApi {
    void attachBaseContext(Application application);
    void initApp();
    void onConfigurationChanged(Configuration newConfig);
    void onTerminate();
    void loadLib();
}
