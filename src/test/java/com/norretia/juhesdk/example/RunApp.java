/*
 * Runs the whole app flow once under Robolectric without assertions. Juhe requests go to a
 * StandInServer at the configured URL. The splash's delayed jump is run, and the game activity it
 * names is built from that intent. A polling loop then idles the main looper so callbacks posted
 * from worker threads run, and confirms each exit dialog until the game activity finishes.
 */
package com.norretia.juhesdk.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.dj.tools.manager.DJ_SplashActivity;
import com.norretia.juhesdk.activity.JuheSplashActivity;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandInServer;

/**
 * Starts the program under Robolectric: the stand-in server, the Application from the manifest,
 * the splash, then the game activity it opens. It confirms the exit dialog as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private static final String TAG = "RunApp";

    @Test
    public void run() throws Exception {
        StandInServer.at(ConfigManager.instance().getServerUrl());
        // Static VivoUnionSDK settings give the channel login an account and real-name info, so
        // the login step can succeed.
        VivoUnionSDK.setAccount("player1");
        VivoUnionSDK.setRealNameInfo(true, 20);
        Log.d(TAG, "Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity splash = Robolectric.buildActivity(JuheSplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DJ_SplashActivity.SPLASH_TIME));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Log.d(TAG, "splash opened " + next.getComponent().getClassName());
        // The class is loaded from the intent's component name, so the run follows whatever the
        // splash meta-data names.
        Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity game = Robolectric.buildActivity(gameClass, next).setup().get();

        // At most 300 rounds with a 20 ms sleep each, roughly 6 s, then the loop stops even if the
        // game never finished.
        for (int i = 0; i < 300 && !game.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so it is excluded; only a real confirm dialog
            // gets its positive button clicked.
            if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                Log.d(TAG, "exit dialog: confirm");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Thread.sleep(20);
        }
        Log.d(TAG, "game activity finished: " + game.isFinishing());
    }
}
