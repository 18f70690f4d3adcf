package com.union.sdk.common.interfaces;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: a call's success callback. */
public interface DispatcherSuccess<T> {
	void onSuccess(String message, T data);
}
