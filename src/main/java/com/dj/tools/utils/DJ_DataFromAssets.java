/*
 * Reads ChannelCallbackUrl once, in the constructor, through DJ_Utils.getConfig. The value is ""
 * when the file or the key is missing, never null.
 */
package com.dj.tools.utils;

import android.content.Context;

import com.dj.tools.manager.DJ_Utils;

/**
 * The channel settings of the DJ settings file in assets.
 */
public class DJ_DataFromAssets {

	private String channelCallbackUrl;

	public DJ_DataFromAssets(Context context) {
		channelCallbackUrl = DJ_Utils.getConfig(context, "ChannelCallbackUrl");
	}

	public String getChannelCallbackUrl() {
		return channelCallbackUrl;
	}

	@Override
	public String toString() {
		return "DJ_DataFromAssets{channelCallbackUrl=" + channelCallbackUrl + "}";
	}
}
