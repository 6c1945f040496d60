/*
 * Presents a dialog whose NumberPicker offers one string from a caller's array, and reports the
 * confirmed string to OnSelectChangeListener. show() must run before any click, because it sets
 * the listener and data that onClick reads. The picker's change callback records each value the
 * user scrolls to.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.zy.base.ZYDialog;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;

public class SingleChoiceDialog extends ZYDialog {

    @FindView
    private TextView tv_cancel, tv_sure;

    public interface OnSelectChangeListener {
        void OnSelectChanged(String selected);
    }

    private NumberPicker numberPicker;
    private OnSelectChangeListener listener;
    private String[] data;
    private String selectedValue;

    public SingleChoiceDialog(Activity activity) {
        super(activity, R.style.animation_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choice);
        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        setViewsClickByID(R.id.tv_sure, R.id.tv_cancel);
        setGravityBottom();
        setCanceledOnTouchOutside(true);
    }

    /**
     * super.show() comes first because the first show runs onCreate, which assigns numberPicker.
     */
    public void show(String checkedValue, final String[] data, OnSelectChangeListener listener) {
        super.show();
        this.listener = listener;
        this.data = data;
        this.selectedValue = null;
        // Old labels are dropped first so that widening the range never indexes past the end of
        // the previous, shorter label array.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(data.length - 1);
        numberPicker.setDisplayedValues(data);
        int index = getIndex(checkedValue, data);
        numberPicker.setValue(index);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedValue = data[newVal];
            }
        });
    }

    /**
     * Defaults to the middle row, (length - 1) / 2, which is 2 for five items. An equal
     * checkedValue overrides it, and with duplicates the last match wins.
     */
    private int getIndex(String checkedValue, String[] data) {
        int i = (data.length - 1) / 2;
        if (!TextUtils.isEmpty(checkedValue)) {
            for (int o = 0; o < data.length; o++) {
                if (data[o].equals(checkedValue)) {
                    i = o;
                }
            }
        }
        return i;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // If the user never scrolled, selectedValue is still null, so the row the picker shows
            // is read instead.
            if (TextUtils.isEmpty(selectedValue)
                    && data.length != 0) {
                selectedValue = data[numberPicker.getValue()];
            }
            listener.OnSelectChanged(selectedValue);
        }
        super.onClick(v);
    }
}
