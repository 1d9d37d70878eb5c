/*
 * Connects Lua script to SFOnlineHelper login, logout, exit and payment. Lua passes numeric
 * function handles to the static entry points, which store them in four fields and post the SDK
 * call to the UI thread. When an SDK listener callback arrives, the matching handle is called on
 * the GL thread with a result string, released, and zeroed; a value of 0 means nothing is pending.
 * Each setter releases a previous nonzero handle before replacing it. _isLogin records a
 * successful login, so a logout reaches Lua only after one.
 */
package com.dranoto.gkf;

import android.util.Log;

import com.dranoto.gkf.uc.base.SFActionCallback;
import com.dranoto.gkf.uc.helper.SFOnlineExitListener;
import com.dranoto.gkf.uc.helper.SFOnlineHelper;
import com.dranoto.gkf.uc.helper.SFOnlineLoginListener;
import com.dranoto.gkf.uc.helper.SFOnlinePayResultListener;
import com.dranoto.gkf.uc.helper.SFOnlineUser;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class YiJie implements 
									SFOnlineLoginListener,
									SFOnlineExitListener,
									SFActionCallback,
									SFOnlinePayResultListener
{
	/**
	 * Created lazily by get_instance without synchronisation; Gkf.onCreate creates it first.
	 */
	private static YiJie _instance;

	public static YiJie get_instance()
	{
		if (_instance == null)
		{
			_instance = new YiJie();
		}
		return _instance;
	}

	public YiJie()
	{
		_luaLogin = 0;
		_luaPay = 0;
		_luaLogout = 0;
		_luaExit = 0;
		_isLogin = false;
	}

	/**
	 * 描述：登录
	 */
	public static void login(int successFunctionId)
	{
		// Stored before the SDK call is posted so that onLoginSuccess can find the handle.
		YiJie.get_instance().set_LuaLogin(successFunctionId);

		Gkf.STATIC_GKF.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The listener is registered again on every login, just before the login call.
				SFOnlineHelper.setLoginListener(Gkf.STATIC_GKF, YiJie.get_instance());// 登录回调
				SFOnlineHelper.login(Gkf.STATIC_GKF, "Login");
			}
		});
	}

	/**
	 * 描述：注销
	 */
	public static void setLogoutListerner(int logoutFunctionId)
	{
		// Only records the handle; it is called later through onLogout and restartGame.
		YiJie.get_instance().set_LuaLogout(logoutFunctionId);
	}

	public static void logout()
	{
		Gkf.STATIC_GKF.runOnUiThread(new Runnable()
		{
			public void run()
			{
				SFOnlineHelper.logout(Gkf.STATIC_GKF, "LoginOut");
			}
		});
	}

	/**
	 * 描述：退出
	 */
	public static void exit()
	{
		Gkf.STATIC_GKF.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Passes the singleton as exit listener, so the result arrives in
				// onNoExiterProvide or onSDKExit.
				SFOnlineHelper.exit(Gkf.STATIC_GKF, YiJie.get_instance());
			}
		});
	}

	/**
	 * 描述：支付
	 */
	public static void sendPay(final String itemName, 
			                   final String callBackInfo,
			                   final String callBackUrl,
			                   final int unitPrice,
			                   int luaPay)
	{
		YiJie.get_instance().set_luaPay(luaPay);

	    Gkf.STATIC_GKF.runOnUiThread(new Runnable()
	    {
	        public void run()
	        {
	            // Price is passed unchanged, quantity is fixed at 1, and the singleton receives
	            // onSuccess or onFailed.
	            SFOnlineHelper.pay(Gkf.STATIC_GKF, unitPrice, itemName, 1, callBackInfo, callBackUrl, YiJie.get_instance());
	        }
	    });
	}

	@Override
	public void onFailed(String message) {
		Log.e("onFailed", message);

		// The handle is called on the GL thread, where the Lua bridge runs; with no handle the
		// failure is only logged.
		if (_luaPay > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Lua receives "Field" here and "Success" in onSuccess, then the handle is
					// released.
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaPay, "Field");

					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaPay);

					// Zeroed after release so later payment results skip the released handle.
					_luaPay = 0;
				}
			});
		}
	}

	@Override
	public void onSuccess(String message) {
		if (_luaPay > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaPay, "Success");

					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaPay);

					_luaPay = 0;
				}
			});
		}
	}
	
	/**
	 * With a Lua exit handle registered, Lua gets "true" and decides what to do; with none, the
	 * activity is finished directly.
	 */
	private void exitGame()
	{
		if (_luaExit > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaExit, "true");

					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaExit);

					_luaExit = 0;
				}
			});
		}
		else
		{
			Gkf.STATIC_GKF.finish();
		}
	}

	@Override
	public void onNoExiterProvide() {
		Log.d("XXXXXXXXXXXXXXX", "onNoExiterProvide");
		exitGame();
	}

	@Override
	public void onSDKExit(boolean exit) {
		Log.d("XXXXXXXXXXXXXXX", "onSDKExit");
		// A false flag leaves the game running.
		if (exit)
		{
			exitGame();
		}
	}

	private int _luaLogin;
	// 充值后回调
	private int _luaPay;
	// 用户注销后回调
	private int _luaLogout;
	// 退出游戏后回调
	private int _luaExit;// 为0时直接结束Activity
	
	private boolean _isLogin;

	@Override
	public void onLoginSuccess(final SFOnlineUser userinfo, Object customParams) {
		// Builds a Lua chunk that returns a table, e.g. token T, channel C, user U gives "local
		// thirdinfo={tokenkey='T',sdk='C',uin='U'} return thirdinfo".
		final StringBuffer sb = new StringBuffer();
		sb.append("local thirdinfo={");
		sb.append("tokenkey=");
		sb.append("'" + userinfo.getToken() + "'");
		sb.append(",sdk=");
		sb.append("'" + userinfo.getChannelId() + "'");
		sb.append(",uin=");
		sb.append("'" + userinfo.getChannelUserId() + "'");
		sb.append("} return thirdinfo");
		if (_luaLogin > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaLogin, sb.toString());

					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaLogin);

					_luaLogin = 0;
				}
			});
		}
		// Set even when no Lua handle is waiting, so a later logout still notifies Lua.
		_isLogin = true;
	}

	@Override
	public void onLoginFailed(String reason, Object customParams) {

	}

	public void restartGame()
	{
		// Calls the logout handle with "Logout", then releases and zeroes it, so it fires once per
		// registration.
		if (_luaLogout > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaLogout, "Logout");

					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaLogout);

					_luaLogout = 0;
				}
			});
		}
	}

	@Override
	public void onLogout(Object customParams) {
		// Lua hears about a logout only if a login succeeded earlier; the flag is then cleared.
		if (_isLogin)
		{
			_instance.restartGame();
		}

		_isLogin = false;
	}

	public void set_LuaLogin(final int LuaLogin)
	{
		if (_luaLogin > 0)
		{
			// Both the release and the new assignment wait for the GL thread, so the field holds
			// the old handle until that runnable runs.
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaLogin);

					_luaLogin = LuaLogin;
				}
			});
		}
		else
		{
			// With no earlier handle to release, the new one is stored at once on the calling
			// thread.
			_luaLogin = LuaLogin;
		}
	}

	public void set_LuaLogout(final int LuaLogout)
	{
		if (_luaLogout > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaLogout);

					_luaLogout = LuaLogout;
				}
			});
		}
		else
		{
			_luaLogout = LuaLogout;
		}
	}

	// 支付
	public void set_luaPay(final int LuaPay)
	{
		if (_luaPay > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaPay);

					_luaPay = LuaPay;
				}
			});
		}
		else
		{
			_luaPay = LuaPay;
		}
	}

	// 退出
	public void set_luaExit(final int LuaExit)
	{
		if (_luaExit > 0)
		{
			Gkf.STATIC_GKF.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaExit);

					_luaExit = LuaExit;
				}
			});
		}
		else
		{
			_luaExit = LuaExit;
		}

	}
	
	// 设置玩家相关数据
	public static void setRoleData(String roleId, String roleName, String roleLevel) {
		// The last two arguments are fixed zone values, the same for every player.
		SFOnlineHelper.setRoleData(Gkf.STATIC_GKF, roleId, roleName, roleLevel, "1", "一区");
	}

	@Override
	public void callback(Runnable runnable) {
		
	}

	@Override
	public void onOderNo(String orderNo) {
		
	}
}
