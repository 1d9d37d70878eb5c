package com.dranoto.gkf.uc.helper;

/** Stand-in for the channel SDK's login listener type. */
public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
