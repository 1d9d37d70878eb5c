package com.quick2dx.sdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Quick2dX share plug-in: logs what it is given, nothing more. */
public class UmengShareSDK {
	private static final String TAG = "UmengShareSDK";
	private static final UmengShareSDK INSTANCE = new UmengShareSDK();

	public static UmengShareSDK getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity) {
		Log.d(TAG, "init");
	}

	public void setWxAppId(String wxAppId) {
		Log.d(TAG, "setWxAppId " + wxAppId);
	}

	public void setWxAppSecret(String wxAppSecret) {
		Log.d(TAG, "setWxAppSecret " + wxAppSecret);
	}
}
