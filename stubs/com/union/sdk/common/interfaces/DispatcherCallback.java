package com.union.sdk.common.interfaces;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: a call's success and failure callbacks. */
public interface DispatcherCallback<T> extends DispatcherSuccess<T> {
	void onFailure(int errCode, String message);

	void onError(Exception e);
}
