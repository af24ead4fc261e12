/*
 * Reads installed version codes and asks the DJ server for this app's online version.
 * getOnlineVersion posts the app id, the package name and the installed version code through
 * DJ_HttpUtils, and the raw reply text reaches the caller on the main thread.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.DJ_UserInfoParser;
import com.dj.tools.utils.UrlRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the DJ server for this game's online version and the vivo download token.
 */
public class VivoGetOnlineVersion {

	private Activity mActivity;

	public VivoGetOnlineVersion(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * The version code of an installed package, 0 when it is not installed.
	 */
	public int getVersion(String packageName) {
		// Only NameNotFoundException is handled, and it maps to 0, so a caller cannot tell an
		// absent package from one whose version code is 0.
		try {
			return mActivity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Hands the server's JSON text (versionCode, token) to afterSuccess on the main thread.
	 */
	public void getOnlineVersion(final DJ_CheckAfter<String> checkAfter) {
		Map<String, String> params = new HashMap<>();
		params.put("AppId", DJ_Constants.APP_ID);
		params.put("pkgName", DJ_Utils.getPackageName(mActivity));
		params.put("versionCode", "" + DJ_Utils.getVersionCode(mActivity));
		new DJ_HttpUtils().doPost(mActivity, DJ_Constants.URL_ONLINE_VERSION, params, new UrlRequestCallBack() {
			@Override
			public void urlRequestStart(DJ_CallBackResult result) {
				DJ_Log.d("VivoGetOnlineVersion-start");
			}

			@Override
			public void urlRequestEnd(DJ_CallBackResult result) {
				// The parsed reply's code is not read here. Any reply that arrived with HTTP 200
				// and parsed goes to afterSuccess, so the caller must read the code from the JSON
				// itself.
				checkAfter.afterSuccess(result.backString);
			}

			@Override
			public void urlRequestException(DJ_CallBackResult result) {
				checkAfter.afterFailed("online version request failed: " + result.url, null);
			}
		}, new DJ_UserInfoParser());
	}
}
