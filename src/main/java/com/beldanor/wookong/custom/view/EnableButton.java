/*
 * A Button whose enabled state follows the text of a set of watched fields. setEnableType puts one
 * shared watcher on every field and checks once straight away. Each later text change in any field
 * rechecks all of them.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import cn.zy.utils.ZYTextWatcher;

/**
 * 输入框都有内容时才可点击的按钮
 */
public class EnableButton extends Button {

    private TextView[] watchedViews;

    public EnableButton(Context context) {
        super(context);
    }

    public EnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Watches the given fields (EditTexts, or TextViews filled by a picker); the button is enabled
     * only while every one of them holds text, starting with their current text.
     */
    public void setEnableType(TextView... views) {
        // Replaces the array that checkEnable walks; watchers added by an earlier call stay on
        // their fields and will now recheck the new array.
        watchedViews = views;
        ZYTextWatcher watcher = new ZYTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkEnable();
            }
        };
        for (TextView view : views) {
            view.addTextChangedListener(watcher);
        }
        checkEnable();
    }

    /**
     * Enabled only if every field is non-empty. With zero fields the loop never runs and the
     * button ends up enabled.
     */
    private void checkEnable() {
        boolean enable = true;
        for (TextView view : watchedViews) {
            enable = enable && view.length() > 0;
        }
        setEnabled(enable);
    }
}
