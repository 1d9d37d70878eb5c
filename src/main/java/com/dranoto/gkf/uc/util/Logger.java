/*
 * Writes a message to Android's log at error level under the tag.
 */
package com.dranoto.gkf.uc.util;

import android.util.Log;

public class Logger {
	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
