/*
 * Holds the DJ user id and token alongside the channel account's id, name and token. Every field
 * is set once in the constructor.
 */
package com.dj.tools.manager;

import com.dj.tools.utils.DJ_Constants;

/**
 * The user that the DJ server login gives back to the game.
 */
public class DJ_User {

	private String userId;
	private String token;
	private String channelUserId;
	private String channelUserName;
	private String channelToken;

	public DJ_User(String userId, String token, String channelUserId, String channelUserName, String channelToken) {
		this.userId = userId;
		this.token = token;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
		this.channelToken = channelToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	/**
	 * The DJ server address where a game server checks this user's token.
	 */
	public String getCheckTokenUrl() {
		// Read from DJ_Constants at call time, so it is empty until DJ_GameInit.initGameInfo has
		// run.
		return DJ_Constants.URL_CHECK_TOKEN;
	}

	@Override
	public String toString() {
		// The token and channelToken are left out of this text.
		return "DJ_User{userId=" + userId + ", channelUserId=" + channelUserId + ", channelUserName=" + channelUserName + "}";
	}
}
