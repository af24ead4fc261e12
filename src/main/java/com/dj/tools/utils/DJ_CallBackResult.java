/*
 * Filled by DJ_HttpUtils.doPost on its worker thread, then passed to the main-thread callbacks.
 */
package com.dj.tools.utils;

/**
 * One request to the DJ server: where it went, what it sent, the reply text and the parsed reply.
 */
public class DJ_CallBackResult {

	public String url;
	public String param;
	public String backString;
	public Object obj;
}
