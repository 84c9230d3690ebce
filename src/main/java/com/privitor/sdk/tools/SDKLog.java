/*
 * Static wrappers that pass a tag and message straight to Android's error and info logs.
 */
package com.privitor.sdk.tools;

import android.util.Log;

/**
 * 日志
 */
public class SDKLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
