/*
 * Role submission test. CREATE reaches the juhe server, stored under the login token, and also
 * sets the channel's role info. LEVELUP reaches only the juhe server.
 */
package com.norretia.juhesdk.middle.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.norretia.juhesdk.middle.common.Constants;
import com.norretia.juhesdk.middle.data.GameData;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;

import org.junit.Test;

public class RoleDataTest extends SdkTestBase {

    @Test
    public void createReachesBothLevelUpOnlyJuhe() {
        init();
        // The accessToken from the login data is the key under which the server stores submitted
        // roles.
        String token = JSON.parseObject(login().substring("login ok ".length())).getString("accessToken");
        GameData gameData = new GameData();
        gameData.setRoleId("r7");
        gameData.setRoleName("Hero");
        gameData.setRoleLevel(3);
        gameData.setServerId("s2");
        gameData.setServerName("Server 2");

        sdk.submitGameData(gameData, Constants.SUBMIT_TYPE.CREATE.getValue());
        waitUntil(() -> server.roles.containsKey(token));
        assertEquals("r7", server.roles.get(token).get("roleId"));
        // The channel receives serverId and serverName as its zone id and zone name.
        assertEquals("r7 3 Hero s2 Server 2", VivoUnionSDK.lastRoleInfo.roleId + " " + VivoUnionSDK.lastRoleInfo.roleLevel
                + " " + VivoUnionSDK.lastRoleInfo.roleName + " " + VivoUnionSDK.lastRoleInfo.zoneId + " " + VivoUnionSDK.lastRoleInfo.zoneName);

        // Resetting lastRoleInfo lets the null check below prove that LEVELUP did not reach the
        // channel.
        VivoUnionSDK.lastRoleInfo = null;
        gameData.setRoleLevel(4);
        sdk.submitGameData(gameData, Constants.SUBMIT_TYPE.LEVELUP.getValue());
        // Values arrive as strings, since LittleApiImp sends roleLevel and submitType as "" +
        // number, so level 4 is "4".
        waitUntil(() -> "4".equals(server.roles.get(token).get("roleLevel")));
        assertEquals("" + Constants.SUBMIT_TYPE.LEVELUP.getValue(), server.roles.get(token).get("submitType"));
        assertNull(VivoUnionSDK.lastRoleInfo);
    }
}
