/*
 * Contract that each channel SDK wrapper implements, so game code can call initialisation, login,
 * payment, account actions, data submission and activity lifecycle forwarding the same way for any
 * channel. Methods without a body must be provided. The default methods at the end are no-ops or
 * return empty strings, so implementations override only those they need.
 */
package com.norretia.juhesdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;

/**
 * SDK方法封装保持 SDK 调用的一致性
 */
public interface ISDKApi {
    // 具体执行的方法
    void initSplashChannel(IFlashCallback callback, Activity activity);
    void init(Activity activity, final IFlashCallback resultlistener,Bundle savedInstanceState);
    void login(Activity activity, final OnLoginCallback loginCallback);
    void getServerState(Activity activity, final IFlashCallback flashCallback);
    void pay(Context context, PayInfo orderinfo, final IFlashCallback resultlistener);
    void logout();
    void exitGame();
    void switchAccount(Activity activity);
    void showUserCenter();
    void submitGameData(GameData gameData, int enterType);
    void onStart(Activity activity);
    void onRestart(Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
    /**
     * Unlike the other lifecycle hooks, this one and onNewIntent receive no Activity, so an
     * implementation that needs one must keep its own reference.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Intent intent);
    void onBackPressed(Activity activity);
    void showContact(String path,String uid, String roleId, String title);
    /**
     * 下面的方法根据需要，选择性覆盖
     */
    default  void finish(){};
    default void onAttachedToWindow() {

    }

    default void onSaveInstanceState(Bundle outState)
    { }

    default void onRestoreInstanceState(Bundle savedInstanceState)
    {

    }

    default void onWindowFocusChanged(boolean hasFocus)
    {

    }


    /**
     * Both string getters default to an empty string for channels that do not override them.
     */
    default String getOaid() {
        return "";
    }

    default String getChannelSDKVersion() {
        return "";
    }

    default void onConfigurationChanged(Configuration newConfig) {

    }

}
