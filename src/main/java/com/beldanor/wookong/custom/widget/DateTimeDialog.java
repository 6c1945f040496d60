/*
 * Bottom dialog with five wheels for year, month, day, hour and minute, split between a date
 * helper and a time helper. onCreate binds the wheels to the helpers. Each show overload sets the
 * year range, optionally stores preselected values, and then initialises the date helper. Either
 * button dismisses the dialog; sure also formats the selection and calls both the string and the
 * five-number callbacks of HourMinuteDialog's listener interface.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.views.wheel.WheelView;
import cn.zy.views.wheel.helpers.DateWheelHelper;
import cn.zy.views.wheel.helpers.TimeWheelHelper;

import com.beldanor.wookong.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 自定义对话框
 * 含有年月日以及时分
 */
public class DateTimeDialog extends Dialog implements View.OnClickListener {
    private HourMinuteDialog.OnTimeChangeListener listener;
    /**
     * Year, then month and day padded to two digits, then the time helper's string; year Y, month
     * 3, day 7 gives "Y-03-07 " followed by that string.
     */
    private static final String DATE_TIME_FORMAT = "%1$d-%2$02d-%3$02d %4$s";

    private TimeWheelHelper timeWheelHelper;
    private DateWheelHelper dateWheelHelper;

    public DateTimeDialog(Context context, HourMinuteDialog.OnTimeChangeListener l) {
        super(context, R.style.animation_dialog_style);
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_time);
        // Full width, content height, anchored to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setViewsClickByID(R.id.tv_sure, R.id.tv_cancel);
        WheelView wv_year = (WheelView) findViewById(R.id.wv_year);
        WheelView wv_month = (WheelView) findViewById(R.id.wv_month);
        WheelView wv_day = (WheelView) findViewById(R.id.wv_day);
        WheelView wv_hour = (WheelView) findViewById(R.id.wv_hour);
        WheelView wv_minute = (WheelView) findViewById(R.id.wv_minute);
        dateWheelHelper = new DateWheelHelper(getContext(), false);
        dateWheelHelper.setViews(wv_year, wv_month, wv_day);
        timeWheelHelper = new TimeWheelHelper(getContext(), wv_hour, wv_minute, false);
    }

    /**
     * Sets only the year range and initialises the date wheels from the current time; the time
     * helper is left as onCreate built it.
     */
    public void show(int startYear, int endYear) {
        super.show();
        dateWheelHelper.setStartYear(startYear).setEndYear(endYear);
        dateWheelHelper.init(Calendar.getInstance());
    }

    /**
     * The selected values are stored on both helpers before dateWheelHelper.init runs, and init
     * still receives the current time; the time helper gets no init call here.
     */
    public void show(int startYear, int endYear, int selectedYear, int selectedMonth, int selectedDay, int selectedHour, int selectedMinute) {
        super.show();
        dateWheelHelper.setStartYear(startYear);
        dateWheelHelper.setEndYear(endYear);
        dateWheelHelper.setSelectedYear(selectedYear);
        dateWheelHelper.setSelectedMonth(selectedMonth);
        dateWheelHelper.setSelectedDay(selectedDay);
        timeWheelHelper.setSelectedHour(selectedHour);
        timeWheelHelper.setSelectedMinute(selectedMinute);
        dateWheelHelper.init(Calendar.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Dismissed for either button, before the listener runs.
        dismiss();
        if (v.getId() == R.id.tv_sure && listener != null) {
            String dateTime = String.format(Locale.getDefault(), DATE_TIME_FORMAT, dateWheelHelper.getSelectedYear(),
                    dateWheelHelper.getSelectedMonth(), dateWheelHelper.getSelectedDay(), timeWheelHelper.getTime());
            listener.onTimeChanged(dateTime);
            listener.onTimeChanged(dateWheelHelper.getSelectedYear(),dateWheelHelper.getSelectedMonth(),
                    dateWheelHelper.getSelectedDay(), timeWheelHelper.getHour(), timeWheelHelper.getMinute());

        }
    }

    /**
     * Routes clicks on the given views to this dialog's onClick; each id must exist in the layout
     * set in onCreate, or findViewById returns null.
     */
    private void setViewsClickByID(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }
}
