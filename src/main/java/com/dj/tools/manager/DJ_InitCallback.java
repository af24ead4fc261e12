/*
 * Callback passed through DJ_GameProxy.appInit to report the init outcome.
 */
package com.dj.tools.manager;

public interface DJ_InitCallback {

	void onSuccess(String msg);

	void onFailed(int code, String msg);
}
