/*
 * Reads the status bar height from the platform's dimen resource by name; getIdentifier returns 0
 * when the name is missing, which gives the 0 fallback.
 */
package cn.zy.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class ZYDensity {

	/**
	 * 状态栏高度(px)，取系统资源status_bar_height，没有时为0
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
