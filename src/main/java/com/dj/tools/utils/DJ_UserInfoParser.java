/*
 * Turns reply text into a DJ_ResponseResultVO with fastjson; malformed text throws, which doPost
 * reports as a failure.
 */
package com.dj.tools.utils;

import com.alibaba.fastjson.JSON;

public class DJ_UserInfoParser {

	public DJ_ResponseResultVO parse(String backString) {
		return JSON.parseObject(backString, DJ_ResponseResultVO.class);
	}
}
