/*
 * Thin wrappers over android.util.Log at debug and info level; the one-argument forms use the
 * fixed tag.
 */
package cn.zy.utils;

import android.util.Log;

/**
 * 日志工具类，未给TAG时使用默认TAG
 */
public class ZYLog {

	private static final String TAG = "ZYLog";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
