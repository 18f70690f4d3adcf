package com.union.sdk.bean;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: the order of a purchase. */
public class UnionPay {

	private String skuId, currency, serverId, serverName, roleId, roleName, cpOrderId, ext;
	private double amount;

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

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

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "pay " + skuId + " " + amount + " " + currency + " " + serverId + " " + serverName + " " + roleId
				+ " " + roleName + " " + cpOrderId + " " + ext;
	}
}
