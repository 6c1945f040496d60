/*
 * A Button whose text, background and text colour switch between a bound and an unbound style
 * through setBinding.
 */
package com.beldanor.wookong.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.beldanor.wookong.R;

public class BindingButton extends Button {

    public BindingButton(Context context) {
        super(context);
    }

    public BindingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changed only by setBinding; the constructors leave the look from XML, so no style is applied
     * until setBinding runs.
     */
    private boolean binding = false;

    public boolean isBinding() {
        return binding;
    }

    /**
     * 根据是否绑定了设置控件属性
     * @param binding 是否绑定
     */
    public void setBinding(boolean binding) {
        this.binding = binding;
        setText(binding ? R.string.is_binding : R.string.unbound);
        setBackgroundResource(binding ? R.drawable.bg_btn_binding : R.drawable.rectangle_btn_purple);
        // The getColor overload taking a Theme exists only from API level 23.
        setTextColor(getResources().getColor(binding ? R.color.gray_d : R.color.white,null));
    }
}
