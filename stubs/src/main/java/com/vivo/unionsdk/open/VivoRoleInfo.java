/* Stand-in for the closed vivo union SDK (com.vivo.unionsdk.open): only what this project calls. */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    public final String roleId, roleLevel, roleName, zoneId, zoneName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String zoneId, String zoneName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }
}
