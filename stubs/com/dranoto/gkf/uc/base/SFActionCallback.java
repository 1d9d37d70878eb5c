package com.dranoto.gkf.uc.base;

/** Stand-in for the channel SDK's action callback type. */
public interface SFActionCallback {
	void callback(Runnable runnable);
}
