/*
 * Channel tests on SdkTestBase. They cover the init result, the update check against the server's
 * onlineVersionCode and the delivery of logout. They also cover the exit dialog's two buttons and
 * check that every lifecycle call reaches the channel manager's log under tag DJ_SDK.
 */
package com.norretia.juhesdk.middle.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class ChannelTest extends SdkTestBase {

    @Test
    public void initSucceedsAndOffersNoUpdateForCurrentVersion() {
        init();
        // get(0) works because results starts empty for each test and init is the first call.
        assertEquals("init ok init success", results.get(0));
        settle();
        // settle lets the version check finish; with onlineVersionCode 1 from setUp, no update
        // activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initOpensVivoUpdateLinkForNewerOnlineVersion() {
        // 2 is above the onlineVersionCode 1 that setUp sets, so init leads to a vivogame update
        // link.
        server.onlineVersionCode = 2;
        init();
        // peek leaves the intent in place for the getNextStartedActivity call below.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Uri link = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("vivogame", link.getScheme());
        assertEquals("com.norretia.juhesdk.game", link.getQueryParameter("pkgName"));
        assertFalse(link.getQueryParameter("downloadToken").isEmpty());
    }

    @Test
    public void logoutReachesLoginCallback() {
        init();
        login();
        sdk.logout();
        assertEquals("logout onLogoutSuccess", waitFor("logout"));
    }

    @Test
    public void exitDialogCancelKeepsGameAndConfirmEndsIt() {
        init();
        sdk.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel must neither finish the activity nor kill the process. The second exitGame shows
        // a new dialog, whose confirm button does both.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        sdk.exitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesChannelManager() {
        init();
        sdk.onStart(activity);
        sdk.onRestart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onDestroy(activity);
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(activity, 1, 0, null);
        // Empty arrays and bundles are enough, since only the forwarding is checked, through log
        // lines.
        sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        sdk.onSaveInstanceState(new Bundle());
        sdk.onRestoreInstanceState(new Bundle());
        StringBuilder logs = new StringBuilder();
        ShadowLog.getLogsForTag("DJ_SDK").forEach(log -> logs.append(log.msg).append('\n'));
        for (String call : new String[] {"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop",
                "onDestroy", "onNewIntent", "onActivityResult", "onRequestPermissionsResult",
                "onSaveInstanceState", "onRestoreInstanceState"}) {
            // The appended newline makes each check match a whole log message, so a longer name
            // cannot satisfy a shorter one. onCreate is logged by init.
            assertTrue(call, logs.toString().contains("Vivo163_ChannelManager-->" + call + "\n"));
        }
        // Forwarding onDestroy must not end the process, unlike confirming the exit dialog.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
