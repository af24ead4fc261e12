/*
 * Chains SDK calls through callbacks, so each step starts only when the previous one reports back.
 * Init success starts login and login success starts pay. Either pay result leads to role
 * submission and logout, and the logout callback calls exitGame. Every lifecycle method calls
 * super first, then the matching HuanXiImp method with the same arguments.
 */
package com.norretia.juhesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.channel.HuanXiImp;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;

/**
 * The README's example of the game's part: it forwards its lifecycle to the SDK and calls init,
 * login, pay, submitGameData, logout and exitGame in turn, printing each callback's result.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";
    /**
     * One HuanXiImp per activity instance, so lifecycle calls and SDK calls share its state.
     */
    private final ISDKApi sdk = new HuanXiImp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An init failure is only logged, so nothing further runs. savedInstanceState is passed
        // through and is null on a fresh start.
        sdk.init(this, new IFlashCallback() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "init onSuccess: " + msg);
                // login is called only from the success callback, so init has finished first.
                login();
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "init onFailed: " + code + " " + msg);
            }
        }, savedInstanceState);
    }

    private void login() {
        sdk.login(this, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(String loginData) {
                Log.d(TAG, "login onLoginSuccess: " + loginData);
                // pay follows login because the juhe order request carries the login token;
                // PayTest shows that pay before login is refused.
                pay();
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                Log.d(TAG, "login onLoginFailed: " + code + " " + msg);
            }

            @Override
            public void onLogoutSuccess(String msg) {
                // This fires after sdk.logout in submitAndLogout, so exitGame is the last step of
                // the chain.
                Log.d(TAG, "logout onLogoutSuccess: " + msg);
                sdk.exitGame();
            }
        });
    }

    private void pay() {
        PayInfo payInfo = new PayInfo();
        payInfo.setProductId("gem60");
        payInfo.setProductName("60 gems");
        // PayTest shows this "6.5" reaching the channel order as "650".
        payInfo.setAmount("6.5");
        sdk.pay(this, payInfo, new IFlashCallback() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "pay onSuccess: " + msg);
                submitAndLogout();
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "pay onFailed: " + code + " " + msg);
                // A failed payment also continues, so the rest of the chain runs whether or not
                // the player paid.
                submitAndLogout();
            }
        });
    }

    private void submitAndLogout() {
        GameData gameData = new GameData();
        gameData.setRoleId("r1");
        gameData.setRoleName("Hero");
        gameData.setRoleLevel(1);
        gameData.setServerId("s1");
        gameData.setServerName("Server 1");
        // Seconds since the epoch, from milliseconds divided by 1000; vip level is left unset.
        gameData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        // RoleDataTest shows CREATE reaching both the juhe server and the channel, while LEVELUP
        // reaches only the juhe server.
        sdk.submitGameData(gameData, Constants.SUBMIT_TYPE.CREATE.getValue());
        Log.d(TAG, "submitGameData sent");
        // submitGameData gives no callback, so logout follows at once without waiting for it.
        sdk.logout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }
}
