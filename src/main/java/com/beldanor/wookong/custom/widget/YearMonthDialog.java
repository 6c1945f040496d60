/*
 * Full-width dialog at the bottom of the window for choosing a year and month on two wheels driven
 * by a DateWheelHelper. It also owns OnDateChangeListener, which YearMonthDayDialog shares.
 * onCreate builds the helper with no day wheel, and the first show runs onCreate, so each show
 * overload calls super.show() before the helper is touched. Either button dismisses the dialog,
 * but only sure reports, and only to a non-null listener.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.views.wheel.WheelView;
import cn.zy.views.wheel.helpers.DateWheelHelper;

import com.beldanor.wookong.R;

import java.util.Calendar;

public class YearMonthDialog extends Dialog implements View.OnClickListener {
    private DateWheelHelper dateWheelHelper;
    private OnDateChangeListener listener;

    public YearMonthDialog(@NonNull Context context) {
        this(context, null);
    }

    public YearMonthDialog(Context context, OnDateChangeListener listener) {
        super(context, R.style.animation_dialog_style);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_month);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setViewsClickByID(R.id.tv_sure, R.id.tv_cancel);
        WheelView wv_year = (WheelView) findViewById(R.id.wv_year);
        WheelView wv_month = (WheelView) findViewById(R.id.wv_month);
        dateWheelHelper = new DateWheelHelper(getContext());
        // Null in the day slot leaves this dialog with only year and month wheels.
        dateWheelHelper.setViews(wv_year, wv_month, null);
    }

    public void show(int startYear, int endYear) {
        super.show();
        dateWheelHelper.setStartYear(startYear).setEndYear(endYear).init(Calendar.getInstance());
    }

    /**
     * Selections are applied before init, which gets the current time.
     */
    public void show(int startYear, int endYear, int selectedYear, int selectedMonth, int selectedDay) {
        super.show();
        dateWheelHelper.setStartYear(startYear);
        dateWheelHelper.setEndYear(endYear);
        dateWheelHelper.setSelectedYear(selectedYear);
        dateWheelHelper.setSelectedMonth(selectedMonth);
        dateWheelHelper.setSelectedDay(selectedDay);
        dateWheelHelper.init(Calendar.getInstance());
    }

    /**
     * A listener set here replaces any given to the constructor and stays for later shows.
     */
    public void show(int startYear, int endYear, OnDateChangeListener listener) {
        show(startYear, endYear);
        this.listener = listener;
    }

    public void show(int startYear, int endYear, int selectedYear, int selectedMonth, int selectedDay, OnDateChangeListener listener) {
        show(startYear, endYear, selectedYear, selectedMonth, selectedDay);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_sure) {
            if (listener != null) {
                listener.OnDateChanged(dateWheelHelper.getSelectedYear(), dateWheelHelper.getSelectedMonth(), dateWheelHelper.getSelectedDay());
            }
        }
    }

    /**
     * Connects the sure and cancel views to onClick.
     */
    private void setViewsClickByID(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Callback for confirmed dates, used by this dialog and YearMonthDayDialog. Month and day are
     * whatever the helper reports.
     */
    public interface OnDateChangeListener {
        void OnDateChanged(int year, int month, int day);
    }
}
