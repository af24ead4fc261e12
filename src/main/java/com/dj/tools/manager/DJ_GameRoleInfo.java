/*
 * Holds one role's id, level, name and zone as strings. DJ_GameProxy.setRoleData builds it from
 * the game's map and hands it to the channel manager; the instance fields have no setters.
 */
package com.dj.tools.manager;

public class DJ_GameRoleInfo {

	/**
	 * The type of the last role submit: 0 enter server, 1 create, 2 level up.
	 */
	public static int typeId;

	private String roleId;
	private String roleLevel;
	private String roleName;
	private String zoneId;
	private String zoneName;

	public DJ_GameRoleInfo(String roleId, String roleLevel, String roleName, String zoneId, String zoneName) {
		this.roleId = roleId;
		this.roleLevel = roleLevel;
		this.roleName = roleName;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	@Override
	public String toString() {
		// typeId is the static value at the moment of printing, so it may come from a later submit
		// than the one this object was built for.
		return "DJ_GameRoleInfo{typeId=" + typeId + ", roleId=" + roleId + ", roleLevel=" + roleLevel
				+ ", roleName=" + roleName + ", zoneId=" + zoneId + ", zoneName=" + zoneName + "}";
	}
}
