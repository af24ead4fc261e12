/*
 * Login tests. A full login through the channel, the DJ server and the juhe server yields one JSON
 * line. A cancelled channel login and a token from a different DJ server each fail with their own
 * code.
 */
package com.norretia.juhesdk.middle.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dj.tools.utils.DJ_Constants;
import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginThroughChannelDjAndJuheServers() {
        init();
        String result = login();
        assertTrue(result, result.startsWith("login ok "));
        // The text after the "login ok " prefix is the login data JSON, parsed with fastjson.
        JSONObject data = JSON.parseObject(result.substring("login ok ".length()));
        assertEquals(0, data.getIntValue("code"));
        assertEquals(57, data.getIntValue("channelId"));
        assertEquals("ok", data.getString("msg"));
        assertTrue(data.getString("userId").startsWith("dj"));
        assertEquals("player_" + data.getString("userId"), data.getString("userName"));
        assertFalse(data.getString("accessToken").isEmpty());
        // The dialog shown during login must be closed once login has succeeded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledChannelLoginFails() {
        // A null account makes the channel login fail with code 2.
        VivoUnionSDK.setAccount(null);
        init();
        assertEquals("login failed 2 login fail", login());
    }

    @Test
    public void juheServerRefusingTokenOfAnotherDjServerFails() throws Exception {
        // A second StandInServer on port 18766 issues the DJ token. The juhe server at the
        // configured URL does not accept it, which gives SERVER_ERROR and a toast.
        StandInServer.at("http://127.0.0.1:18766/dj");
        DJ_Constants.URL_LOGIN = "http://127.0.0.1:18766/dj/login";
        init();
        assertEquals("login failed " + JUHE_RESULT.SERVER_ERROR.code + " token check failed", login());
        assertEquals("token check failed", ShadowToast.getTextOfLatestToast());
    }
}
