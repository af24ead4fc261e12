/*
 * Public mutable statics shared by every request; they hold "" until initialization overwrites
 * them.
 */
package com.dj.tools.utils;

/**
 * DJ settings, filled from the manifest by DJ_GameInit.initGameInfo.
 */
public class DJ_Constants {

	public static String APP_ID = "";
	public static String URL_LOGIN = "";
	public static String URL_PAY = "";
	public static String URL_CHECK_TOKEN = "";
	public static String URL_ONLINE_VERSION = "";
	public static String URL_ORDER_STATE = "";
}
