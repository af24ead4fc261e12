/*
 * Robolectric checks of app start. The manifest's Application picks channel 57 and sets the DJ
 * values. The splash screen waits SPLASH_TIME on the main looper, then opens the game activity
 * named in its meta-data, or shows a toast when none is named.
 */
package com.norretia.juhesdk.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dj.tools.manager.DJ_SplashActivity;
import com.dj.tools.utils.DJ_Constants;
import com.norretia.juhesdk.activity.JuheSplashActivity;
import com.norretia.juhesdk.middle.channel.HuanXiAppImp;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStartsChannel57WithDjSettings() {
        // Robolectric creates the manifest's Application before the test body, so its startup work
        // has already run here.
        JuHeApplication app = (JuHeApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.iAppApi instanceof HuanXiAppImp);
        assertSame(app, JuHeApplication.getContextObject());
        assertEquals("10001", DJ_Constants.APP_ID);
        assertEquals("http://127.0.0.1:18765/dj/login", DJ_Constants.URL_LOGIN);
        // A non-null handler shows that startup registered a missed-order handler with
        // VivoUnionSDK.
        assertNotNull(VivoUnionSDK.getMissOrderEventHandler());
    }

    @Test
    public void splashOpensConfiguredGameActivity() {
        JuheSplashActivity splash = Robolectric.buildActivity(JuheSplashActivity.class).setup().get();
        // Nothing is started yet because the jump is scheduled on the main looper; idleFor
        // advances the clock by SPLASH_TIME to run it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DJ_SplashActivity.SPLASH_TIME));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class name comes from the splash activity's meta-data, and the splash
        // finishes itself after starting it.
        assertEquals("com.norretia.juhesdk.example.GameActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutTargetToastsAndStays() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(),
                JuheSplashActivity.class), PackageManager.GET_META_DATA);
        // Clearing the meta-data and re-registering the activity info leaves the splash with no
        // target before it is built.
        info.metaData = null;
        shadowOf(pm).addOrUpdateActivity(info);
        JuheSplashActivity splash = Robolectric.buildActivity(JuheSplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DJ_SplashActivity.SPLASH_TIME));
        // With no target the splash shows this toast, starts nothing and stays open.
        assertEquals("请配置闪屏跳转页", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
