package com.union.sdk.bean;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: a store product. */
public class UnionSku {

	private final String localPrice;

	public UnionSku(String localPrice) {
		this.localPrice = localPrice;
	}

	public String getLocalPrice() {
		return localPrice;
	}
}
