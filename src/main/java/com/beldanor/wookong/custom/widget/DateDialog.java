/*
 * Bottom dialog with a date picker limited to dates that make the user 18 to 65 years old today.
 * show recomputes the allowed range, picks the starting date, and registers a change listener that
 * keeps timestamp in step with the picker. Pressing sure reports that timestamp to the caller's
 * listener. The calendars and timestamp are fields, so they carry over between shows.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.zy.base.ZYDialog;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;

import java.util.Calendar;

public class DateDialog extends ZYDialog {
    @FindView
    private TextView tv_cancel, tv_sure;

    /**
     * Age limits in years: the latest selectable date is MIN_AGE years back and the earliest is
     * MAX_AGE years back.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 65;

    private Calendar calendar = Calendar.getInstance();
    private Calendar maxCalendar = Calendar.getInstance();
    private Calendar minCalendar = Calendar.getInstance();

    private DatePicker datePicker;

    /**
     * Selected time in milliseconds. Only an initial value passed to show or a picker change sets
     * it; 0 means none yet.
     */
    private long timestamp = 0;

    private OnDateChangeListener listener;

    public DateDialog(Activity activity) {
        super(activity, R.style.animation_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        setViewsClickByID(R.id.tv_sure, R.id.tv_cancel);
        setGravityBottom();
        setCanceledOnTouchOutside(true);
    }

    public void show(long initTime, OnDateChangeListener l) {
        super.show();
        listener = l;
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only YEAR is changed, so both bounds keep the month, day and time of day they had when
        // created. For current year Y the range runs from Y-65 to Y-18.
        maxCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - MIN_AGE);
        minCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - MAX_AGE);
        datePicker.setMaxDate(maxCalendar.getTimeInMillis());
        datePicker.setMinDate(minCalendar.getTimeInMillis());
        // With no initial time the picker opens on the latest allowed date, but timestamp is not
        // set from it; pressing sure without a change reports the earlier timestamp, or 0 the
        // first time.
        if (initTime != 0) {
            timestamp = initTime;
            calendar.setTimeInMillis(timestamp);
        } else {
            calendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        timestamp = calendar.getTimeInMillis();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // The listener runs before the base class handles the click.
            listener.OnDateChanged(timestamp);
        }
        super.onClick(v);
    }

    public interface OnDateChangeListener {
        void OnDateChanged(long time);
    }
}
