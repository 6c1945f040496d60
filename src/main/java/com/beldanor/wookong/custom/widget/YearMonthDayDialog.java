/*
 * Full-width dialog at the bottom of the window with year, month and day wheels driven by a
 * DateWheelHelper. It reports the confirmed date through YearMonthDialog.OnDateChangeListener. The
 * helper is created in onCreate, and the first show runs onCreate, so each show overload calls
 * super.show() before configuring it. Either button dismisses the dialog, but only the sure button
 * reports, and only when a listener is set.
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

public class YearMonthDayDialog extends Dialog implements View.OnClickListener {
    private DateWheelHelper dateWheelHelper;
    private YearMonthDialog.OnDateChangeListener listener;

    public YearMonthDayDialog(@NonNull Context context) {
        this(context, null);
    }

    public YearMonthDayDialog(Context context, YearMonthDialog.OnDateChangeListener listener) {
        super(context, R.style.animation_dialog_style);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_month_day);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setViewsClickByID(R.id.tv_sure, R.id.tv_cancel);
        WheelView wv_year = (WheelView) findViewById(R.id.wv_year);
        WheelView wv_month = (WheelView) findViewById(R.id.wv_month);
        WheelView wv_day = (WheelView) findViewById(R.id.wv_day);
        dateWheelHelper = new DateWheelHelper(getContext());
        dateWheelHelper.setViews(wv_year, wv_month, wv_day);
    }

    public void show(int startYear, int endYear) {
        super.show();
        dateWheelHelper.setStartYear(startYear).setEndYear(endYear).init(Calendar.getInstance());
    }

    /**
     * The start, end and selected values are all applied before init is called with the current
     * time.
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
     * Storing the listener after showing is enough, because it is read only in onClick.
     */
    public void show(int startYear, int endYear, YearMonthDialog.OnDateChangeListener listener) {
        show(startYear, endYear);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel only dismisses.
        if (v.getId() == R.id.tv_sure) {
            if (listener != null) {
                listener.OnDateChanged(dateWheelHelper.getSelectedYear(),
                        dateWheelHelper.getSelectedMonth(), dateWheelHelper.getSelectedDay());
            }
        }
    }

    /**
     * Routes the given buttons' clicks to this dialog's onClick. The ids must exist in the layout
     * set in onCreate.
     */
    private void setViewsClickByID(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }
}
