package com.union.sdk.common.interfaces;

import com.union.sdk.bean.None;
import com.union.sdk.bean.UnionUser;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: the account events it sends to the game. */
public interface UnionListener {
	void logoutEvent();

	void cancellationAccountEvent(None none);

	void switchAccountEvent(UnionUser user);

	void bindAccountEvent(UnionUser user);
}
