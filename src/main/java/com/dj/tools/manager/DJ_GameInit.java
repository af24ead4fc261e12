/*
 * Copies the app id and the server base address from application meta-data into the static fields
 * of DJ_Constants, which every later request reads, so it must run before any login, pay or
 * order-state call.
 */
package com.dj.tools.manager;

import android.app.Application;

import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_Log;

public class DJ_GameInit {

	/**
	 * Reads the DJ app id and server address from the manifest meta-data.
	 */
	public static void initGameInfo(Application application) {
		DJ_Constants.APP_ID = DJ_Utils.getManifestMeta(application, "DJ_APP_ID");
		String server = DJ_Utils.getManifestMeta(application, "DJ_SERVER_URL");
		// Each address is the base plus a fixed path, so a base of "s" gives "s/login". A missing
		// DJ_SERVER_URL leaves the base null, and then every address begins with the text "null".
		DJ_Constants.URL_LOGIN = server + "/login";
		DJ_Constants.URL_PAY = server + "/pay";
		DJ_Constants.URL_CHECK_TOKEN = server + "/checkToken";
		DJ_Constants.URL_ONLINE_VERSION = server + "/version";
		DJ_Constants.URL_ORDER_STATE = server + "/orderState";
		DJ_Log.d("initGameInfo: appId=" + DJ_Constants.APP_ID + ", server=" + server);
	}
}
