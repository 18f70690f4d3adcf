package com.union.sdk.bean;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: the game role that a call is made for. */
public class UnionRole {

	private String serverId, serverName, roleId, roleName;
	private int roleLevel;

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	@Override
	public String toString() {
		return "role " + serverId + " " + serverName + " " + roleId + " " + roleName + " " + roleLevel;
	}
}
