/*
 * Runs a form-encoded HTTP POST on a new thread per request, parses the reply with
 * DJ_UserInfoParser and reports through UrlRequestCallBack. urlRequestStart runs synchronously on
 * the caller's thread before the worker starts. After that, either urlRequestEnd or
 * urlRequestException is posted to the main looper. The two static helpers build the login and pay
 * parameter maps.
 */
package com.dj.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dj.tools.manager.DJ_PayParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Form posts to the DJ server. The reply reaches the callback on the main thread.
 */
public class DJ_HttpUtils {

	public void doPost(Context context, final String url, final Map<String, String> params,
					   final UrlRequestCallBack callBack, final DJ_UserInfoParser parser) {
		final DJ_CallBackResult result = new DJ_CallBackResult();
		result.url = url;
		// param keeps the map's text as it was at call time, while the worker thread reads the
		// live map later. A change made to the map after doPost returns can therefore reach the
		// request.
		result.param = params.toString();
		callBack.urlRequestStart(result);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					result.backString = post(url, params);
					// If parsing throws, the request counts as failed: backString already holds
					// the reply, but urlRequestException is the callback that runs.
					result.obj = parser.parse(result.backString);
					// Both outcomes are posted to the main looper, so the callbacks run on the UI
					// thread whichever thread called doPost.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.urlRequestEnd(result);
						}
					});
				} catch (Exception e) {
					// Any Exception ends here, including a non-200 status, a timeout or a parse
					// error; result.url stays set for the callback's message.
					DJ_Log.e("doPost " + url + " failed: " + e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.urlRequestException(result);
						}
					});
				}
			}
		}).start();
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent as an empty field, so no key is dropped; {a=1, b=null} becomes
			// a=1&b= in the map's iteration order.
			String value = entry.getValue() == null ? "" : entry.getValue();
			// Keys and values are percent-encoded as UTF-8 with spaces as +, so "a b&c" becomes
			// a+b%26c.
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second limits for connecting and for each read; exceeding either throws a subclass
		// of IOException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200, including other 2xx codes, is thrown as an IOException
		// carrying the code, so the body of such a reply is never read.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Builds the login form from the channel account. The user type goes as its decimal digits,
	 * and the other values are passed as they are, nulls included.
	 */
	public static Map<String, String> getLoginInfoRequest(DJ_UserInfoVo userInfo) {
		Map<String, String> params = new HashMap<>();
		params.put("AppId", DJ_Constants.APP_ID);
		params.put("ChannelUserId", userInfo.getChannelUserId());
		params.put("ChannelUserName", userInfo.getChannelUserName());
		params.put("ChannelToken", userInfo.getChannelToken());
		params.put("ChannelAdid", userInfo.getChannelAdid());
		params.put("ChannelUserType", "" + userInfo.getChannelUserType());
		params.put("IdcardAuthInfo", userInfo.getIdcardAuthInfo());
		return params;
	}

	/**
	 * Combines the DJ user id and token of a logged-in DJ_UserInfoVo with the purchase fields; the
	 * integer amount is written as text, so 6 becomes "6".
	 */
	public static Map<String, String> getPayInfoRequest(DJ_PayParams payParams, DJ_UserInfoVo userInfo) {
		Map<String, String> params = new HashMap<>();
		params.put("AppId", DJ_Constants.APP_ID);
		params.put("UserId", userInfo.getUserId());
		params.put("Token", userInfo.getToken());
		params.put("ChannelUserId", userInfo.getChannelUserId());
		params.put("Amount", "" + payParams.getAmount());
		params.put("ProductId", payParams.getProductId());
		params.put("ProductName", payParams.getProductName());
		params.put("AppOrderId", payParams.getAppOrderId());
		params.put("CallBackUrl", payParams.getCallBackUrl());
		params.put("AppExtInfo", payParams.getAppExtInfo());
		return params;
	}
}
