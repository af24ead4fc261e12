/*
 * Splash screen that reads the class name of its follow-up activity from its own manifest
 * meta-data and decides orientation from the aggregated SDK's orientation setting. When the splash
 * ends, it launches that activity and finishes itself. onCreate loads the target name after the
 * superclass setup, and onSplashStop relies on that name being set. If no name is configured, a
 * toast is shown and the splash stays open.
 */
package com.norretia.juhesdk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dj.tools.manager.DJ_SplashActivity;
import com.norretia.juhesdk.utils.JuHeToolUtils;

/**
 * 用户基础聚合代码启动页
 */
public class JuheSplashActivity extends DJ_SplashActivity {

    public static int REQUEST_PERMISSION_CODE = 1;
    private String targetClassName;// 闪屏结束后跳转的Activity类名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "empty" default is the marker onSplashStop checks to detect a missing meta-data
        // entry.
        targetClassName = getMetaDataStringFromActivity("Juhe.MainActivity.Path", "empty");

        /* 非任务栈根且带有action时，关闭重建的启动页 */
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent.getAction() != null) {
                Log.d("HuanXiImp","JuheSplashActivit重建");
                finish();
                return;
            }
        }
    }

    @Override
    public boolean getIsLandscape() {
        String juHeOrientation = JuHeToolUtils.getOrientation();
        Log.d("juHeOrientation","聚合屏幕值:"+juHeOrientation);
        // Only the value "1" yields portrait; null, "0" and every other string give landscape.
        if (juHeOrientation == null || juHeOrientation.equals("0") || !juHeOrientation.equals("1")) {
            return true;
        } else {
            return false;
        }

    }



    @Override
    public void onSplashStop() {
        Log.d("YoFiSdk", "targetClassName = " + targetClassName);
        if (targetClassName.equals("empty")) {
            JuHeToolUtils.juHeToast(this, "请配置闪屏跳转页");
        } else {
            finishJuheSplashActivity();
        }
    }



    private void finishJuheSplashActivity() {
        Intent mIntent = new Intent();
        mIntent.setClassName(this,targetClassName);
        this.startActivity(mIntent);
        this.finish();
    }

    // 获取AndroidManifest.xml中当前Activity的meta-data标签里的String类型键值
    private String getMetaDataStringFromActivity(String key, String defaultValue) {
        Bundle mBundle = getActivityMetaDataBundle(getPackageManager(), getComponentName());
        if (mBundle != null && mBundle.containsKey(key)) {
            return mBundle.getString(key);
        } else {
            return defaultValue;
        }
    }
    // 获取AndroidManifest.xml中指定的Activity中的meta-data标签集合
    private Bundle getActivityMetaDataBundle(PackageManager mPackageManager, ComponentName mComponentName) {
        Bundle bundle = null;
        try {
            // If the lookup fails, the error is logged and null is returned, so
            // getMetaDataStringFromActivity falls back to its default.
            ActivityInfo info = mPackageManager.getActivityInfo(mComponentName, PackageManager.GET_META_DATA);
            bundle = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        return bundle;
    }

}
