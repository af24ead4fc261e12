/*
 * Sends form-encoded POST requests to the juhe server. Each public method fills a string map and
 * hands it to post. post builds the URL from ConfigManager's server setting, runs request on a new
 * thread and parses the reply as one JSON object. Success or failure is then posted to the main
 * looper, so ConfigManager must be loaded before any call.
 */
package com.norretia.juhesdk.middle.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.web.WebAPICallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the juhe server. Replies reach the callback on the main thread.
 */
public class LittleApiImp {
    private static final String TAG = "LittleApiImp";

    /**
     * A null data, oaid or ext is dropped from the form by request, not sent as an empty value.
     */
    public static void juheLogin(int appId, int channel, String data, String oaid, String ext, WebAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "" + appId);
        params.put("channel", "" + channel);
        params.put("data", data);
        params.put("oaid", oaid);
        params.put("ext", ext);
        post("/login", params, callback);
    }

    /**
     * The amount goes out as the string the game set, for example "6.5", unchanged.
     */
    public static void createOrder(String token, PayInfo payInfo, int appId, int channel, String ext, WebAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("appId", "" + appId);
        params.put("channel", "" + channel);
        params.put("productId", payInfo.getProductId());
        params.put("productName", payInfo.getProductName());
        params.put("amount", payInfo.getAmount());
        params.put("ext", ext);
        post("/createOrder", params, callback);
    }

    /**
     * The reply is only logged.
     */
    public static void submitGameData(int submitType, Activity activity, String token, GameData gameData) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("submitType", "" + submitType);
        params.put("roleId", gameData.getRoleId());
        params.put("roleName", gameData.getRoleName());
        params.put("roleLevel", "" + gameData.getRoleLevel());
        params.put("serverId", gameData.getServerId());
        params.put("serverName", gameData.getServerName());
        params.put("vipLevel", "" + gameData.getVipLevel());
        params.put("roleCreateTime", "" + gameData.getRoleCreateTime());
        post("/roleData", params, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.d(TAG, "submitGameData: " + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "submitGameData failed: " + code + " " + msg);
            }
        });
    }

    private static void post(String path, final Map<String, String> params, final WebAPICallback callback) {
        // The URL is read on every call. A null setting gives "null/login", which new URL rejects
        // with MalformedURLException; that is an IOException, so the callback gets NETWORK_ERROR.
        final String url = ConfigManager.instance().getServerUrl() + path;
        // Bound to the main looper whatever thread calls post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // One new thread per request, and nothing cancels it, so the callback can fire after the
        // requesting activity has gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A reply that is not a JSON object, including an empty body, throws
                    // JSONException and becomes JSON_EXCEPTION.
                    final JSONObject reply = new JSONObject(request(url, params));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(reply);
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.d(TAG, url + " failed: " + e);
                    // IOException covers connect, timeout, write, read and HTTP error statuses.
                    // Other runtime exceptions are not caught here.
                    final JUHE_RESULT result = e instanceof IOException ? JUHE_RESULT.NETWORK_ERROR : JUHE_RESULT.JSON_EXCEPTION;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(result.code, result.msg);
                        }
                    });
                }
            }
        }).start();
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                // The separator goes before every pair except the first. Only values are UTF-8
                // URL-encoded, and HashMap order varies, for example "channel=57&appId=10001".
                form.append(form.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and each read wait at most 10 s before a SocketTimeoutException ends the
        // request.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the output stream completes the body; getInputStream then sends the request and
        // throws for 4xx and 5xx statuses.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
