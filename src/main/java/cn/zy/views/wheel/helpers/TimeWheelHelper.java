/*
 * Fills an hour wheel and a minute wheel with two-digit labels when constructed and starts them on
 * the current time. Item index equals the value, so the getters and setters pass indexes straight
 * through.
 */
package cn.zy.views.wheel.helpers;

import android.content.Context;

import cn.zy.views.wheel.ArrayWheelAdapter;
import cn.zy.views.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时分滚轮(0-23时，0-59分)，初始为当前时间
 */
public class TimeWheelHelper {

	private final WheelView wvHour;
	private final WheelView wvMinute;

	public TimeWheelHelper(Context context, WheelView wvHour, WheelView wvMinute) {
		this(context, wvHour, wvMinute, true);
	}

	/**
	 * @param showUnit 滚轮文字是否带"时""分"
	 */
	public TimeWheelHelper(Context context, WheelView wvHour, WheelView wvMinute, boolean showUnit) {
		this.wvHour = wvHour;
		this.wvMinute = wvMinute;
		// Item i is labelled i zero-padded plus the unit: 24 hour items from "00时" to "23时", and
		// 60 minute items.
		wvHour.setAdapter(new ArrayWheelAdapter(numbers(24, showUnit ? "时" : "")));
		wvMinute.setAdapter(new ArrayWheelAdapter(numbers(60, showUnit ? "分" : "")));
		Calendar now = Calendar.getInstance();
		// HOUR_OF_DAY runs 0-23, matching the hour items index for index.
		wvHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		wvMinute.setCurrentItem(now.get(Calendar.MINUTE));
	}

	/**
	 * 选中给定的时，-1 时保持当前
	 */
	public void setSelectedHour(int selectedHour) {
		// Passing -1 leaves the time the constructor set.
		if (selectedHour != -1) wvHour.setCurrentItem(selectedHour);
	}

	/**
	 * 选中给定的分，-1 时保持当前
	 */
	public void setSelectedMinute(int selectedMinute) {
		if (selectedMinute != -1) wvMinute.setCurrentItem(selectedMinute);
	}

	public int getHour() {
		return wvHour.getCurrentItem();
	}

	public int getMinute() {
		return wvMinute.getCurrentItem();
	}

	/**
	 * 如 "09:05"
	 */
	public String getTime() {
		return String.format(Locale.getDefault(), "%02d:%02d", getHour(), getMinute());
	}

	private static String[] numbers(int count, String unit) {
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			items[i] = String.format(Locale.getDefault(), "%02d", i) + unit;
		}
		return items;
	}
}
