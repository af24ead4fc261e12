/*
 * Small helpers shared by SDK code: the configured orientation, a short toast, and ending the
 * game.
 */
package com.norretia.juhesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norretia.juhesdk.middle.manager.ConfigManager;

public class JuHeToolUtils {

    /**
     * The orientation setting: "0" landscape, "1" portrait.
     */
    public static String getOrientation() {
        return ConfigManager.instance().getOrientation();
    }

    public static void juHeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void juHeExitGame(Activity activity) {
        // finish runs first; killProcess on the app's own pid then ends the whole process, so
        // nothing after this call runs.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
