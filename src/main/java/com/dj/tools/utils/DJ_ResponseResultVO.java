/*
 * Filled by fastjson from the reply JSON, matching keys to these field names.
 */
package com.dj.tools.utils;

/**
 * A DJ server reply.
 */
public class DJ_ResponseResultVO {

	public String transType;
	public int code;
	public String msg;
	public String userId;
	public String token;
	public String orderId;
	public String ext;
	public String notice;
}
