/*
 * Stand-in for the closed vivo union SDK (com.vivo.unionsdk.open): only what this project calls.
 * The account, the real-name answer, the channel info and whether payments go through are what a
 * test (or the README's example) set; by default login is cancelled and a payment is not paid.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    /** The answer of payV2 when the payment did not go through. */
    public static final int PAY_NOT_PAID = -1;

    private static String sAccountName;
    private static Boolean sIsRealName;
    private static int sAge;
    private static String sChannelInfo = "";
    private static boolean sPays;

    private static MissOrderEventHandler sMissOrderHandler;
    private static VivoAccountCallback sAccountCallback;

    /** Paid orders: the pay info's params with "transNo" and "reported". */
    public static final List<Map<String, String>> orders = new ArrayList<>();
    public static VivoRoleInfo lastRoleInfo;

    /** The vivo account that logs in; null cancels the login. */
    public static void setAccount(String name) {
        sAccountName = name;
    }

    public static void setRealNameInfo(Boolean isRealName, int age) {
        sIsRealName = isRealName;
        sAge = age;
    }

    public static void setChannelInfo(String channelInfo) {
        sChannelInfo = channelInfo;
    }

    /** Only a test's own call lets payments go through. */
    public static void setPays(boolean pays) {
        sPays = pays;
    }

    public static MissOrderEventHandler getMissOrderEventHandler() {
        return sMissOrderHandler;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void onPrivacyAgreed(Context context) {
        Log.d(TAG, "onPrivacyAgreed");
    }

    public static void setDynamicShortcuts(Context context, boolean show, DynamicShortcutsCallback callback) {
        callback.onDynamicShortcutsStatus(0);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult(sChannelInfo);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (sIsRealName == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(sIsRealName, sAge);
        }
    }

    /**
     * Calls the registered account callback at once and shows no login screen, unlike vivo's SDK,
     * where the player signs in to a vivo account. Here the openid and auth token are MD5 digests
     * of the name given to setAccount, so the same name always gives the same ids.
     */
    public static void login(Activity activity) {
        if (sAccountName == null) {
            sAccountCallback.onVivoAccountLoginCancel();
        } else {
            sAccountCallback.onVivoAccountLogin(sAccountName, "vo" + md5("openid:" + sAccountName).substring(0, 16),
                    md5("auth:" + sAccountName));
        }
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    /**
     * A paid order's notice goes to the pay info's notify URL first; the answer comes on the main thread.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Shows no payment screen, unlike vivo's SDK, where the player pays in vivo's own payment
        // page. Here only setPays decides whether an order is paid; otherwise the callback gets
        // PAY_NOT_PAID at once, on the caller's thread.
        Map<String, String> order = payInfo.toMapParams();
        if (!sPays) {
            callback.onVivoPayResult(PAY_NOT_PAID, null);
            return;
        }
        String transNo = "VT" + md5("trans:" + order.get("cpOrderNumber")).substring(0, 16);
        order.put("transNo", transNo);
        order.put("reported", "false");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            postNotice(order);
            mainHandler.post(() -> {
                orders.add(order);
                callback.onVivoPayResult(0, new OrderResultInfo(order.get("cpOrderNumber"), transNo, order.get("orderAmount")));
            });
        }).start();
    }

    private static void postNotice(Map<String, String> order) {
        try {
            String form = "cpOrderNumber=" + URLEncoder.encode(order.get("cpOrderNumber"), "UTF-8")
                    + "&transNo=" + order.get("transNo") + "&orderAmount=" + order.get("orderAmount");
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notifyUrl")).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            Log.d(TAG, "pay notice answered " + connection.getResponseCode());
        } catch (Exception e) {
            Log.e(TAG, "pay notice failed: " + e);
        }
    }

    /** Hands the openid's paid orders that were not reported complete to the missed-order handler. */
    public static void queryMissOrderResult(String openid) {
        List<OrderResultInfo> missed = new ArrayList<>();
        for (Map<String, String> order : orders) {
            if (openid.equals(order.get("extUid")) && "false".equals(order.get("reported"))) {
                missed.add(new OrderResultInfo(order.get("cpOrderNumber"), order.get("transNo"), order.get("orderAmount")));
            }
        }
        if (!missed.isEmpty() && sMissOrderHandler != null) {
            sMissOrderHandler.process(missed);
        }
    }

    public static void reportOrderComplete(List<String> transNos, boolean isReOrder) {
        for (Map<String, String> order : orders) {
            if (transNos.contains(order.get("transNo"))) {
                order.put("reported", "true");
            }
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        lastRoleInfo = roleInfo;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
