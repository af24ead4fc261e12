/*
 * Adapts the ISDKApi calls onto the DJ_GameProxy channel SDK for an Android game. init starts the
 * channel SDK and registers a user listener. login runs the channel login on the UI thread, sends
 * the channel's user id, token and check URL to LittleApiImp.juheLogin, and keeps the returned
 * access token in mAccessToken. pay and submitGameData both send that token to LittleApiImp, so
 * they depend on an earlier successful login. mActivity, set by init and login, is the Activity
 * that pay, logout, exit, role submission and permission results hand to the channel SDK.
 */
package com.norretia.juhesdk.middle.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_GameProxy;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.JuHeLoginData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.utils.JuHeToolUtils;
import com.norretia.juhesdk.web.WebAPICallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuanXiImp implements ISDKApi {
    /**
     * Set by init and login; pay, logout, exitGame and submitGameData use whichever Activity was
     * stored last.
     */
    private Activity mActivity;
    private static final String TAG = "HuanXiImp";
    /**
     * Kept from the latest pay call; the startPay result goes through this field rather than the
     * parameter, so it reaches the callback of the most recent pay call.
     */
    IFlashCallback mPayCb;
    /**
     * Set by login; the user listener registered in init also reports logouts through it.
     */
    OnLoginCallback mLoginCallback;

    IFlashCallback initCb;
    SharedPreferences sp;
    /**
     * Access token from the login response; it stays empty until a response carries a token, and
     * it is passed to createOrder and submitGameData.
     */
    private String mAccessToken = "";
    /**
     * Copied into the JuHeLoginData handed to the login callback.
     */
    private int channelId = 57;

    /**
     * Stores the Activity and callback for later calls, then runs the channel login on the UI
     * thread; the result arrives asynchronously through mLoginCallback.
     */
    @Override
    public void login( final Activity mActivity,final OnLoginCallback mLoginCallback) {
        Log.d(TAG, "begin login");
        this.mActivity = mActivity;
        this.mLoginCallback = mLoginCallback;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        });
    }

    /**
     * On channel success the credentials are checked through LittleApiImp.juheLogin before the
     * caller is told, so a channel success can still end in onLoginFailed.
     */
    private void doLogin() {

        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().login()");
        DJ_GameProxy.getInstance().login(mActivity,new DJ_LoginCallBack() {

            @Override
            public void onLoginSuccess(DJ_User dj_user) {

                Log.d(TAG,"登录成功"
                + "userId: "+dj_user.getUserId()
                + "\n渠道用户id:"+dj_user.getChannelUserId()
                + "\ngetCheckTokenUrl:"+dj_user.getCheckTokenUrl());

                String token = dj_user.getToken();
                String sdkUid = dj_user.getUserId();
                String sdkVerifyUrl = dj_user.getCheckTokenUrl();
                try {

                    //获取玩家ID token
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("userId", sdkUid);
                        jo.put("token", token);
                        jo.put("url", sdkVerifyUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The JSON string goes out as the login payload together with the configured
                    // app id and channel type; a failed put above is only logged, so fields may be
                    // missing.
                    final int appId = ConfigManager.instance().getAppId();
                    LittleApiImp.juheLogin(appId, ConfigManager.instance().getJuheChannel(), jo.toString(), null, null, new WebAPICallback() {

                        @Override
                        public void onSuccess(JSONObject data) {
                            Log.d(TAG, data.toString());
                            try {
                                final int code = data.getInt("code");
                                final String msg = data.getString("msg");
                                Log.d(TAG, msg);
                                // Code 0 is success; any other code shows the server message as a
                                // toast on the UI thread and reports SERVER_ERROR with that
                                // message.
                                if (code == 0) {
                                    JSONObject loginData = data.getJSONObject("data");
                                    // The token is optional: without it, mAccessToken keeps its
                                    // previous value, which may be empty.
                                    if (loginData.has("token")) {
                                        mAccessToken = loginData.getString("token");
                                    }
                                    // Unlike token, these two keys are required; a missing one
                                    // throws JSONException and ends in a JSON_EXCEPTION failure.
                                    String userName = loginData.getString("channelUserName");
                                    String juheUserId = loginData.getString("channelUserId");
                                    JuHeLoginData juHeLoginData = new JuHeLoginData();
                                    juHeLoginData.setAccessToken(mAccessToken);
                                    juHeLoginData.setCode(code);
                                    juHeLoginData.setUserId(juheUserId);
                                    juHeLoginData.setUserName(userName);
                                    juHeLoginData.setMsg(msg);
                                    juHeLoginData.setChannelId(channelId);
                                    // The login data is serialized to a JSON string with fastjson
                                    // before it is handed over.
                                    mLoginCallback.onLoginSuccess(JSON.toJSONString(juHeLoginData));
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JuHeToolUtils.juHeToast(mActivity, msg);
                                        }
                                    });
                                    mLoginCallback.onLoginFailed(JUHE_RESULT.SERVER_ERROR.code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Transport failures are reported as NETWORK_ERROR, keeping the
                            // message but dropping the original code.
                            Log.d("JuheSDKLogin", "==============" + msg + code + "    " + appId);
                            mLoginCallback.onLoginFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                        }
                    });
                } catch (final Exception e) {
                    // Anything thrown while building or sending the request is reported as
                    // JSON_EXCEPTION.
                    e.printStackTrace();
                    mLoginCallback.onLoginFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onLoginFailed(int code, String s) {
                // Code 2 is logged as a cancellation and every other code as a failure, but both
                // pass the channel code and the same text to the caller.
                if (code != 2) {
                    Log.d(TAG,"登录失败:" + s);
                    mLoginCallback.onLoginFailed(code,"login fail");
                } else {
                    Log.d(TAG,"取消登录");
                    mLoginCallback.onLoginFailed(code,"login fail");
                }
            }
        });
    }

    /**
     * Picks the orientation, calls appInit whose result goes to initCb, forwards onCreate, then
     * registers the listener for switch and logout events.
     */
    @Override
    public void init(final Activity mActivity, final IFlashCallback initCb, Bundle savedInstanceState) {
        this.mActivity = mActivity;
        this.initCb = initCb;

        String portValue = JuHeToolUtils.getOrientation();
        Log.d(TAG, "聚合屏幕值:" + portValue);
        boolean orientation = true;
        // null or "0" keeps true, "1" gives false, and any other value also keeps true; for
        // example "1" passes false to appInit.
        if (portValue == null || portValue.equals("0")){

        }else if (portValue.equals("1")){
            orientation = false;
        }

        Log.d(TAG,"欢喜渠道-DJ_GameProxy.getInstance().appInit()");
        DJ_GameProxy.getInstance().appInit(mActivity, orientation, new DJ_InitCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG,"欢喜渠道-init初始化成功回调");
                initCb.onSuccess("init success");
            }

            @Override
            public void onFailed(int i, String s) {
                Log.d(TAG,"欢喜渠道-init初始化失败回调");
                initCb.onFailed(i,"init failed");
            }
        });


        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onCreate(savedInstanceState)");
        // onCreate is forwarded right after appInit is called, without waiting for its callback.
        DJ_GameProxy.getInstance().onCreate(savedInstanceState);

        DJ_GameProxy.getInstance().setUserListener(mActivity, new DJ_UserListener() {
            @Override
            public void onSwitchUser(DJ_User dj_user, int i) {
                // Only code 0 reaches the game, as a logout; 2 and every other code are only
                // logged.
                switch (i){
                    case 0:
                        Log.d(TAG,"切换账号成功");
                        mLoginCallback.onLogoutSuccess("onLogoutSuccess");
                        break;
                    case 2:
                        Log.d(TAG,"切换账号取消");
                        break;
                    default:
                        Log.d(TAG,"切换账号失败");
                        break;
                }
            }

            @Override
            public void onLogout(int i, Object o) {
                // Only code 0 tells the game about the logout; other codes are only logged.
                switch (i){
                    case 0:
                        Log.d(TAG,"注销成功");
                        mLoginCallback.onLogoutSuccess("onLogoutSuccess");
                        break;
                    default:
                        Log.d(TAG,"注销失败");
                        break;
                }
            }
        });
    }

    /**
     * Empty, so the splash callback is never invoked.
     */
    @Override
    public void initSplashChannel(IFlashCallback callback,Activity mActivity){

    }
    @Override
    public void showContact(String phone, String qq, String name, String tel) {

    }
    @Override
    public void showUserCenter() {
        Log.d(TAG, "调用了showUserCenter");
    }
    /**
     * Does nothing; the onSwitchUser listener set in init is the only switch handling in this
     * class.
     */
    @Override
    public void switchAccount(Activity act) {

    }
    /**
     * Asks the channel to log out; the outcome returns through the onLogout listener registered in
     * init.
     */
    @Override
    public void logout() {
        Log.d(TAG, "调用了logout");
        DJ_GameProxy.getInstance().logout(mActivity, "注销");
    }

    /**
     * Forwards the lifecycle event to the channel SDK; the methods below do the same for their own
     * events.
     */
    @Override
    public void onStart(Activity activity) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onStart(activity)");
        DJ_GameProxy.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onRestart(activity)");
        DJ_GameProxy.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onPause(activity)");
        DJ_GameProxy.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onResume(activity)");
        DJ_GameProxy.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onStop(activity)");
        DJ_GameProxy.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onDestroy(activity)");
        DJ_GameProxy.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onNewIntent(activity)");
        DJ_GameProxy.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG,"欢喜渠道-  DJ_GameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data)");
        DJ_GameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Unlike the other forwards, this passes the stored mActivity, because this callback receives
     * no Activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onRequestPermissionsResult(this.mActivity, requestCode, permissions, grantResults)");
        DJ_GameProxy.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onSaveInstanceState(outState)");

        DJ_GameProxy.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG,"欢喜渠道- DJ_GameProxy.getInstance().onRestoreInstanceState(savedInstanceState)");
        DJ_GameProxy.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Configuration, back-press, focus and window-attach events are not forwarded to the channel
     * SDK.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * Creates a server order with the stored access token, then starts the channel payment with
     * the order's ids; each failure along the way goes to payCallback.
     */
    @Override
    public void pay(final Context context, final PayInfo payInfo, final IFlashCallback payCallback) {

        mPayCb = payCallback;
        final int type = ConfigManager.instance().getJuheChannel();
        int appId = ConfigManager.instance().getAppId();

        LittleApiImp.createOrder(mAccessToken, payInfo, appId, type, "", new WebAPICallback() {

            @Override
            public void onSuccess(JSONObject data) {
                Log.d(TAG, data.toString());
                try {
                    int code = data.getInt("code");
                    // Code 0 carries order data; other codes toast the server message and report
                    // NETWORK_ERROR with it.
                    if (code == 0) {
                        JSONObject orderData = data.getJSONObject("data");
                        String orderId = orderData.getString("juheOrderId");
                        String channelProductId = orderData.getString("channelGoodsId");
                        String juheVerifyUrl = orderData.getString("payCallbackUrl");
                        // Converts yuan to fen as the setAmount comment requires: an amount of 6
                        // becomes 600, and intValue drops any fraction of a fen.
                        int money = new BigDecimal(payInfo.getAmount()).multiply(new BigDecimal(100)).intValue();

                        DJ_PayParams djPayParams = new DJ_PayParams();

                        // （单位：分），1 元请输入 100
                        djPayParams.setAmount(money);
                        // 渠道商品编号（充值道具编号）
                        djPayParams.setProductId(channelProductId);
                        // 商品名称
                        djPayParams.setProductName(payInfo.getProductName());
                        // 商品描述
                        djPayParams.setBody(payInfo.getProductName());
                        // 回调地址
                        djPayParams.setCallBackUrl(juheVerifyUrl);
                        // 游戏订单号
                        djPayParams.setAppOrderId(orderId);
                        // 扩展参数（透传参数）
                        djPayParams.setAppExtInfo("");

                        // The server's order id, channel product id and callback URL go to the
                        // channel, which reports the outcome in the callback below.
                        DJ_GameProxy.getInstance().startPay(mActivity, djPayParams, new DJ_PayCallBack() {
                            @Override
                            public void onPayCallback(int i, String s) {
                                // 0 reports success, 2 (cancelled) and other codes report failure
                                // with the channel code, and 3 (in progress) reports nothing yet.
                                switch (i){
                                    case 0:
                                        Log.d(TAG,"支付成功");
                                        mPayCb.onSuccess("pay success");
                                        break;
                                    case 2:
                                        Log.d(TAG,"取消支付");
                                        mPayCb.onFailed(i,"pay failed");
                                        break;
                                    case 3:
                                        Log.d(TAG,"支付中....");
                                        break;
                                    default:
                                        mPayCb.onFailed(i,"pay failed");
                                        Log.d(TAG,"支付失败");
                                        break;
                                }
                            }
                        });

                    } else {
                        String msg = data.getString("msg");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JuHeToolUtils.juHeToast(mActivity, msg);
                            }
                        });
                        payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
                    }
                } catch (Exception e) {
                    // Missing keys in the order data or errors while building the payment end here
                    // as JSON_EXCEPTION.
                    e.printStackTrace();
                    payCallback.onFailed(JUHE_RESULT.JSON_EXCEPTION.code, JUHE_RESULT.JSON_EXCEPTION.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, msg);
                payCallback.onFailed(JUHE_RESULT.NETWORK_ERROR.code, msg);
            }
        });
    }

    /**
     * Sends role data to the server with the stored token, then passes a mapped copy to the
     * channel through setRoleData.
     */
    @Override
    public void submitGameData(GameData gameData, int submitType) {
        Log.d(TAG, "beging submitGameData type=" + submitType);
        LittleApiImp.submitGameData(submitType, mActivity, mAccessToken, gameData);
        String tempSubmitType;
        // Maps the submit type to TypeId: CREATE gives "1", LEVELUP "2", and LOGIN or any other
        // type "0"; the checks run in this order, so if constants share a value the first match
        // wins.
        if(submitType == Constants.SUBMIT_TYPE.CREATE.getValue())
            tempSubmitType = "1";
        else if(submitType == Constants.SUBMIT_TYPE.LOGIN.getValue())
            tempSubmitType = "0";
        else if(submitType == Constants.SUBMIT_TYPE.LEVELUP.getValue())
            tempSubmitType = "2";
        else
            tempSubmitType = "0";

        // Numbers become strings by concatenation with an empty string; Balance, PartyId and
        // PartyName are fixed values, not taken from gameData.
        Map<String, String> DJ_GameData = new HashMap<>();
        DJ_GameData.put("TypeId", tempSubmitType);
        DJ_GameData.put("RoleId", gameData.getRoleId());
        DJ_GameData.put("RoleName", gameData.getRoleName());
        DJ_GameData.put("RoleLevel", "" + gameData.getRoleLevel());
        DJ_GameData.put("ZoneId", gameData.getServerId());
        DJ_GameData.put("ZoneName",gameData.getServerName());
        DJ_GameData.put("Balance", "1");
        DJ_GameData.put("Vip", "" + gameData.getVipLevel());
        DJ_GameData.put("PartyId", "1");
        DJ_GameData.put("PartyName", "001");
        DJ_GameData.put("CreateTime", ""+gameData.getRoleCreateTime());
        DJ_GameProxy.getInstance().setRoleData(mActivity, DJ_GameData);//设置角色信息
        Log.d(TAG, "submitGameData DJ_GameData=" + DJ_GameData.toString());

    }

    /**
     * The channel decides how to exit: onGameExit shows the game's own confirmation dialog, while
     * onChannelExit exits straight away.
     */
    @Override
    public void exitGame() {
        Log.d(TAG, "调用聚合 exitGame: ");

        DJ_GameProxy.getInstance().exit(mActivity, new DJ_ExitCallback() {

            /**
             * 退出游戏
             */
            @Override
            public void onGameExit() {
                // Built on mActivity; confirming dismisses the dialog and calls juHeExitGame, and
                // cancelling only dismisses it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setTitle("你确定要离开吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        JuHeToolUtils.juHeExitGame(mActivity);
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.create().show();
            }

            /**
             * 渠道退出游戏
             */
            @Override
            public void onChannelExit() {

                JuHeToolUtils.juHeExitGame(mActivity);
            }
        });
    }

    @Override
    public String getChannelSDKVersion() {
        // Returns a fixed "0" as the channel SDK version.
        return "0";
    }

    @Override
    public void finish() {

    }
    /**
     * Empty, so cb is never called.
     */
    @Override
    public void getServerState(Activity activity, IFlashCallback cb){

    }
}
