/*
 * Single entry point the game calls for init, login, pay, logout, exit, role data and activity
 * lifecycle events. Every method passes straight through to the manager returned by
 * Vivo163_ChannelManager.getInstance, so all state lives there. The only work done here is turning
 * the game's role map into a DJ_GameRoleInfo.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dj.game.handle.Vivo163_ChannelManager;
import com.dj.tools.utils.DJ_Log;

import java.util.Map;

/**
 * The game's entry to the DJ channel SDK; every call goes on to the channel manager.
 */
public class DJ_GameProxy {

	/**
	 * Created on the first getInstance call and then reused. The proxy itself holds no other
	 * state.
	 */
	private static DJ_GameProxy instance;

	public static DJ_GameProxy getInstance() {
		if (instance == null) {
			instance = new DJ_GameProxy();
		}
		return instance;
	}

	/**
	 * Fetched on every call rather than cached, so whatever instance the channel manager's
	 * getInstance returns at that moment receives the call.
	 */
	private DJ_UserManagerBase manager() {
		return Vivo163_ChannelManager.getInstance();
	}

	public void appInit(Activity activity, boolean isLandscape, DJ_InitCallback callback) {
		DJ_Log.d("DJ_GameProxy-appInit");
		manager().appInit(activity, isLandscape, callback);
	}

	public void login(Activity activity, DJ_LoginCallBack callback) {
		manager().doLogin(activity, callback);
	}

	public void startPay(Activity activity, DJ_PayParams payParams, DJ_PayCallBack callback) {
		manager().doStartPay(activity, payParams, callback);
	}

	public void logout(Activity activity, Object paramsObj) {
		manager().doLogout(activity, paramsObj);
	}

	public void exit(Activity activity, DJ_ExitCallback callback) {
		manager().doExitQuit(activity, callback);
	}

	/**
	 * Unless the manager overrides this method, DJ_UserManagerBase keeps the listener in a field
	 * that getUserListener returns.
	 */
	public void setUserListener(Activity activity, DJ_UserListener listener) {
		manager().setUserListener(activity, listener);
	}

	/**
	 * The map holds the keys that the game writes: TypeId, RoleId, RoleLevel, RoleName, ZoneId, ZoneName.
	 */
	public void setRoleData(Activity activity, Map<String, String> roleData) {
		// A missing key becomes a null field, and keys beyond the six listed are ignored.
		DJ_GameRoleInfo roleInfo = new DJ_GameRoleInfo(roleData.get("RoleId"), roleData.get("RoleLevel"),
				roleData.get("RoleName"), roleData.get("ZoneId"), roleData.get("ZoneName"));
		// typeId is static, so each submit overwrites it for every role info object. A missing or
		// non-numeric TypeId makes parseInt throw NumberFormatException, and then the manager is
		// never called.
		DJ_GameRoleInfo.typeId = Integer.parseInt(roleData.get("TypeId"));
		manager().setRoleData(activity, roleInfo);
	}

	public void onCreate(Bundle savedInstanceState) {
		manager().onCreate(savedInstanceState);
	}

	public void onStart(Activity activity) {
		manager().onStart(activity);
	}

	public void onRestart(Activity activity) {
		manager().onRestart(activity);
	}

	public void onPause(Activity activity) {
		manager().onPause(activity);
	}

	public void onResume(Activity activity) {
		manager().onResume(activity);
	}

	public void onStop(Activity activity) {
		manager().onStop(activity);
	}

	public void onDestroy(Activity activity) {
		manager().onDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
		manager().onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		manager().onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		manager().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public void onSaveInstanceState(Bundle outState) {
		manager().onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		manager().onRestoreInstanceState(savedInstanceState);
	}
}
