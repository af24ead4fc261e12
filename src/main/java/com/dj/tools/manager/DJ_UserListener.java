/*
 * Listener stored through DJ_GameProxy.setUserListener for switch-user and logout events.
 */
package com.dj.tools.manager;

public interface DJ_UserListener {

	void onSwitchUser(DJ_User user, int code);

	void onLogout(int code, Object obj);
}
