/*
 * Maps a juhe channel number to a new channel implementation, through a lazily created singleton.
 */
package com.norretia.juhesdk.sdk;

import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.middle.channel.HuanXiAppImp;

/**
 * Picks the channel implementation for a juhe channel number.
 */
public class SDKLoader {
    public static final int CHANNEL_HUANXI = 57;
    private static SDKLoader instance;

    public static SDKLoader instance() {
        if (instance == null) {
            instance = new SDKLoader();
        }
        return instance;
    }

    /**
     * Each call builds a fresh HuanXiAppImp for 57; any other number gives null, so callers must
     * check the result.
     */
    public IAppApi getApp(int channel) {
        switch (channel) {
            case CHANNEL_HUANXI:
                return new HuanXiAppImp();
            default:
                return null;
        }
    }
}
