/*
 * Bottom dialog with hour and minute wheels managed by a time helper. Either button dismisses it;
 * sure also reports the choice to the listener given at construction. The listener interface is
 * shared with DateTimeDialog, which is why it declares a five-number callback that this dialog
 * does not call.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.views.wheel.WheelView;
import cn.zy.views.wheel.helpers.TimeWheelHelper;

import com.beldanor.wookong.R;

/**
 * 自定义对话框
 * 含有时分
 */
public class HourMinuteDialog extends Dialog implements View.OnClickListener {

    private OnTimeChangeListener listener;

    private TimeWheelHelper timeWheelHelper;

    public HourMinuteDialog(Context context, OnTimeChangeListener l) {
        super(context, R.style.animation_dialog_style);
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hour_minute);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setViewsClickByID(R.id.tv_sure, R.id.tv_cancel);
        WheelView wv_hour = (WheelView) findViewById(R.id.wv_hour);
        WheelView wv_minute = (WheelView) findViewById(R.id.wv_minute);
        timeWheelHelper = new TimeWheelHelper(getContext(), wv_hour, wv_minute);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_sure && listener != null) {
            // One press fires two callbacks: the helper's time string first, then hour and minute
            // as numbers.
            listener.onTimeChanged(timeWheelHelper.getTime());
            listener.onTimeChanged(timeWheelHelper.getHour(), timeWheelHelper.getMinute());
        }
    }

    private void setViewsClickByID(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Implementers must supply all three methods even when the dialog in use calls only some of
     * them.
     */
    public interface OnTimeChangeListener {
        void onTimeChanged(int hour, int minute);

        void onTimeChanged(String time);

        void onTimeChanged(int year, int month, int day, int hour, int minute);
    }
}
