package com.umeng.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/** Stand-in for the Umeng social share controller: logs what it is given, nothing more. */
public class CCUMSocialController {
	private static final String TAG = "CCUMSocialController";

	public static void initSocialSDK(Activity activity, String descriptor) {
		Log.d(TAG, "initSocialSDK " + descriptor);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
