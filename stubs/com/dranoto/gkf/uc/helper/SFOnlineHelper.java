package com.dranoto.gkf.uc.helper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the channel SDK (sign-in and billing service). It signs in only the account that a
 * test's own call puts into {@link #account}, answers every payment unpaid unless a test's own call
 * sets {@link #paid}, has no exit dialog, and logs the rest.
 */
public class SFOnlineHelper {
	private static final String TAG = "SFOnlineHelper";
	public static SFOnlineUser account;
	public static boolean paid;
	private static SFOnlineLoginListener loginListener;

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.d(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, String customParams) {
		if (account != null) {
			loginListener.onLoginSuccess(account, customParams);
		} else {
			loginListener.onLoginFailed("no account", customParams);
		}
	}

	public static void logout(Activity activity, String customParams) {
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void pay(Activity activity, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		Log.d(TAG, "pay " + count + " " + itemName + " at " + unitPrice + " " + callBackInfo + " " + callBackUrl);
		if (paid) {
			listener.onSuccess(itemName);
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		Log.d(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}
}
