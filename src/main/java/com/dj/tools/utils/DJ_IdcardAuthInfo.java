/*
 * Two ints that toJsonString writes as a fastjson object. Age 20 with isCertified 1 gives an
 * object with age 20 and isCertified 1, and a field never set is written as 0.
 */
package com.dj.tools.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * The real-name state of the channel account, sent with the login.
 */
public class DJ_IdcardAuthInfo {

	private int age;
	private int isCertified;

	public void setAge(int age) {
		this.age = age;
	}

	public void setIsCertified(int isCertified) {
		this.isCertified = isCertified;
	}

	public String toJsonString() {
		JSONObject json = new JSONObject();
		json.put("age", age);
		json.put("isCertified", isCertified);
		return json.toJSONString();
	}
}
