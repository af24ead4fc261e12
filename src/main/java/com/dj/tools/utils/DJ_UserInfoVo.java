/*
 * Mutable bean holding the channel account's details together with the DJ user id and token.
 * DJ_HttpUtils.getLoginInfoRequest reads the channel fields and getPayInfoRequest reads the DJ
 * ones. isValid tells whether the DJ half has been filled.
 */
package com.dj.tools.utils;

import android.text.TextUtils;

/**
 * The channel account and, after the DJ server login, the DJ user id and token.
 */
public class DJ_UserInfoVo {

	private String channelUserName;
	private String channelUserId;
	private String channelToken;
	private String channelAdid;
	private int channelUserType;
	private String idcardAuthInfo;
	private String userId;
	private String token;

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both the id and the token must be non-empty;
	 * the channel fields play no part.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
	}

	public String getChannelUserName() {
		return channelUserName;
	}

	public void setChannelUserName(String channelUserName) {
		this.channelUserName = channelUserName;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getChannelToken() {
		return channelToken;
	}

	public void setChannelToken(String channelToken) {
		this.channelToken = channelToken;
	}

	public String getChannelAdid() {
		return channelAdid;
	}

	public void setChannelAdid(String channelAdid) {
		this.channelAdid = channelAdid;
	}

	public int getChannelUserType() {
		return channelUserType;
	}

	public void setChannelUserType(int channelUserType) {
		this.channelUserType = channelUserType;
	}

	public String getIdcardAuthInfo() {
		return idcardAuthInfo;
	}

	/**
	 * Kept as text and posted unchanged as the IdcardAuthInfo form field.
	 */
	public void setIdcardAuthInfo(String idcardAuthInfo) {
		this.idcardAuthInfo = idcardAuthInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Leaves out both tokens, the ad id and the auth info.
		return "DJ_UserInfoVo{userId=" + userId + ", channelUserId=" + channelUserId + ", channelUserName="
				+ channelUserName + ", channelUserType=" + channelUserType + "}";
	}
}
