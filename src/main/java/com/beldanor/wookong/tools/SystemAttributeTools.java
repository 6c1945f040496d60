/*
 * Contains screen-metric helpers. They size views as a percentage of the screen, convert between
 * dp, sp and pixels, and read a photo's EXIF rotation. Every measurement goes through
 * getScreenSize, which fills a DisplayMetrics from the default display of the window service.
 */
package com.beldanor.wookong.tools;

import android.content.Context;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

public class SystemAttributeTools {

	/**
	 * mWith is a percentage of the screen width; for example, 50 on a 1080-pixel screen gives a
	 * width of 540. The view must already have layout params, because they are read and changed in
	 * place.
	 */
	public static void setViewPercentWith(Context mContext, View view, double mWith) {
		int screenWith = getScreenWith(mContext);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (screenWith * mWith / 100);
		view.setLayoutParams(params);
	}

	public static void setViewPercentHeight(Context mContext, View view, double mHeight) {
		int screenHeight = getScreenHeight(mContext);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (screenHeight * mHeight / 100);
		view.setLayoutParams(params);
	}

	/**
	 * Sets both dimensions in one update, each calculated the same way as in the single-axis
	 * versions.
	 */
	public static void setViewPercent(Context mContext, View view, double mHeight, double mWith) {
		int screenHeight = getScreenHeight(mContext);
		int screenWith = getScreenWith(mContext);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (screenHeight * mHeight / 100);
		params.width = (int) (screenWith * mWith / 100);
		view.setLayoutParams(params);
	}

	public static int getScreenWith(Context context) {
		DisplayMetrics displayMetrics = getScreenSize(context);
		return displayMetrics.widthPixels;
	}

	private static int getScreenHeight(Context context) {
		DisplayMetrics displayMetrics = getScreenSize(context);
		return displayMetrics.heightPixels;
	}

	private static DisplayMetrics getScreenSize(Context context) {
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// If no WindowManager is returned, the metrics are left unfilled and every value derived
		// from them reflects that.
		if (mWm != null) {
			mWm.getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}

	/**
	 * Returns the density scale factor, not a dpi count; for example, 2.0 on a 320 dpi screen.
	 */
	private static float getScreenDensityDpi(Context context) {
		DisplayMetrics metrics = getScreenSize(context);
		return metrics.density;
	}

	public static int dp2px(Context context, int dp) {
		float densityDpi = getScreenDensityDpi(context);
		// The cast truncates the result: 11 dp at density 1.5 gives 16.5, which becomes 16.
		return (int) (dp * densityDpi);
	}

	public static int px2dp(Context context, int px) {
		float densityDpi = getScreenDensityDpi(context);
		return (int) (px / densityDpi);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int sp2px(Context context, float spValue) {
		float fontScale = getScreenSize(context).scaledDensity;
		// Adding 0.5 before the cast rounds to the nearest pixel: 14 sp at a scale of 2.625 gives
		// 36.75 + 0.5, which becomes 37.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 *
	 */
	private static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			//从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			//获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to a degree value; mirrored, transposed or
			// unknown orientations stay at 0. A read failure also returns 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static String disposeSamSungImgRotation(String localImagePath, String path) {
		// Returns path unchanged; localImagePath is not read.
		return path;
	}
}
