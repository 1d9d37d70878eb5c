/*
 * Runs the game as a Cocos2d-x activity: it loads the native "game" library, exposes itself
 * through a static field, and hooks SDK helpers into its lifecycle. onCreate stores the instance
 * first, then initialises SFOnlineHelper, YiJie, the social controller and the share SDK. Static
 * helpers such as openUrl, exit and YiJie's callbacks reach the activity only through STATIC_GKF.
 * Each lifecycle override calls super and then forwards to SFOnlineHelper. Manifest meta-data
 * supplies the package id and the wxAppID and wxAppSecret share settings.
 */
package com.dranoto.gkf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.dranoto.gkf.uc.helper.SFOnlineHelper;
import com.quick2dx.sdk.UmengShareSDK;
import com.umeng.social.CCUMSocialController;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Gkf extends Cocos2dxActivity {

	/**
	 * Null until onCreate runs, and static callers dereference it without checks, so they must
	 * only run after the activity is created.
	 */
	public static Gkf STATIC_GKF;

	static {
		// Runs once when the class is initialised, so the native library is loaded before any
		// instance exists.
		System.loadLibrary("game");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any SDK setup because getMetaDataInfo and YiJie's static entry points
		// reach the activity only through this field.
		STATIC_GKF = this;

		// UC初始化
		SFOnlineHelper.onCreate(this);

		// Creates the YiJie singleton up front so later static calls reuse it.
		YiJie.get_instance();
		
		// 初始化社会化场景
		CCUMSocialController.initSocialSDK(this, "com.dranoto.gkf.share");
		// Quick2dX的分享插件初始化
		getMetaDataInfo();
		// getMetaDataInfo has already pushed the app id and secret into the share SDK, so they are
		// in place before init.
		UmengShareSDK.getInstance().init(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// 从manifest中获取packageId及微信等配置
	private void getMetaDataInfo() {
		// Stays null if the lookup throws; then nothing is set and _packageId keeps its default of
		// 0.
		ApplicationInfo ai = null;
		try {
			ai = STATIC_GKF.getPackageManager().getApplicationInfo(
					STATIC_GKF.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ai != null) {
			// Bundle.getInt yields 0 when the key is absent.
			_packageId = ai.metaData.getInt("packageId");
			UmengShareSDK.getInstance().setWxAppId(ai.metaData.getString("wxAppID"));
			UmengShareSDK.getInstance().setWxAppSecret(ai.metaData.getString("wxAppSecret")); 
		}
	}

	public static void openUrl(final String openUrl) {
		// Posts the intent to the UI thread, so this can be called from any thread.
		STATIC_GKF.runOnUiThread(new Runnable() {
			public void run() {
				STATIC_GKF.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(openUrl)));
			}
		});
	}

	private static int _packageId = 0;
	public static int getPackageId() {
		return _packageId;
	}

	public static void exit() {
		STATIC_GKF.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
		// Ends the whole process after SDK teardown, so static state such as STATIC_GKF and the
		// YiJie singleton is not carried into a later launch.
		System.exit(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The social controller sees the result before the superclass does.
		CCUMSocialController.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
