package com.dranoto.gkf.uc.helper;

/** Stand-in for the channel SDK's exit listener type. */
public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean exit);
}
