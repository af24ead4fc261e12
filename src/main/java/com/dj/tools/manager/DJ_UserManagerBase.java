/*
 * Abstract contract for a channel manager. DJ_GameProxy forwards each game call and activity
 * lifecycle event to the matching method here, and a subclass does the channel work. The base
 * class keeps only the user listener.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What a channel manager does for DJ_GameProxy.
 */
public abstract class DJ_UserManagerBase {

	/**
	 * Null until setUserListener is called; a later call replaces the earlier listener, and the
	 * activity argument is not used here.
	 */
	private DJ_UserListener userListener;

	public void setUserListener(Activity activity, DJ_UserListener listener) {
		this.userListener = listener;
	}

	/**
	 * Returns the listener last stored, or null when none was set.
	 */
	public DJ_UserListener getUserListener() {
		return userListener;
	}

	public abstract void appInit(Activity context, boolean isLandscape, DJ_InitCallback initcallback);

	public abstract void doLogin(Activity context, DJ_LoginCallBack callback);

	public abstract void doLogout(Activity context, Object paramsObj);

	public abstract void doStartPay(Activity context, DJ_PayParams payParams, DJ_PayCallBack callback);

	public abstract void doExitQuit(Activity context, DJ_ExitCallback callback);

	public abstract void setRoleData(Activity activity, DJ_GameRoleInfo roleInfo);

	/**
	 * DJ_GameProxy does not forward configuration changes, so this method is reached only by code
	 * that calls the manager directly.
	 */
	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onStart(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onRestoreInstanceState(Bundle savedInstanceState);
}
