package com.union.sdk.bean;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: a signed-in user. */
public class UnionUser {

	private final String userId, sourceToken, username, email, userType;
	private String[] bindList = new String[0];

	public UnionUser(String userId, String sourceToken, String username, String email, String userType) {
		this.userId = userId;
		this.sourceToken = sourceToken;
		this.username = username;
		this.email = email;
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public String getSourceToken() {
		return sourceToken;
	}

	public String getUsername() {
		return username;
	}

	public String getEmail() {
		return email;
	}

	public String getUserType() {
		return userType;
	}

	public String[] getBindList() {
		return bindList;
	}

	public void setBindList(String[] bindList) {
		this.bindList = bindList;
	}
}
