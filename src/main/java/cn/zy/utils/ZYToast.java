/*
 * Shows a short toast on the given context; like any Toast, it needs a thread with a Looper.
 */
package cn.zy.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具类
 */
public class ZYToast {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
