package com.dranoto.gkf.uc.helper;

/** Stand-in for the channel SDK's payment listener type. */
public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onFailed(String message);

	void onOderNo(String orderNo);
}
