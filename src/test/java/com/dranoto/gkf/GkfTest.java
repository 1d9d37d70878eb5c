/*
 * Drives the Gkf activity under Robolectric and checks what Gkf and YiJie hand to SFOnlineHelper,
 * the share classes and the Lua bridge, by reading the log lines each class writes under its own
 * tag. Each test starts from a new launch: launch() clears YiJie's static instance and
 * SFOnlineHelper's static account, paid flag and login listener, so no earlier test's state
 * carries over. Lua traffic shows up as "call <id> <value>" and "release <id>" lines, and the
 * tests assert their exact order.
 */
package com.dranoto.gkf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.dranoto.gkf.uc.helper.SFOnlineHelper;
import com.dranoto.gkf.uc.helper.SFOnlineUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Launches Gkf from the manifest's launcher entry; the tests play Lua's part. No test destroys it. */
@RunWith(RobolectricTestRunner.class)
public class GkfTest {
	private ActivityController<Gkf> controller;
	private Gkf gkf;

	@Before
	public void launch() throws Exception {
		// _instance is static (set with a null target), so clearing it makes each test start with
		// no YiJie instance.
		Field instance = YiJie.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Static fields outlive a test; with account null and paid false, SFOnlineHelper reports
		// logins and payments as failed until a test sets them.
		SFOnlineHelper.account = null;
		SFOnlineHelper.paid = false;
		SFOnlineHelper.setLoginListener(null, null);

		// Launching through the package's launch intent also checks that the manifest names Gkf as
		// the launcher; setup() then runs create, start and resume.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dranoto.gkf");
		assertEquals(Gkf.class.getName(), launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(Gkf.class, launcher).setup();
		gkf = controller.get();
	}

	/**
	 * Messages logged under one tag, in the order they were written.
	 */
	private static List<String> log(String tag) {
		List<String> ret = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			ret.add(item.msg);
		}
		return ret;
	}

	private static List<String> lua() {
		return log("Cocos2dxLuaJavaBridge");
	}

	/**
	 * With account set, SFOnlineHelper.login reports success with it, so the Lua function
	 * luaFunctionId gets the account's fields.
	 */
	private static void loginAs(String token, int luaFunctionId) {
		SFOnlineHelper.account = new SFOnlineUser(token, "channel", "user");
		YiJie.login(luaFunctionId);
	}

	@Test
	public void launchStartsSdksWithManifestSettings() {
		assertSame(gkf, Gkf.STATIC_GKF);
		assertTrue(log("SFOnlineHelper").contains("onCreate"));
		assertTrue(log("CCUMSocialController").contains("initSocialSDK com.dranoto.gkf.share"));
		assertTrue(log("UmengShareSDK").containsAll(Arrays.asList("init",
				"setWxAppId wx-app-id-placeholder", "setWxAppSecret wx-app-secret-placeholder")));
		assertTrue((gkf.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void packageIdComesFromManifest() {
		assertEquals(7, Gkf.getPackageId());
	}

	@Test
	public void lifecycleReachesSdkAndActivityResultReachesSocialController() {
		// setup() already logged onCreate and onResume, so this chain adds onPause, onStop,
		// onRestart and onResume after them.
		controller.pause().stop().restart().resume();
		assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onStop", "onRestart", "onResume"),
				log("SFOnlineHelper"));
		// RESULT_OK is -1, so request 5 logs as "5 -1".
		shadowOf(gkf).callOnActivityResult(5, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("initSocialSDK com.dranoto.gkf.share", "onActivityResult 5 -1"),
				log("CCUMSocialController"));
	}

	@Test
	public void openUrlStartsViewIntent() {
		Gkf.openUrl("https://example.com/news");
		Intent started = shadowOf(gkf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/news"), started.getData());
	}

	@Test
	public void exitFinishes() {
		Gkf.exit();
		assertTrue(gkf.isFinishing());
	}

	@Test
	public void loginHandsThirdInfoToLuaOnceAndFailedLoginNothing() {
		YiJie.login(11);
		// With no account the login fails, and handler 11 is neither called nor released yet.
		assertEquals(0, lua().size());
		// The new login releases the kept handler 11 first, then calls 12 with a Lua table built
		// from the token, channel id and channel user id, then releases 12.
		loginAs("token", 12);
		assertEquals(Arrays.asList("release 11",
				"call 12 local thirdinfo={tokenkey='token',sdk='channel',uin='user'} return thirdinfo",
				"release 12"), lua());
		// The handler was reset to 0, so the next login releases nothing before it.
		loginAs("again", 13);
		// Index 3 follows release 11, call 12 and release 12; the fifth line is release 13.
		assertEquals("call 13 local thirdinfo={tokenkey='again',sdk='channel',uin='user'} return thirdinfo",
				lua().get(3));
		assertEquals(5, lua().size());
	}

	@Test
	public void logoutReachesLuaOnceAfterLogin() {
		YiJie.setLogoutListerner(21);
		YiJie.logout();
		// Before any login, logout reaches no Lua function, and handler 21 stays kept.
		assertEquals(0, lua().size());
		// Callback id 0 leaves no call or release line, so only the logout handler's lines appear
		// below.
		loginAs("token", 0);
		YiJie.logout();
		// The second logout adds nothing, since handler 21 was released after the first.
		YiJie.logout();
		assertEquals(Arrays.asList("call 21 Logout", "release 21"), lua());
	}

	@Test
	public void exitGoesToLuaHandlerOrFinishes() {
		// With an exit handler set, exit calls it with true and releases it and the activity keeps
		// running; the next exit, with no handler left, finishes the activity.
		YiJie.get_instance().set_luaExit(31);
		YiJie.exit();
		assertEquals(Arrays.asList("call 31 true", "release 31"), lua());
		assertFalse(gkf.isFinishing());
		YiJie.exit();
		assertTrue(gkf.isFinishing());
	}

	@Test
	public void payResultGoesToLuaOnce() {
		YiJie.sendPay("gem", "info", "https://example.com/pay", 600, 41);
		// The log shows count 1 and unit price 600.
		assertTrue(log("SFOnlineHelper").contains("pay 1 gem at 600 info https://example.com/pay"));
		// paid was false, so pay already gave 41 the failure value "Field" and released it; this
		// later onSuccess adds no line.
		YiJie.get_instance().onSuccess("second result");
		assertEquals(Arrays.asList("call 41 Field", "release 41"), lua());
		SFOnlineHelper.paid = true;
		// With paid set, the same call reports Success to 42 and releases it.
		YiJie.sendPay("gem", "info", "https://example.com/pay", 600, 42);
		assertEquals(Arrays.asList("call 41 Field", "release 41", "call 42 Success", "release 42"), lua());
	}

	@Test
	public void roleDataReachesSdkWithFixedZone() {
		YiJie.setRoleData("r1", "hero", "9");
		// Only three values are passed; zone id 1 and zone name 一区 are added by YiJie.
		assertTrue(log("SFOnlineHelper").contains("setRoleData r1 hero 9 1 一区"));
	}

	@Test
	public void replacedHandlerIsReleasedBeforeNewOneIsKept() {
		YiJie.setLogoutListerner(51);
		YiJie.setLogoutListerner(52);
		// Setting 52 releases 51 at once; 52 is only called later, on logout.
		assertEquals(Arrays.asList("release 51"), lua());
		loginAs("token", 0);
		YiJie.logout();
		assertEquals(Arrays.asList("release 51", "call 52 Logout", "release 52"), lua());
	}
}
