/*
 * Application base that, on process start, initialises game info and then registers a handler with
 * the vivo union SDK; that handler receives lists of missed order results and passes them to the
 * channel manager to be checked.
 */
package com.dj.game.handle;

import android.app.Application;

import com.dj.tools.manager.DJ_GameInit;
import com.dj.tools.utils.DJ_Log;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class DJ_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        init(this);
    }

    public void init(Application mApplication) {
        DJ_GameInit.initGameInfo(mApplication);


        DJ_Log.d("DV", "DJ_Application");

        // 注册掉单回调
        VivoUnionSDK.registerMissOrderEventHandler(this, mMissOrderEventHandler);
    }

    /**
     * Built as a field initialiser, so it already exists when onCreate calls init and registers
     * it.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {

        @Override
        public void process(List orderResultInfos) {
            DJ_Log.i("registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            Vivo163_ChannelManager.getInstance().checkVivoOrder(orderResultInfos);
        }

    };
}
