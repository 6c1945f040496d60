/*
 * Turns three WheelViews into a year-month-day picker. init fills the year wheel from the start
 * and end years and the month wheel with 1-12, and, when a day wheel exists, sizes the day wheel
 * to the chosen month; the getters turn wheel positions back into values. init reads the setters'
 * values once, so they must be set before it. setViews must also come before init: the listeners
 * it adds rebuild the day wheel whenever the year or month turns.
 */
package cn.zy.views.wheel.helpers;

import android.content.Context;

import cn.zy.views.wheel.ArrayWheelAdapter;
import cn.zy.views.wheel.OnWheelChangedListener;
import cn.zy.views.wheel.WheelView;

import java.util.Calendar;

/**
 * 年月日滚轮：年份范围由setStartYear/setEndYear给出，月份1-12，日数随年月变化。
 * setSelected*设置的值在init时使用，未设置(-1)时取init传入的日期。
 */
public class DateWheelHelper {

	private static final int NONE = -1;

	private final boolean showUnit;
	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;

	private int startYear;
	private int endYear;
	/**
	 * NONE marks a selection as unset, so init falls back to the calendar; -1 therefore can never
	 * be chosen as a real year, month or day.
	 */
	private int selectedYear = NONE;
	private int selectedMonth = NONE;
	private int selectedDay = NONE;
	/** 没有日滚轮时getSelectedDay返回的日 */
	private int day;

	public DateWheelHelper(Context context) {
		this(context, true);
	}

	/**
	 * @param showUnit 滚轮文字是否带"年""月""日"
	 */
	public DateWheelHelper(Context context, boolean showUnit) {
		this.showUnit = showUnit;
	}

	/**
	 * 日滚轮可为null
	 */
	public void setViews(WheelView wvYear, WheelView wvMonth, WheelView wvDay) {
		this.wvYear = wvYear;
		this.wvMonth = wvMonth;
		this.wvDay = wvDay;
		if (wvDay != null) {
			// One listener is shared by both wheels, and it is added only when a day wheel exists,
			// since refreshDays writes to wvDay.
			OnWheelChangedListener refreshDays = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					refreshDays();
				}
			};
			wvYear.addChangingListener(refreshDays);
			wvMonth.addChangingListener(refreshDays);
		}
	}

	public DateWheelHelper setStartYear(int startYear) {
		this.startYear = startYear;
		return this;
	}

	public DateWheelHelper setEndYear(int endYear) {
		this.endYear = endYear;
		return this;
	}

	public void setSelectedYear(int selectedYear) {
		this.selectedYear = selectedYear;
	}

	public void setSelectedMonth(int selectedMonth) {
		this.selectedMonth = selectedMonth;
	}

	public void setSelectedDay(int selectedDay) {
		this.selectedDay = selectedDay;
	}

	/**
	 * 填充滚轮并选中已设置的年月日(未设置的取calendar的)，年份超出范围时取最近的一端
	 */
	public void init(Calendar calendar) {
		int year = selectedYear != NONE ? selectedYear : calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based while the month labels run 1-12, hence +1 here and -1 at
		// setCurrentItem: March gives MONTH 2, month 3, item 2.
		int month = selectedMonth != NONE ? selectedMonth : calendar.get(Calendar.MONTH) + 1;
		day = selectedDay != NONE ? selectedDay : calendar.get(Calendar.DAY_OF_MONTH);
		wvYear.setAdapter(new ArrayWheelAdapter(numbers(startYear, endYear, "年")));
		// A year's item index is its offset from startYear: with 1930-2017, year 2010 sits at item
		// 80.
		wvYear.setCurrentItem(year - startYear);
		wvMonth.setAdapter(new ArrayWheelAdapter(numbers(1, 12, "月")));
		wvMonth.setCurrentItem(month - 1);
		// refreshDays reads the current year and month wheels, so it must run after both have
		// their adapters and positions; the day can only be selected once the day adapter exists.
		if (wvDay != null) {
			refreshDays();
			wvDay.setCurrentItem(day - 1);
		}
	}

	public int getSelectedYear() {
		return startYear + wvYear.getCurrentItem();
	}

	public int getSelectedMonth() {
		return wvMonth.getCurrentItem() + 1;
	}

	public int getSelectedDay() {
		// With no day wheel, the day captured by init is returned, which is 0 before init has run.
		return wvDay != null ? wvDay.getCurrentItem() + 1 : day;
	}

	/**
	 * 日滚轮改为所选年月的天数，当前日超出时取该月最后一天
	 */
	private void refreshDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Day 1 on a cleared calendar lets getActualMaximum measure exactly the chosen month:
		// February 2024 gives 29 items, "1日" to "29日".
		calendar.set(getSelectedYear(), getSelectedMonth() - 1, 1);
		wvDay.setAdapter(new ArrayWheelAdapter(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
	}

	private String[] numbers(int from, int to, String unit) {
		// Math.max turns an inverted range, such as an unset endYear of 0, into an empty wheel
		// instead of a NegativeArraySizeException; numbers(1930, 2017, "年") gives 88 items.
		String[] items = new String[Math.max(0, to - from + 1)];
		for (int i = 0; i < items.length; i++) {
			// The unit is dropped when showUnit is false, giving "1930" instead of "1930年".
			items[i] = (from + i) + (showUnit ? unit : "");
		}
		return items;
	}
}
