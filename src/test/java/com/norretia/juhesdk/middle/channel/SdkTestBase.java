/*
 * Base for the channel tests. Before each test it starts a StandInServer at the configured URL,
 * resets static VivoUnionSDK state and builds a plain Activity. Each callback appends one line to
 * results. waitFor and waitUntil idle the main looper between 20 ms sleeps so posted callbacks
 * run, and fail after about 5 s.
 */
package com.norretia.juhesdk.middle.channel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/**
 * Starts the stand-in server, a game activity and HuanXiImp; records each callback as one line.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StandInServer server;
    protected Activity activity;
    /**
     * JUnit makes a new test instance per test, so each test starts with a new HuanXiImp; PayTest
     * replaces it to act as a relaunch.
     */
    protected HuanXiImp sdk = new HuanXiImp();
    /**
     * Lines may be added while waitFor iterates; CopyOnWriteArrayList iterates a snapshot, so no
     * ConcurrentModificationException is thrown.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void startGame() throws Exception {
        server = StandInServer.at(ConfigManager.instance().getServerUrl());
        // Version 1 means no update is offered. setPays(false) and the cleared orders make an
        // unpaid channel the default.
        server.onlineVersionCode = 1;
        VivoUnionSDK.setAccount("player1");
        VivoUnionSDK.setRealNameInfo(true, 20);
        VivoUnionSDK.setPays(false);
        VivoUnionSDK.orders.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected IFlashCallback flash(String name) {
        return new IFlashCallback() {
            @Override
            public void onSuccess(String msg) {
                results.add(name + " ok " + msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(name + " failed " + code + " " + msg);
            }
        };
    }

    protected void init() {
        // init passes null as savedInstanceState, as on a fresh start, and blocks until the init
        // line arrives.
        sdk.init(activity, flash("init"), null);
        waitFor("init");
    }

    /** Logs in and returns the login result line. */
    protected String login() {
        sdk.login(activity, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(String loginData) {
                results.add("login ok " + loginData);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                results.add("login failed " + code + " " + msg);
            }

            @Override
            public void onLogoutSuccess(String msg) {
                results.add("logout " + msg);
            }
        });
        return waitFor("login");
    }

    /** Runs the main looper until a result line starts with the prefix, and returns it. */
    protected String waitFor(String prefix) {
        String[] found = new String[1];
        waitUntil(() -> {
            for (String result : results) {
                if (result.startsWith(prefix)) {
                    // The loop does not break, so the last matching line wins: ["pay failed …",
                    // "pay ok …"] returns "pay ok …".
                    found[0] = result;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected void waitUntil(BooleanSupplier condition) {
        // The looper is idled before each check so posted callbacks run. 250 rounds with a 20 ms
        // sleep give about 5 s before fail lists all lines.
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
        fail("timed out; results: " + results);
    }

    /** Lets outstanding requests finish. */
    protected void settle() {
        // A fixed 15 rounds, about 300 ms, with no condition, for work whose end no callback
        // reports.
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
